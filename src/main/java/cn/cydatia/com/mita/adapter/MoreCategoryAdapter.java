/*
 * Shows category names in a list and marks the row whose position equals
 * MoreActivity.selectedIndex with its own background and a visible jiantou image. getView inflates
 * a new row on every call and reads that static index at bind time. For the mark to move after the
 * index changes, the list has to redraw its rows.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.activity.MoreActivity;
import cn.cydatia.com.mita.bean.Moreinfo;

import java.util.List;

/**
 * 类描述：查看更多类型的适配器
 */
public class MoreCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<Moreinfo.Moreinfos> categories;

    public MoreCategoryAdapter(Context context, List<Moreinfo.Moreinfos> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to a slot, not to a category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled convertView is not used; each call inflates from scratch, so no state
        // carries over between rows.
        View view = LayoutInflater.from(context).inflate(R.layout.listview_item, null);
        TextView textView = (TextView) view.findViewById(R.id.listview_item_tv);
        ImageView jiantou = (ImageView) view.findViewById(R.id.iv);
        textView.setText(categories.get(position).getCategoryName());
        // Only the background and jiantou visibility differ between the two branches; the text
        // color is set the same in both.
        if (MoreActivity.selectedIndex == position) {
            textView.setBackgroundColor(Color.parseColor("#f7f7f7"));
            textView.setTextColor(Color.parseColor("#333333"));
            jiantou.setVisibility(View.VISIBLE);
        } else {
            jiantou.setVisibility(View.GONE);
            textView.setBackgroundColor(Color.parseColor("#ededed"));
            textView.setTextColor(Color.parseColor("#333333"));
        }

        return view;
    }
}
