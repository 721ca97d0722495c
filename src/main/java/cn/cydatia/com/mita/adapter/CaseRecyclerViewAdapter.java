/*
 * Shows case entries as cells with a head picture and a title. onCreateViewHolder inflates each
 * cell through createHolder, and onBindViewHolder casts to NameViewHolder and hands off to
 * bindItem. bindItem loads the picture, sets the title, sizes the cell from itemSize and wires the
 * click callback. The caller's list is held by reference, so its size and order drive getItemCount
 * and every bind.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.CaseClassicsinfo;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 案例框适配器
 */
public class CaseRecyclerViewAdapter extends RecyclerView.Adapter {
	private Context context;
	/**
	 * Base length for the cells; each cell is set to a quarter of it on both sides.
	 */
	private int itemSize;
	private OnItemClickListener onItemClickListener;
	private List<CaseClassicsinfo.CaseClassicsinfos> caseList;
	public CaseRecyclerViewAdapter(Context context, int size, List<CaseClassicsinfo.CaseClassicsinfos> caseList){
		this.context = context;
		itemSize = size;
		this.caseList = caseList;
	}
	public void setOnItemClickListener(OnItemClickListener listener){
		onItemClickListener = listener;
	}
	/**创建viewholder*/
	public NameViewHolder createHolder(ViewGroup viewGroup, int viewType){
		View view = LayoutInflater.from(context).inflate(R.layout.case_layout_item1, viewGroup, false);
		return new NameViewHolder(view);
	}
	/**创建viewholder
	 * @param viewGroup
	 * @param viewType
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createHolder(viewGroup, viewType);
	}
	public void bindItem(final NameViewHolder holder, final int position){
		Picasso.with(context).load(caseList.get(position).getHeadPic()).into(holder.imageView);
		holder.nameView.setText(caseList.get(position).getCaseTitle());
		// Integer division: an itemSize of 1080 gives 270 by 270 cells, and 1081 gives the same.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemSize/4,itemSize/4);
		holder.itemView.setLayoutParams(params);
		// The listener is read at bind time, so one set after a cell is bound takes effect only
		// when that cell is bound again.
		if (onItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read on click rather than taken from position, so the reported index follows
					// the holder's place in the latest layout.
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
		bindItem((NameViewHolder) holder, position);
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
		return caseList.size();
	}
}
