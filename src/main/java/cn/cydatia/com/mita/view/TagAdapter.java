/*
 * Feeds FlowTagLayout a list of strings, one tag each. setData replaces the contents and calls
 * notifyDataSetChanged, which makes a FlowTagLayout holding this adapter rebuild its tags. getView
 * builds a padded single-line TextView whose background shows a grey border normally and a red
 * border when selected. That way, FlowTagLayout's setSelected calls make the check state visible.
 */
package cn.cydatia.com.mita.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowTagLayout 的标签适配器：每个字符串显示为一个带边框的圆角 TextView
 */
public class TagAdapter extends BaseAdapter {

    private final Context context;
    /**
     * setData copies the caller's items into this list, so later edits to the caller's list show
     * only after another setData.
     */
    private final List<String> data = new ArrayList<>();

    public TagAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换全部标签并刷新
     */
    public void setData(List<String> list) {
        data.clear();
        // A null list clears all tags.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not tied to the tag text.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            // A reused TextView keeps its look; only the text is replaced.
            textView = (TextView) convertView;
        } else {
            textView = createTagView();
        }
        textView.setText(data.get(position));
        return textView;
    }

    private TextView createTagView() {
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        textView.setSingleLine(true);
        // These are 12dp and 5dp in pixels: at density 3 they come to 36 px and 15 px.
        int h = Math.round(12 * density);
        int v = Math.round(5 * density);
        textView.setPadding(h, v, h, v);

        // 普通状态灰色边框，选中状态（FlowTagLayout 单选/多选）红色边框
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable picks the first matching entry, and the empty state set matches
        // anything, so the selected entry has to be added first.
        background.addState(new int[]{android.R.attr.state_selected},
                border(Color.rgb(0xE5, 0x39, 0x35), density));
        background.addState(new int[]{}, border(Color.rgb(0xCC, 0xCC, 0xCC), density));
        textView.setBackground(background);
        return textView;
    }

    private static GradientDrawable border(int color, float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // The border is about 1dp wide and never thinner than 1 px.
        drawable.setStroke(Math.max(1, Math.round(density)), color);
        drawable.setCornerRadius(4 * density);
        return drawable;
    }
}
