/*
 * Draws solid dividers of a given pixel thickness and colour with one fill Paint. getItemOffsets
 * reserves dividerHeight pixels below each item (VERTICAL) or to its right (HORIZONTAL). onDraw
 * fills that same strip with drawRect for every attached child, shifted by the child's translation
 * so the strip follows item animations.
 */
package cn.cydatia.com.mita.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 指定粗细和颜色的 RecyclerView 分割线。
 * VERTICAL 在每一项下方画横线，HORIZONTAL 在每一项右侧画竖线。
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    /**
     * In HORIZONTAL mode this is the line's width; no clamp is applied, so 0 reserves and draws
     * nothing.
     */
    private final int dividerHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param orientation   LinearLayoutManager.VERTICAL 或 LinearLayoutManager.HORIZONTAL
     * @param dividerHeight 分割线粗细（像素）
     * @param dividerColor  分割线颜色
     */
    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Anything but the two LinearLayoutManager constants is rejected, so later code treats
        // non-VERTICAL as HORIZONTAL.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Translations stay as floats, since drawRect takes float coordinates.
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The strip starts just past the bottom margin, matching the bottom offset
                // reserved in getItemOffsets.
                float top = child.getBottom() + params.bottomMargin + ty;
                c.drawRect(child.getLeft() - params.leftMargin + tx, top,
                        child.getRight() + params.rightMargin + tx, top + dividerHeight, paint);
            } else {
                // The strip starts just past the right margin and spans the item's height
                // including margins.
                float left = child.getRight() + params.rightMargin + tx;
                c.drawRect(left, child.getTop() - params.topMargin + ty,
                        left + dividerHeight, child.getBottom() + params.bottomMargin + ty, paint);
            }
        }
    }
}
