/*
 * Lays out two full-size children one above the other and slides them together with a
 * ViewDragHelper. firstTop holds their shared position: onLayout places both children from it, and
 * the drag callback updates it as either child moves while offsetting the other child by the same
 * amount. The touch handlers record where the gesture started and where it is now. tryCaptureView
 * uses these to capture only a mostly vertical drag away from a child that cannot scroll further
 * that way. On release, onViewReleased picks the target screen, and computeScroll drives the
 * settle animation frame by frame.
 */
package appliaction.yll.com.myapplication.ui.verticalslide;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The goods page in two screens stacked vertically: the first child (the goods info) fills the
 * layout and the second (the detail) waits below it. Pulling up at the end of the first one slides
 * the second one in; pulling down at the top of the second one slides back. A release past a
 * distance or speed threshold finishes the move, otherwise the page springs back.
 */
public class DragLayout extends ViewGroup {
    private ViewDragHelper dragHelper;
    private View frameView1;
    private View frameView2;
    private int viewHeight;
    /** Top of the first child: 0 on the first screen, -viewHeight on the second. */
    private int firstTop;
    private int distanceThreshold;
    private float velThreshold;
    private float downX, downY, curX, curY;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // The thresholds are set in dp and turned into pixels. At density 2, a drag must pass 160
        // px, or a fling must reach 600 px per second.
        distanceThreshold = (int) (80 * density);
        velThreshold = 300 * density;
        // A sensitivity of 1.0 keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Expects exactly two children in XML order, with the first one as the upper screen.
        frameView1 = getChildAt(0);
        frameView2 = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each child is measured to the layout's full size, so each one fills a whole screen.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // When the height changes while the second screen is showing, firstTop moves to the new
        // negative height so the second child still fills the view. For example, a height change
        // from 1000 to 800 turns -1000 into -800.
        if (viewHeight != b - t && firstTop != 0) {
            firstTop = -(b - t);
        }
        viewHeight = b - t;
        // Both children are placed from firstTop alone, so the second always sits exactly one
        // height below the first.
        frameView1.layout(0, firstTop, r - l, firstTop + viewHeight);
        frameView2.layout(0, firstTop + viewHeight, r - l, firstTop + 2 * viewHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The gesture start is stored on DOWN in both handlers, because once this layout handles
        // touches itself, the events arrive at onTouchEvent instead.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        curX = ev.getX();
        curY = ev.getY();
        // The helper decides whether to intercept. Once it captures a child, the rest of the
        // gesture comes to onTouchEvent.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        curX = ev.getX();
        curY = ev.getY();
        dragHelper.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming here, even when no child is
        // captured.
        return true;
    }

    @Override
    public void computeScroll() {
        // Returns true while the settle started in onViewReleased is still moving, so each frame
        // redraws until the move ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /** Whether v or a visible view inside it can still scroll in direction (1 down, -1 up). */
    private boolean canScroll(View v, int direction) {
        // Checks the view itself first and then recurses into its visible children, so a
        // scrollable view nested anywhere inside a screen blocks the drag.
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            float dy = curY - downY;
            // A drag that is more horizontal than vertical, or equal in both directions, is never
            // captured.
            if (Math.abs(dy) <= Math.abs(curX - downX)) {
                return false;
            }
            if (child == frameView1 && firstTop == 0) {
                // On the first screen, only an upward drag (negative dy) is captured, and only
                // when nothing inside can scroll down any further.
                return dy < 0 && !canScroll(frameView1, 1);
            }
            // On the second screen, only a downward drag is captured, and only when nothing inside
            // can scroll up any further.
            if (child == frameView2 && firstTop == -viewHeight) {
                return dy > 0 && !canScroll(frameView2, -1);
            }
            return false;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero range lets the helper treat a vertical move as a drag, and it also scales
            // the settle duration.
            return viewHeight;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (child == frameView1) {
                // The first child stays between -viewHeight and 0 and the second between 0 and
                // viewHeight, so neither passes the other's resting place.
                return Math.max(-viewHeight, Math.min(top, 0));
            }
            return Math.max(0, Math.min(top, viewHeight));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == frameView1) {
                // The uncaptured child moves by the same dy, which keeps the two stacked. firstTop
                // is then recomputed from the captured child's top.
                frameView2.offsetTopAndBottom(dy);
                firstTop = top;
            } else {
                frameView1.offsetTopAndBottom(dy);
                firstTop = top - viewHeight;
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int finalTop;
            if (releasedChild == frameView1) {
                // With viewHeight 1000 and a 160 px threshold, releasing the first child at top
                // -200 slides it to -1000. A slow release at -100 returns it to 0.
                finalTop = yvel < -velThreshold || firstTop < -distanceThreshold ? -viewHeight : 0;
            } else {
                // With viewHeight 1000 and a 160 px threshold, dragging the second child down to
                // top 200 gives a firstTop of -800. That is above -840, so the child slides to
                // 1000 and the first screen returns.
                finalTop = yvel > velThreshold || firstTop > -viewHeight + distanceThreshold ? viewHeight : 0;
            }
            // smoothSlideViewTo returns true when a move is still needed, and computeScroll then
            // carries it on.
            if (dragHelper.smoothSlideViewTo(releasedChild, 0, finalTop)) {
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
        }
    }
}
