/*
 * Places two children side by side and lets ViewDragHelper move them together. The helper captures
 * drags on either child, clamps each child's position, and after every move shifts the other child
 * by the same dx. On release it decides open or closed, and settles there through
 * smoothSlideViewTo plus computeScroll frames. Each position change recomputes status from the
 * front view's left edge and reports it to the listener. onLayout reads status, so a relayout
 * keeps an open row open.
 */
package appliaction.yll.com.myapplication.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A cart row that slides left to reveal its buttons. The first child is the button strip (the
 * favourite and delete buttons), laid out just right of the row; the second child is the row
 * content. Dragging the content left by the strip's width opens the row; a release past half the
 * way (or a leftward fling) opens it, otherwise it closes again.
 */
public class SwipeView extends FrameLayout {
    /**
     * status holds one of these three; DRAGING covers every front position strictly between 0 and
     * -range.
     */
    private static final int CLOSED = 0;
    private static final int OPENED = 1;
    private static final int DRAGING = 2;

    public interface OnSwipeListener {
        void onStartOpen(SwipeView swipeView);

        void onStartClosed(SwipeView swipeView);

        void onOpened(SwipeView swipeView);

        void onDraging(SwipeView swipeView);

        void onClosed(SwipeView swipeView);
    }

    private ViewDragHelper dragHelper;
    private View backView;
    private View frontView;
    /**
     * Width of the button strip, refreshed on each layout; the front view's fully open left edge
     * is -range.
     */
    private int range;
    private int status = CLOSED;
    private OnSwipeListener onSwipeListener;

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sensitivity 1.0f keeps ViewDragHelper's normal touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new SwipeCallback());
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    /** Slides the row back shut. */
    public void close() {
        // smoothSlideViewTo returns true only when the view still has to move; the invalidate then
        // starts the computeScroll loop that animates it.
        if (dragHelper.smoothSlideViewTo(frontView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void open() {
        if (dragHelper.smoothSlideViewTo(frontView, -range, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order is fixed: index 0 must be the button strip and index 1 the row content.
        backView = getChildAt(0);
        frontView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        range = backView.getMeasuredWidth();
        // Example: width 720, strip 200, row open: the front view spans -200..520 and the back
        // view 520..720; closed, they span 0..720 and 720..920.
        int frontLeft = status == OPENED ? -range : 0;
        int width = right - left;
        frontView.layout(frontLeft, 0, frontLeft + width, bottom - top);
        backView.layout(frontLeft + width, 0, frontLeft + width + range, bottom - top);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps this view as the touch target for the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) advances one animation step and returns true while the settle is
        // unfinished, so each frame schedules the next.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void dispatchSwipeEvent() {
        int preStatus = status;
        int left = frontView.getLeft();
        // Example with range 200: left 0 gives CLOSED, -200 gives OPENED, and -120 gives DRAGING.
        status = left == 0 ? CLOSED : left == -range ? OPENED : DRAGING;
        if (onSwipeListener == null) {
            return;
        }
        // onDraging fires on every position change, even when status is unchanged.
        onSwipeListener.onDraging(this);
        if (preStatus == status) {
            return;
        }
        // A transition is named by its end state: reaching CLOSED or OPENED reports that state.
        // Leaving CLOSED for a middle position reports start-open, and leaving OPENED reports
        // start-closed. A single move that jumps straight from CLOSED to OPENED reports onOpened
        // only.
        if (status == CLOSED) {
            onSwipeListener.onClosed(this);
        } else if (status == OPENED) {
            onSwipeListener.onOpened(this);
        } else if (preStatus == CLOSED) {
            onSwipeListener.onStartOpen(this);
        } else {
            onSwipeListener.onStartClosed(this);
        }
    }

    private class SwipeCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Either child can be grabbed; dragging the visible part of the strip moves the row
            // too.
            return child == frontView || child == backView;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Keeps the list and the scroll view around it from taking the sideways drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero horizontal range lets ViewDragHelper claim a sideways drag even when it
            // starts over clickable content.
            return range;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == frontView) {
                // Front view stays within [-range, 0]. Below, the back view stays between flush
                // right (width - range) and just off screen (width), the same band shifted by
                // width.
                return Math.max(-range, Math.min(left, 0));
            }
            int width = getWidth();
            return Math.max(width - range, Math.min(left, width));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == frontView) {
                // Moving the other view by the same dx keeps the two edges touching.
                backView.offsetLeftAndRight(dx);
            } else {
                frontView.offsetLeftAndRight(dx);
            }
            dispatchSwipeEvent();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any leftward fling opens and any rightward fling closes. With no velocity, position
            // decides: with range 200, left -120 is past -100 and opens, while -80 closes.
            if (xvel < 0 || (xvel == 0 && frontView.getLeft() < -range / 2)) {
                open();
            } else {
                close();
            }
        }
    }
}
