/*
 * A WebView that tells a listener where its scroll stands and gives up downward drags at the top.
 * onScrollChanged compares the scaled content height with the visible bottom to decide between end
 * and top, then always passes the raw scroll on. onTouchEvent tracks the finger between moves, so
 * a downward move while scrolled to the top lets the parent intercept again.
 */
package appliaction.yll.com.myapplication.ui.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The goods detail web page, the lower half of DragLayout. It reports reaching the end or the top
 * of the page and every scroll, and at the top lets DragLayout take a downward move so the page
 * slides back to the goods info.
 */
public class CustWebView extends WebView {

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener onScrollChangeListener;
    private float lastY;

    public CustWebView(Context context) {
        super(context);
    }

    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        // getContentHeight is in CSS pixels. Multiplying by getScale gives view pixels that can be
        // compared with getHeight and getScrollY.
        float contentHeight = getContentHeight() * getScale();
        // A gap of up to one pixel counts as the end, because the scaled height is a float. For
        // example, content 2000.4, height 1200 and scroll 800 leave a gap of 0.4, so onPageEnd
        // fires.
        if (contentHeight - (getHeight() + getScrollY()) <= 1) {
            onScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            onScrollChangeListener.onPageTop(l, t, oldl, oldt);
        }
        // Called for every scroll, after any end or top callback.
        onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved down, pulling the content toward its top.
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (dy > 0 && getScrollY() == 0) {
                    // Passing false lets the parent's onInterceptTouchEvent see later events
                    // again, so DragLayout can take over the drag.
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
