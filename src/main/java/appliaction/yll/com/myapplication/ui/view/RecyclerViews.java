package appliaction.yll.com.myapplication.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager whose vertical scrolling can be switched off, for a RecyclerView that sits
 * inside a scroll view and lets the outer view do the scrolling.
 */
public class RecyclerViews extends GridLayoutManager {
    private boolean isScrollEnabled = true;

    public RecyclerViews(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
