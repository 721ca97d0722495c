/*
 * ExpandableListView that measures itself tall enough for every visible group and child row,
 * ignoring the height the parent offers.
 */
package cn.cydatia.com.mita.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 高度展开（不滚动）的 ExpandableListView，用于 ScrollView 中
 */
public class NestedExpandaleListView extends ExpandableListView {

    public NestedExpandaleListView(Context context) {
        super(context);
    }

    public NestedExpandaleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedExpandaleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，显示全部分组和子项
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits, and AT_MOST with it lets the
        // list add up the heights of all its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
