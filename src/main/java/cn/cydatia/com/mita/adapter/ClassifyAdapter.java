/*
 * Shows home-page categories as text-only cells. createHolder inflates each cell and
 * ClassifyViewHolder finds its label; bindItem writes the category name and wires the optional
 * click callback. The caller's HomeGridinfo list is held by reference, so it sets both the count
 * and the entry shown at each position.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.HomeGridinfo;

import java.util.List;

/**
 * 首页分类的适配器
 */
public class ClassifyAdapter extends RecyclerView.Adapter {
	private Context context;
	private OnItemClickListener onItemClickListener;
	private List<HomeGridinfo> categories;

	public ClassifyAdapter(Context context, List<HomeGridinfo> categories){
		this.context = context;
		this.categories = categories;
	}
	public void setOnItemClickListener(OnItemClickListener listener){
		onItemClickListener = listener;
	}
	/**创建viewholder
	 */
	public ClassifyViewHolder createHolder(ViewGroup viewGroup, int viewType){
		View view = LayoutInflater.from(context).inflate(R.layout.homepage_classify_item, viewGroup, false);
		return new ClassifyViewHolder(view);
	}
	/**创建viewholder
	 * @param viewGroup
	 * @param viewType
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createHolder(viewGroup, viewType);
	}

	public void bindItem(final ClassifyViewHolder holder, final int position){
		// Position indexes categories directly, so position 0 shows the first category's name.
		holder.label.setText(categories.get(position).getCategoryName());
		// The listener is read at bind time; one set later reaches a cell only after that cell is
		// bound again, and a click reports the layout position read when tapped.
		if (onItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = holder.getLayoutPosition();
					onItemClickListener.onItemClick(holder.itemView, pos);
				}
			});
		}
	}
	/**绑定viewholder
	 * @param holder
	 * @param position
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ClassifyViewHolder) holder, position);
	}
	/**点击回调接口*/
	public interface OnItemClickListener {

		void onItemClick(View view, int position);
	}
	/**
	 * 返回数据的总数
	 * @return
	 */
	@Override
	public int getItemCount() {
		return categories.size();
	}
	/**持有view的对象*/
	class ClassifyViewHolder extends RecyclerView.ViewHolder {
		TextView label;
		public ClassifyViewHolder(View view){
			super(view);
			// The label is found once per holder, so every later bind reuses it without searching
			// the view tree.
			label = (TextView)view.findViewById(R.id.name);
		}
	}
}
