/*
 * Draws a one-direction divider with the theme's listDivider drawable, or with a light grey
 * ColorDrawable when the theme has none. The constructor fixes the orientation, and dividerSize
 * turns it into a thickness. getItemOffsets reserves that thickness below (VERTICAL) or to the
 * right of (HORIZONTAL) every item, the last one included. onDraw paints the drawable into that
 * strip for each attached child.
 */
package cn.cydatia.com.mita.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线（主题的 android:listDivider）。
 * VERTICAL 在每一项下方画横线，HORIZONTAL 在每一项右侧画竖线；两个方向可以同时添加（网格）。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable divider;
    private final int orientation;

    /**
     * @param orientation LinearLayoutManager.VERTICAL 或 LinearLayoutManager.HORIZONTAL
     */
    public DividerItemDecoration(Context context, int orientation) {
        // Rejecting other values lets every later branch treat anything that is not VERTICAL as
        // HORIZONTAL.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        Drawable d = a.getDrawable(0);
        a.recycle();
        divider = d != null ? d : new ColorDrawable(Color.rgb(224, 224, 224));
    }

    private int dividerSize() {
        int size = orientation == LinearLayoutManager.VERTICAL
                ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // A ColorDrawable reports -1 for both intrinsic sizes, so the fallback line is 1 px thick.
        return Math.max(1, size);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize());
        } else {
            outRect.set(0, 0, dividerSize(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = dividerSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Rounded translation keeps the divider attached to items during animations.
            int tx = Math.round(child.getTranslationX());
            int ty = Math.round(child.getTranslationY());
            if (orientation == LinearLayoutManager.VERTICAL) {
                int left = child.getLeft() - params.leftMargin + tx;
                int right = child.getRight() + params.rightMargin + tx;
                // The strip starts just past the bottom margin, where the offset reserved by
                // getItemOffsets begins.
                int top = child.getBottom() + params.bottomMargin + ty;
                divider.setBounds(left, top, right, top + size);
            } else {
                int top = child.getTop() - params.topMargin + ty;
                int bottom = child.getBottom() + params.bottomMargin + ty;
                // The same idea across: the strip starts past the right margin and spans the
                // item's height including margins.
                int left = child.getRight() + params.rightMargin + tx;
                divider.setBounds(left, top, left + size, bottom);
            }
            divider.draw(c);
        }
    }
}
