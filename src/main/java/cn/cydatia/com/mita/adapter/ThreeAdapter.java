package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.C1Listinfo;

import java.util.List;

/**
 * Third-level category list. Each row shows only the name of one C3Listinfo.
 */
public class ThreeAdapter  extends RecyclerView.Adapter {

    private Context context; // 上下文环境
    private List<C1Listinfo.C1Listinfos.C3Listinfo> items; // 数据集合

    public ThreeAdapter(Context context, List<C1Listinfo.C1Listinfos.C3Listinfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * @desc 创建 viewHolder，获取控件
     * @param parent 控件的父类 即这个 item的父布局 ViewGroup
     * @param viewType 布局
     * @return viewHOlder
     */
    public ThreeViewHolder createThreeViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false takes layout params from the RecyclerView but lets it attach
        // the view itself.
        View view = LayoutInflater.from(context).inflate(
                R.layout.three_item,parent,false); // 加载布局
        return new ThreeViewHolder(view); // 创建ViewHoder 并返回
    }

    /**
     * @desc 绑定资源数据
     * @param viewHolder view
     * @param position 位置
     */
    public void bindItem(ThreeViewHolder viewHolder, int position) {
        viewHolder.nameView.setText(items.get(position).getCName()); // 设置三级名称
    }

    /**
     * @desc 创建一个 ViewHolder 这是自定义的内部类 方便管理
     *
     */
    class ThreeViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public ThreeViewHolder(View itemView) {
            super(itemView);
            // R.id.name in three_item must be a TextView, or this cast throws.
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * @desc 绑定控件到item
     * @param parent 父布局
     * @param viewType 类型
     * @return viewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThreeViewHolder(parent, viewType);
    }

    /**
     * @desc 绑定数据到item
     * @param holder ViewHolder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns ThreeViewHolder.
        bindItem((ThreeViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
