/*
 * Shows NewCase entries as cells with a head picture and a title. onCreateViewHolder delegates to
 * createHolder, and onBindViewHolder casts to ImageTextViewHolder and calls bindItem, which fills
 * the picture and title and wires the optional click callback. The caller's list is held by
 * reference and sets the count.
 */
package cn.cydatia.com.mita.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.NewCase;
import cn.cydatia.com.mita.utils.ScreenUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例框适配器
 */
public class CaseRecyclerViewAdapter2 extends RecyclerView.Adapter {
	private Activity activity;
	private Context context;
	private OnItemClickListener onItemClickListener;
	private LayoutInflater inflater;
	private int itemWidth;
	private List<NewCase.NewCases> caseList;
	private List<Integer> heights;
	private List<Integer> widths;
	public CaseRecyclerViewAdapter2(Context context, Activity activity, List<NewCase.NewCases> caseList){
		this.context = context;
		this.activity=activity;
		this.caseList = caseList;
		// One inflater, created from the context, serves every createHolder call.
		inflater = LayoutInflater.from(context);
		itemWidth = (ScreenUtils.getScreenWidth(activity)-48)/2;
		heights = new ArrayList<Integer>();
		widths = new ArrayList<Integer>();
		for(int i=0;i<caseList.size();i++){
			heights.add((int)(100+Math.random()*200));
			widths.add((int)(50+Math.random()*200));
		}
	}
	public void setOnItemClickListener(OnItemClickListener listener){
		onItemClickListener = listener;
	}
	/**
	 * 创建viewholder
	 */
	public ImageTextViewHolder createHolder(ViewGroup viewGroup, int viewType){
		// Inflated with no parent, so the layout's root layout_ attributes are not applied and the
		// cell gets default layout params when RecyclerView adds it.
		View view = inflater.inflate(R.layout.case_layout_item2, null);
		return new ImageTextViewHolder(view);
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
	public void bindItem(final ImageTextViewHolder holder, final int position){
		Picasso.with(context).load(caseList.get(position).getHeadPic()).into(holder.imageView);
		// The case title goes to subTextView; position indexes caseList directly, so position 0
		// shows the first entry.
		holder.subTextView.setText(caseList.get(position).getCaseTitle());
		// Listeners attach only if onItemClickListener is already set at bind time; setting it
		// later affects a cell only after that cell is bound again.
		if (onItemClickListener != null){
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
	/**
	 * 绑定viewholder
	 * @param holder
	 * @param position
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ImageTextViewHolder) holder, position);
	}
	/**
	 * 点击回调接口
	 */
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
