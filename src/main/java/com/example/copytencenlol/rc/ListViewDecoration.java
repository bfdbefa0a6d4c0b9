/*
 * Reserves one pixel under every item and paints that strip light grey across the list's content
 * width.
 */
package com.example.copytencenlol.rc;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 收藏列表 Item 之间 1 像素的分割线
 */
public class ListViewDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;

    public ListViewDecoration() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#dddddd"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom gets 1 px, so the line lies below each child, including the last.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Drawn from each child's bottom, which is the top of the reserved 1 px gap, so the
            // line sits inside the space getItemOffsets added.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + 1, paint);
        }
    }
}
