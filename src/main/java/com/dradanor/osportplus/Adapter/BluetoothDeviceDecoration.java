/*
 * Reserves a gap after each row, or after each column in horizontal mode, and paints a filled bar
 * of dividerColor into it. getItemOffsets adds dividerHeight below or to the right of every child.
 * onDraw then walks the children attached at the moment and draws a rectangle in that same gap,
 * inset by margin from the parent's padding at both ends. Both methods only test orientation
 * against VERTICAL, so any other value takes the horizontal path.
 */
package com.dradanor.osportplus.Adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider line between the rows of a device list.
 */
public class BluetoothDeviceDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerHeight;
    private final int margin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param orientation   LinearLayoutManager.VERTICAL (1): lines under rows; HORIZONTAL (0): lines
     *                      right of columns
     * @param dividerHeight line thickness in px
     * @param dividerColor  line colour
     * @param margin        gap in px left free at both ends of each line
     */
    public BluetoothDeviceDecoration(int orientation, int dividerHeight, int dividerColor, int margin) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        this.margin = margin;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every row gets the offset, the last one included, so the list also ends with a
            // divider.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The bar starts after the child's bottom margin so it lands in the space
                // getItemOffsets reserved. For example, bottom 200 and bottomMargin 8 with height
                // 2 paint from y 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft() + margin, top,
                        parent.getWidth() - parent.getPaddingRight() - margin, top + dividerHeight, paint);
            } else {
                // This mirrors the vertical case: the bar begins past the right margin and spans
                // the parent's height minus its padding and margin.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop() + margin,
                        left + dividerHeight, parent.getHeight() - parent.getPaddingBottom() - margin, paint);
            }
        }
    }
}
