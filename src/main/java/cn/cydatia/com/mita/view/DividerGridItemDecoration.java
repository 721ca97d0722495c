/*
 * Draws grid dividers with the theme's listDivider drawable, or with a light grey ColorDrawable
 * when the theme has none. getItemOffsets reserves a strip below every item and, unless
 * isLastColumn says the item ends its row, a strip to its right. onDraw then paints the same
 * drawable into exactly those strips for each attached child. Both methods ask isLastColumn, so
 * the reserved space and the drawn lines agree.
 */
package cn.cydatia.com.mita.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 网格 RecyclerView 的分割线（主题的 android:listDivider）：每一项下方一条横线，
 * 不在最后一列的项右侧一条竖线。Works with grid, staggered grid and linear layout managers
 * (a linear list is a grid of one column).
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One-entry attribute array, so the listDivider value is read back at index 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        Drawable d = a.getDrawable(0);
        a.recycle();
        divider = d != null ? d : new ColorDrawable(Color.rgb(224, 224, 224));
    }

    private int dividerWidth() {
        // A ColorDrawable has no intrinsic size and reports -1, so the fallback divider comes out
        // 1 px wide; dividerHeight clamps the same way.
        return Math.max(1, divider.getIntrinsicWidth());
    }

    private int dividerHeight() {
        return Math.max(1, divider.getIntrinsicHeight());
    }

    /**
     * 该项是否在最后一列（或占满整行）
     */
    private static boolean isLastColumn(View view, RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // With span count 3, an item at span index 1 with span size 2 gives 1 + 2 = 3, so it
            // is last; one at index 0 with size 1 gives 1, so it is not.
            return lp.getSpanIndex() + lp.getSpanSize() >= ((GridLayoutManager) lm).getSpanCount();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            return lp.isFullSpan() || lp.getSpanIndex() + 1 >= ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        // Any other layout manager, such as a linear one, counts as a single column, so its items
        // get no vertical line.
        return true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, isLastColumn(view, parent) ? 0 : dividerWidth(), dividerHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int width = dividerWidth();
        int height = dividerHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Translation is added so the lines follow items while they are animated.
            int tx = Math.round(child.getTranslationX());
            int ty = Math.round(child.getTranslationY());
            // Bounds are taken outside the margins, because the offsets from getItemOffsets sit
            // beyond them.
            int left = child.getLeft() - params.leftMargin + tx;
            int right = child.getRight() + params.rightMargin + tx;
            int top = child.getTop() - params.topMargin + ty;
            int bottom = child.getBottom() + params.bottomMargin + ty;
            boolean lastColumn = isLastColumn(child, parent);
            // 横线：项的下方，不是最后一列时延伸到竖线的宽度
            divider.setBounds(left, bottom, right + (lastColumn ? 0 : width), bottom + height);
            divider.draw(c);
            if (!lastColumn) {
                // 竖线：项的右侧
                divider.setBounds(right, top, right + width, bottom);
                divider.draw(c);
            }
        }
    }
}
