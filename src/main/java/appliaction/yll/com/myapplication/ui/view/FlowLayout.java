package appliaction.yll.com.myapplication.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hot-search tag cloud: a MyflowLayout whose tags take their spacing from the margins of the
 * inflated search_tv (its layout params are MarginLayoutParams).
 */
public class FlowLayout extends MyflowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
