/*
 * Fills a grid with the entries of the first category group only, each cell showing an image
 * loaded by Picasso and a title. Cells are square at a fifth of the given size and reuse a holder
 * kept in the view tag.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.HomePageGridinfo;

import java.util.List;
import com.squareup.picasso.Picasso;

/**
 * @desc 一级分类模块 Adapter
 */
public class HomeGridAdapter extends BaseAdapter {

    private Context context = null; // 上下文环境

    /**
     * Only element 0 is read, so the list must hold at least one group or getCount throws.
     */
    List<HomePageGridinfo.CategoryListinfo> categories; // 数据源

    private int gridSize; // 尺寸

    /**
     * @desc 构造方法 接收上下文环境和数据源
     * @param context
     *          上下文环境
     * @param gridSize
     *          像素
     * @param categories
     *          数据源
     */
    public HomeGridAdapter(Context context, int gridSize,
                           List<HomePageGridinfo.CategoryListinfo> categories) {
        this.context = context;
        this.gridSize = gridSize;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // The count is the size of the first group's inner list, not of categories itself; one
        // group with 10 entries gives 10 cells.
        return categories.get(0).getList().size();
    }

    @Override
    public Object getItem(int position) {
        // Positions index into the first group's list, matching getCount.
        return categories.get(0).getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @desc  创建 item
     * @param position
     *          位置
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeViewHolder holder = null;

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.home_gridview_item, null);
            holder = new HomeViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            // With a null parent at inflate the root params are lost, so square params are set: a
            // gridSize of 1000 gives 200 by 200 cells.
            convertView.setLayoutParams(new AbsListView.LayoutParams(gridSize / 5,
                    gridSize / 5));
            convertView.setTag(holder);
        } else {
            // A reused view brings its holder back from the tag.
            holder = (HomeViewHolder) convertView.getTag();
        }

        // 设置图片，标题
        Picasso.with(context).load(categories.get(0).getList().get(position).getPic())
                .into(holder.image);
        holder.name.setText(categories.get(0).getList().get(position).getTitle());

        return convertView;
    }

    /**
     * @desc 内部类 便于item控件的管理
     */
    private class HomeViewHolder {

        ImageView image;
        TextView name;

    }

}
