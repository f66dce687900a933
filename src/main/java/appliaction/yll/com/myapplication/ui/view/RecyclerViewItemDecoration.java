/*
 * getItemOffsets reserves a gap of thickness pixels after every item that is not last in its row
 * or column. onDraw then strokes a line down the middle of each such gap for the children on
 * screen. Both decide the last row and column from the adapter position and state.getItemCount, so
 * the gaps and the lines always match. One Paint and one Path are reused for every line.
 */
package appliaction.yll.com.myapplication.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines between RecyclerView items: mode 0 between the items of a horizontal list, 1
 * between the rows of a vertical list, 2 a grid (between columns and between rows). The lines are
 * thickness pixels wide in drawableColor, dashed with dashWidth/dashGap (solid when either is 0).
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    public static final int MODE_HORIZONTAL = 0;
    public static final int MODE_VERTICAL = 1;
    public static final int MODE_GRID = 2;

    private int mode;
    private int thickness;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public RecyclerViewItemDecoration(int mode, String drawableColor, int thickness, int dashWidth, int dashGap) {
        this.mode = mode;
        this.thickness = thickness;
        paint.setColor(Color.parseColor(drawableColor));
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is as wide as the gap, so a line centred half a thickness past the edge fills
        // it exactly.
        paint.setStrokeWidth(thickness);
        if (dashWidth > 0 && dashGap > 0) {
            paint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashGap}, 0));
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager counts as one span.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Views with no adapter position, such as ones being removed, get no offsets.
        if (pos < 0) {
            return;
        }
        if (mode == MODE_HORIZONTAL) {
            // The last item gets no trailing gap.
            outRect.set(0, 0, pos < count - 1 ? thickness : 0, 0);
        } else if (mode == MODE_VERTICAL) {
            outRect.set(0, 0, 0, pos < count - 1 ? thickness : 0);
        } else {
            int span = getSpanCount(parent);
            int column = pos % span;
            // Each column gives up the same width, so the columns stay equally wide.
            outRect.left = column * thickness / span;
            outRect.right = thickness - (column + 1) * thickness / span;
            // Rows below the last get a bottom gap; with 7 items and span 3 the last row is row 2,
            // so only item 6 gets none.
            outRect.bottom = pos / span < (count - 1) / span ? thickness : 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int span = mode == MODE_GRID ? getSpanCount(parent) : 1;
        int count = state.getItemCount();
        float half = thickness / 2f;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos < 0) {
                continue;
            }
            // In a grid the final item also counts as last column, so a short last row gets no
            // line after it.
            boolean lastColumn = mode == MODE_GRID ? pos % span == span - 1 || pos == count - 1 : pos == count - 1;
            boolean lastRow = mode == MODE_GRID ? pos / span == (count - 1) / span : pos == count - 1;
            if (mode != MODE_VERTICAL && !lastColumn) {
                // The vertical line runs down the gap's middle. In a grid it extends thickness
                // further down to cover the crossing with the row line below.
                drawLine(c, child.getRight() + half, child.getTop(), child.getRight() + half,
                        child.getBottom() + (mode == MODE_GRID && !lastRow ? thickness : 0));
            }
            if (mode != MODE_HORIZONTAL && !lastRow) {
                // The horizontal line spans only this child's width; the gaps between columns are
                // covered by the vertical lines.
                drawLine(c, child.getLeft(), child.getBottom() + half, child.getRight(), child.getBottom() + half);
            }
        }
    }

    private void drawLine(Canvas c, float startX, float startY, float stopX, float stopY) {
        // The shared path is cleared first so each draw holds only this one segment.
        path.reset();
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        c.drawPath(path, paint);
    }
}
