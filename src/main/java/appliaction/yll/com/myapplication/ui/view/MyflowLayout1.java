package appliaction.yll.com.myapplication.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The security-range row of the goods page; the same wrapping layout as MyflowLayout.
 */
public class MyflowLayout1 extends MyflowLayout {

    public MyflowLayout1(Context context) {
        super(context);
    }

    public MyflowLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyflowLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
