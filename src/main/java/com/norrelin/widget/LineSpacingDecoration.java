/*
 * Separates RecyclerView items with horizontal lines. getItemOffsets reserves a gap of the given
 * height above each item, and onDraw paints a line of that thickness and color across the padded
 * width of the list, at the bottom of each visible child.
 */
package com.norrelin.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LineSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    private Paint paint;

    public LineSpacingDecoration(int spacing, int color) {
        this.spacing = spacing;
        paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Only the top offset is set, so the first item also gets a gap above it and the last item
        // gets none below.
        outRect.top = spacing;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The stroke is centred on this y value, so with spacing 8 the line covers 4 pixels
            // above the child's bottom margin edge and 4 below it.
            float top = child.getBottom() + params.bottomMargin;

            canvas.drawLine(left, top, right, top, paint);
        }
    }
}
