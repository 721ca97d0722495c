/*
 * Linear layout manager whose scrolling can be switched off with setScrollEnabled. The flag, true
 * by default, is ANDed with the superclass answer in both directions, so when it is enabled only
 * the axis of the orientation scrolls.
 */
package cn.cydatia.com.mita.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可以禁止滚动的 LinearLayoutManager，用于嵌在 ScrollView 中的 RecyclerView
 */
public class CustomLinearLayoutManager1 extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager1(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
