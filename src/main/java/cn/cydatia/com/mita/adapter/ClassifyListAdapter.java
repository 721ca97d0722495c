/*
 * Lists the top-level entries of a C1Listinfo, one text row each, and marks the row whose position
 * equals the static ShopClassifyActivity.selectedIndex with a lighter background and a visible
 * image. The selection is read only while a row is built, so the marking changes only when the
 * list rebuilds its rows.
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
import cn.cydatia.com.mita.activity.ShopClassifyActivity;
import cn.cydatia.com.mita.bean.C1Listinfo;

public class ClassifyListAdapter extends BaseAdapter {
    private Context context;
    private C1Listinfo classifyInfo;

    public ClassifyListAdapter(Context context, C1Listinfo classifyInfo) {
        this.context = context;
        this.classifyInfo = classifyInfo;
    }

    @Override
    public int getCount() {
        // Count and rows both go through getC1List on every call, so the adapter keeps no copy of
        // the entries.
        return classifyInfo.getC1List().size();
    }

    @Override
    public Object getItem(int position) {
        return classifyInfo.getC1List().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call and convertView is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.listview_item,null);
        TextView tv = (TextView) view.findViewById(R.id.listview_item_tv);
        ImageView image = (ImageView) view.findViewById(R.id.iv);
        tv.setText(classifyInfo.getC1List().get(position).getCName());
        //判断是否选中了,如果选中显示对应颜色,否则使用默认颜色
        if (ShopClassifyActivity.selectedIndex== position) {
            tv.setBackgroundColor(Color.parseColor("#f7f7f7")); //选中的背景颜色
            tv.setTextColor(Color.parseColor("#333333"));  //选中的字体颜色
            image.setVisibility(View.VISIBLE);

        } else {
            image.setVisibility(View.GONE);
            tv.setBackgroundColor(Color.parseColor("#ededed"));  //未选中的背景颜色
            tv.setTextColor(Color.parseColor("#333333"));
        }
        return view;
    }
}
