/*
 * Builds one child view per adapter item and lays the children out in rows from left to right,
 * starting a new row when the next tag would pass the available width. setAdapter registers a
 * DataSetObserver, so every data change rebuilds all children through reloadData, which also
 * clears the selection. A tag click updates checkedTags according to the check mode, mirrors it
 * onto the children with setSelected, then forwards to OnTagClickListener. onMeasure and onLayout
 * use the same row-break test on measured size plus margins, so the measured height fits the
 * placed rows. The layout-params overrides give each child MarginLayoutParams.
 */
package cn.cydatia.com.mita.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 流式标签布局：把 adapter 的每一项从左到右排列，一行放不下时换行。
 * 选中模式：0 不可选，1 单选，2 多选（选中的标签 setSelected(true)）。
 */
public class FlowTagLayout extends ViewGroup {

    /**
     * These are the values setTagCheckedMode expects; any other value behaves like none, because
     * toggleChecked returns early for it.
     */
    private static final int FLOW_TAG_CHECKED_NONE = 0;
    private static final int FLOW_TAG_CHECKED_SINGLE = 1;
    private static final int FLOW_TAG_CHECKED_MULTI = 2;

    /** 标签之间的横向、纵向间距（像素） */
    private final int horizontalSpacing;
    private final int verticalSpacing;

    private ListAdapter adapter;
    /**
     * Kept in a field so the same observer can be unregistered from the old adapter.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadData();
        }

        @Override
        public void onInvalidated() {
            reloadData();
        }
    };
    private int tagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Checked state by adapter position; missing keys read as false.
     */
    private final SparseBooleanArray checkedTags = new SparseBooleanArray();
    private OnTagClickListener onTagClickListener;

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        horizontalSpacing = Math.round(8 * density);
        verticalSpacing = Math.round(8 * density);
    }

    /**
     * 设置选中模式：0 不可选，1 单选，2 多选
     */
    public void setTagCheckedMode(int tagMode) {
        this.tagCheckMode = tagMode;
        // A mode change drops the current selection, so a multi-selection does not carry into
        // single mode.
        checkedTags.clear();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * 设置数据源；数据改变（notifyDataSetChanged）时自动重新加载标签
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        reloadData();
    }

    private void reloadData() {
        // Rebuilds from scratch: old views and checked state are dropped, so notifyDataSetChanged
        // also clears the selection.
        removeAllViews();
        checkedTags.clear();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView is passed, so no earlier tag view is offered for reuse.
            final View tagView = adapter.getView(i, null, this);
            // The child's own params are kept only if they carry margins, because onMeasure and
            // onLayout cast to MarginLayoutParams.
            addView(tagView, tagView.getLayoutParams() instanceof MarginLayoutParams
                    ? tagView.getLayoutParams()
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is updated before the listener runs, so the listener sees the new
                    // selected state on the views.
                    toggleChecked(position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(FlowTagLayout.this, v, position);
                    }
                }
            });
            tagView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagLongClick(FlowTagLayout.this, v, position);
                        // Consuming the long press stops the click from also firing on release;
                        // without a listener this returns false and normal handling continues.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void toggleChecked(int position) {
        if (tagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            // In single mode, tapping the checked tag unchecks it and tapping another replaces it.
            // With {2} checked, tapping 2 leaves nothing and tapping 4 leaves {4}.
            boolean checked = !checkedTags.get(position);
            checkedTags.clear();
            if (checked) {
                checkedTags.put(position, true);
            }
        } else if (tagCheckMode == FLOW_TAG_CHECKED_MULTI) {
            // Multi mode flips one position; an entry set to false stays in the array but reads as
            // unchecked.
            checkedTags.put(position, !checkedTags.get(position));
        } else {
            // Mode none, or any unknown value, changes neither the checked state nor the views.
            return;
        }
        // Child index equals adapter position because reloadData adds one child per position in
        // order.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(checkedTags.get(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 可用行宽；宽度不受限时整行不换行
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0, lineHeight = 0, widestLine = 0, totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full spec minus this view's padding and the
            // child's margins; the spacing is not subtracted.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test places the first tag of a row even when it alone is too wide.
            // Example: 300 px available, 16 px gap, row already at 200 px, tag of 90 px: 200 + 16
            // + 90 = 306 > 300, so the tag starts a new row.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxLineWidth) {
                // 换行
                widestLine = Math.max(widestLine, lineWidth);
                // Closing a row adds its height plus one vertical gap, so gaps appear only between
                // rows.
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last row is closed after the loop; with no visible children, width and height stay 0
        // before padding.
        widestLine = Math.max(widestLine, lineWidth);
        totalHeight += lineHeight;

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : widestLine + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : totalHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x already includes the gap after the previous tag, so this is the same test as in
            // onMeasure: lineWidth + gap + childWidth > available width.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Used when addView gets params that fail checkLayoutParams; only width and height are
        // copied, and the margins start at zero.
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
