/*
 * Shows keyword strings as one text cell per keyword, with no click handling of its own.
 * onCreateViewHolder inflates each cell through createHolder, and HotSeachViewHolder finds its
 * text view once. onBindViewHolder casts and hands off to bindItem, which writes
 * keywords.get(position). The caller's list is held by reference and sets the count.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cydatia.com.mita.R;

import java.util.List;

/**
 * 热门搜索框适配器
 */
public class HotSeachListAdapter extends RecyclerView.Adapter {
	private Context context;
	private List<String> keywords;

	public HotSeachListAdapter(Context context, List<String> keywords) {
		this.context = context;
		this.keywords = keywords;
	}
	/**
	 * 创建viewholder + onCreateViewHolder【实际是创建viewHolder实例代码】
	 * @param viewGroup
	 * @param viewType
	 */
	public HotSeachViewHolder createHolder(ViewGroup viewGroup, int viewType){
		// Passing the parent with attachToRoot false applies the parent's layout params to the
		// cell without adding it; RecyclerView adds the cell itself.
		View view = LayoutInflater.from(context).inflate(R.layout.hotseach_item, viewGroup, false);
		return new HotSeachViewHolder(view);
	}
	/**
	 * 创建viewholder
	 * @param viewGroup
	 * @param viewType
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createHolder(viewGroup, viewType);
	}
	/**
	 * 绑定一个项目【实际是给控件设置内容+相关设置】
	 * @param holder
	 * @param position
	 */
	public void bindItem(final HotSeachViewHolder holder, final int position){
		holder.keywordText.setText(keywords.get(position));
	}
	/**
	 * 绑定viewholder + onBindViewHolder方法
	 * @param holder
	 * @param position
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((HotSeachViewHolder) holder, position);
	}
	/**
	 * 返回数据的总数
	 * @return
	 */
	@Override
	public int getItemCount() {
		// An empty list gives 0 cells, and a null list throws NullPointerException here.
		return keywords.size();
	}
	/**
	 * 持有view的对象{初始化控件，一个视图一个holder}
	 */
	class HotSeachViewHolder extends RecyclerView.ViewHolder {
		TextView keywordText;

		public HotSeachViewHolder(View view){
			super(view);
			keywordText = (TextView)view.findViewById(R.id.textview);
		}
	}
}
