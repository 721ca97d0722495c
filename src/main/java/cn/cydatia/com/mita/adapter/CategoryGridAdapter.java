/*
 * Feeds a list of hot categories into a grid, one cell per entry, each showing a circular picture
 * and a title. Cells are reused through a holder kept in the view tag and are sized as a square
 * quarter of the given pixel width. The picture is either a bundled icon or loaded by Picasso from
 * the entry's picture string.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.HotCategory;
import cn.cydatia.com.mita.view.CircleImageView;

import java.util.List;
import com.squareup.picasso.Picasso;

/**
 * @desc 主页分类模块 Adapter
 */
public class CategoryGridAdapter extends BaseAdapter {

    private Context context = null; // 上下文环境

    private List<HotCategory.HotCategorys> categories; // 数据源

    private int itemSize; // 每个item的像素

    /**
     * @desc 构造方法 接收上下文环境和数据源
     * @param context 上下文环境
     * @param itemSize  像素
     * @param categories 数据源
     */
    public CategoryGridAdapter(Context context, int itemSize,
                               List<HotCategory.HotCategorys> categories) {
        this.context = context;
        this.itemSize = itemSize;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // The list must be non-null, and its size is the cell count.
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @desc 创建 item
     * @param position 位置
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder = null;

        if (null == convertView) {
            // Inflating with a null parent drops the layout's root params, which is why explicit
            // AbsListView params are set below.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.case_layout_item, null);
            holder = new CategoryViewHolder();
            holder.image = (CircleImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            // Each cell is square at a quarter of itemSize, so an itemSize of 1080 gives cells of
            // 270 by 270.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize / 4, itemSize / 4));
            convertView.setTag(holder);
        } else {
            // A reused view already carries its holder, so the child lookups are not repeated.
            holder = (CategoryViewHolder) convertView.getTag();
        }

        Log.i("position", ""+categories.get(position).getCategoryPic()); // 除错记录
        
        // 图片选择
        if(categories.get(position).getCategoryPic().equals("1")) { // 如果图片为 "1" 使用资源图片
            Picasso.with(context).load(R.mipmap.icon_more).into(holder.image);
        }else { // 否则按图片地址加载
            // Picasso cancels any earlier request for the same ImageView, so a recycled cell does
            // not keep loading the previous row's picture.
            Picasso.with(context).load(categories.get(position).getCategoryPic()).into(holder.image);
        }

        holder.name.setText(categories.get(position).getCategoryTitle()); // 设置item标题

        return convertView;
    }

    /**
     * @desc 内部类 便于item控件的管理
     */
    private class CategoryViewHolder {

        CircleImageView image;
        TextView name;

    }

}
