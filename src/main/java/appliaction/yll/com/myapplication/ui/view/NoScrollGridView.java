package appliaction.yll.com.myapplication.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height grid of the category rows; the same view as MyGridView under the name those
 * screens use.
 */
public class NoScrollGridView extends MyGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
