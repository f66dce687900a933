/*
 * Two matrices split the photo's placement: baseMatrix fits the drawable into the view and
 * suppMatrix stacks the user's zoom and pan on top. onTouchEvent feeds each event to a scale
 * detector and, outside a pinch, to a gesture detector. Their handlers change only suppMatrix and
 * then call applyMatrix. applyMatrix combines base then supp, shifts the result so the photo
 * covers the view or sits centred, writes that shift back into suppMatrix and shows it.
 * resetMatrix rebuilds the fit and drops the zoom whenever the drawable or the view size changes.
 */
package appliaction.yll.com.myapplication.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen photo that fits the view and can be zoomed: pinch to zoom (1x to 3x), drag to move
 * a zoomed photo, double tap to switch between 1x and 2x. A single tap is a click.
 */
public class EasePhotoView extends ImageView {
    /**
     * Upper bound on suppMatrix's scale, relative to the fitted size; onScale also keeps it from
     * going below 1.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** Fits the drawable into the view, centred. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of baseMatrix. */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Rebuilt in full on each applyMatrix call, so it only holds the last frame shown.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch buffer reused by getScale so reading the scale allocates nothing on each touch
     * event.
     */
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public EasePhotoView(Context context) {
        this(context, null);
    }

    public EasePhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ImageView applies setImageMatrix only with ScaleType.MATRIX, so this is needed for any
        // zoom or pan to show.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the resulting scale to 1..3 and turns it back into a factor; at 2.5 a
                // pinch factor of 1.5 would give 3.75, so target becomes 3 and factor 1.2.
                float target = Math.max(1f, Math.min(getScale() * factor, MAX_SCALE));
                factor = target / getScale();
                // Scaling about the focus point keeps the spot between the fingers still on
                // screen.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the photo fits and applyMatrix would centre it again anyway, so drags are
                // ignored until zoomed.
                if (getScale() > 1f) {
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x goes to 2x, otherwise back to 1x; from 1.5 the factor is 2 / 1.5, about
                // 1.33, and from 3 after a pinch it is 1 / 3.
                float target = getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f;
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only a tap that did not become a double tap arrives here, and it is passed on as
                // a click to any click listener.
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // During construction the width is still 0, so resetMatrix returns before touching the
        // matrix fields, which are assigned only after the super constructor.
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size refits the photo and drops any zoom, since the old translation no longer
        // matches the view.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // With nothing to show, touch handling is left to ImageView.
            return super.onTouchEvent(event);
        }
        // While zoomed, keep a parent pager or scroll view from taking the drag.
        getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        // The scale detector sees every event; the gesture detector is skipped during a pinch so
        // moving fingers are not read as a drag.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true claims the gesture so later move and up events keep arriving.
        return true;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // Zoom and pan are the only changes made to suppMatrix, so its X scale is the zoom
        // relative to the fitted size.
        return values[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A drawable without an intrinsic size reports -1, so the check below leaves baseMatrix as
        // identity rather than building a fit from it.
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        baseMatrix.reset();
        if (src.width() > 0 && src.height() > 0) {
            // Keeps the aspect ratio, fits the whole photo inside the padded area and centres it;
            // a 1000 by 500 photo in a 500 by 800 view becomes 500 by 250 with 275 pixels above.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        applyMatrix();
    }

    /** Keeps the photo over the view (centred where it is smaller) and shows the result. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Base first, then supp, so supp's translations and focus points are in view pixels.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        float dx = fit(rect.left, rect.right, getWidth());
        float dy = fit(rect.top, rect.bottom, getHeight());
        // The shift is written into suppMatrix too, so the next gesture starts from the corrected
        // position.
        if (dx != 0 || dy != 0) {
            suppMatrix.postTranslate(dx, dy);
            // The frame being shown gets the same shift, so the correction shows now, not only on
            // the next call.
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    /**
     * Shift along one axis so the photo is centred when it fits, or else leaves no gap at either
     * edge. A 300 pixel photo at 50 in a 500 pixel view is shifted by 50, to 100. A 1000 pixel
     * photo starting at 20 is shifted by -20. One ending at 480 is shifted by 20.
     */
    private float fit(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
