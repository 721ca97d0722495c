/*
 * Staggered grid layout manager whose vertical scrolling can be switched off:
 * setScrollEnabled(false) makes canScrollVertically report false, while horizontal scrolling keeps
 * its default behaviour.
 */
package cn.cydatia.com.mita.widget;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 可以禁止纵向滚动的（瀑布流）网格 LayoutManager，用于嵌在 ScrollView 中的 RecyclerView
 */
public class CustomLinearLayoutManager extends StaggeredGridLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
