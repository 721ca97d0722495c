package cn.cydatia.com.mita.view;

import android.view.View;

/**
 * FlowTagLayout 中标签的点击 / 长按回调
 */
public interface OnTagClickListener {

    /**
     * 点击第 position 个标签
     */
    void onTagClick(FlowTagLayout parent, View view, int position);

    /**
     * 长按第 position 个标签
     */
    void onTagLongClick(FlowTagLayout parent, View view, int position);
}
