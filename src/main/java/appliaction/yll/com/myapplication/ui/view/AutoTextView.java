/*
 * Rolls through the entries with one self-reposting Runnable: setTextArray resets index to -1,
 * shows the first non-null entry at once and posts rollTask, which then calls showNext(true) and
 * posts itself again each INTERVAL. showNext is the one place that moves index. It scans forward
 * from index, wrapping around, and picks the next non-null entry. Detaching from the window
 * removes the pending roll, and attaching posts it again once texts is set. Each post is preceded
 * by removeCallbacks, so at most one roll is pending at a time.
 */
package appliaction.yll.com.myapplication.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Rolling headline: shows the entries of setTextArray one after another, each rolling up out of
 * view as the next rolls in, every few seconds. Null entries are skipped. The two text views come
 * from the layout when it declares them, otherwise they are made here.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * Milliseconds between rolls; also the wait before the first roll after setTextArray or after
     * the view is attached again.
     */
    private static final long INTERVAL = 3000;
    private String[] texts;
    /**
     * Position in texts of the entry on screen; -1 before any is shown, so the next scan starts at
     * entry 0.
     */
    private int index;

    /**
     * Keeps running every INTERVAL until removeCallbacks drops it.
     */
    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            showNext(true);
            postDelayed(this, INTERVAL);
        }
    };

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The incoming text slides from one full height below into place while the outgoing one
        // slides one height up, which gives the roll-up effect.
        setInAnimation(roll(1f, 0f));
        setOutAnimation(roll(0f, -1f));
    }

    private Animation roll(float fromY, float toY) {
        // RELATIVE_TO_SELF makes the values fractions of the view's own height, so 1f is one full
        // height; each slide takes 500 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A ViewSwitcher holds at most two children, so the factory is set only when the layout
        // declared none; setFactory then adds two views built by makeView.
        if (getChildCount() == 0) {
            setFactory(this);
        }
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.parseColor("#333333"));
        return tv;
    }

    /**
     * Starts rolling through texts from the first entry; a later call replaces the array and
     * restarts the one timer.
     */
    public void setTextArray(String[] texts) {
        // Covers a view built in code, where onFinishInflate never ran; after the factory has run
        // the count is 2 and this is skipped.
        if (getChildCount() == 0) {
            setFactory(this);
        }
        removeCallbacks(rollTask);
        this.texts = texts;
        // Example: for {null, "a", "b"} the scan checks entry 0 (null), then shows entry 1, "a".
        index = -1;
        // Shown without animation, so the first text appears at once.
        showNext(false);
        postDelayed(rollTask, INTERVAL);
    }

    private void showNext(boolean animate) {
        if (texts == null) {
            return;
        }
        // Checks at most texts.length entries, starting just after index and wrapping; with index
        // 2 of 3, i = 1 gives entry 0. An empty array or one with only null entries shows nothing.
        for (int i = 1; i <= texts.length; i++) {
            int next = (index + i) % texts.length;
            if (texts[next] != null) {
                // The only non-null entry is the one already shown, so it is not rolled over
                // itself.
                if (next == index) {
                    return;
                }
                index = next;
                if (animate) {
                    setText(texts[next]);
                } else {
                    setCurrentText(texts[next]);
                }
                return;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the reposting task would keep firing while the view is off screen.
        removeCallbacks(rollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the cycle only once a text array has been given; removing first keeps a single
        // pending roll.
        if (texts != null) {
            removeCallbacks(rollTask);
            postDelayed(rollTask, INTERVAL);
        }
    }
}
