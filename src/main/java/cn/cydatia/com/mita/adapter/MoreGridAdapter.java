/*
 * Feeds a grid of second-level categories where each cell shows a category picture and its name.
 * getView inflates home_gridview_item only when no recycled cell is given, keeps the image and
 * name views in a holder stored as the cell's tag, and on every call rebinds the picture through
 * Picasso and the name text. Cells are forced to a square a quarter of gridSize wide, so four fit
 * across that width.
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
import cn.cydatia.com.mita.bean.Moreinfo;
import cn.cydatia.com.mita.utils.AppUtils;

import java.util.List;
import com.squareup.picasso.Picasso;

/**
 * @desc 更多页面二级分类模块 Adapter（图片 + 分类名称）
 */
public class MoreGridAdapter extends BaseAdapter {

    /**
     * Used both to inflate cells and to create the Picasso request.
     */
    private Context context = null; // 上下文环境

    private List<Moreinfo.MoreGridinfo> categories; // 数据源

    /**
     * In pixels; only gridSize / 4 is ever used, so 1080 gives 270 by 270 cells, and integer
     * division drops remainders, so 1081 also gives 270.
     */
    private int gridSize; // 屏幕宽度

    /**
     * @desc 构造方法 接收上下文环境和数据源
     * @param context
     *          上下文环境
     * @param gridSize
     *          像素
     * @param categories
     *          数据源
     */
    public MoreGridAdapter(Context context, int gridSize,
                           List<Moreinfo.MoreGridinfo> categories) {
        this.context = context;
        this.gridSize = gridSize;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid instead of failing.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        // No range or null check; the grid only asks for positions below getCount.
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoreViewHolder holder = null;

        if (null == convertView) {
            // Inflating with a null parent drops the root's layout attributes from the XML, which
            // is why explicit AbsListView.LayoutParams are set below.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.home_gridview_item, null);
            holder = new MoreViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            // 每格为屏幕宽度的四分之一
            convertView.setLayoutParams(new AbsListView.LayoutParams(gridSize / 4,
                    gridSize / 4));
            convertView.setTag(holder);
        } else {
            holder = (MoreViewHolder) convertView.getTag();
        }

        // 设置图片，标题
        Moreinfo.MoreGridinfo category = categories.get(position);
        // When there is no picture the drawable is cleared, so a recycled cell does not keep the
        // previous category's image.
        if (AppUtils.isNotEmpty(category.getPic())) {
            Picasso.with(context).load(category.getPic()).into(holder.image);
        } else {
            holder.image.setImageDrawable(null);
        }
        // Set on every call, because a recycled cell still holds the text of the category it
        // showed before.
        holder.name.setText(category.getCategoryName());

        return convertView;
    }

    /**
     * @desc 内部类 便于item控件的管理
     */
    private class MoreViewHolder {

        ImageView image;
        TextView name;

    }

}
