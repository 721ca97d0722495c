/*
 * Shows NewCase1 entries as picture-and-title cells whose image sizes vary per entry. The
 * constructor derives itemWidth from the screen width and draws a random height and width for each
 * entry. bindItem extends those lists for newer positions, sizes the image from them, then loads
 * the picture and title and wires the click callback. Sizes are drawn once per position, so a cell
 * keeps the same shape across rebinds while the adapter lives.
 */
package cn.cydatia.com.mita.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.NewCase1;
import cn.cydatia.com.mita.utils.ScreenUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例框适配器
 */
public class CaseRecyclerViewAdapter3 extends RecyclerView.Adapter {
	private Activity activity;
	private Context context;
	private OnItemClickListener onItemClickListener;
	private LayoutInflater inflater;
	private int itemWidth;
	private List<NewCase1.NewCases1> caseList;
	private List<Integer> heights;
	private List<Integer> widths;
	public CaseRecyclerViewAdapter3(Context context, Activity activity, List<NewCase1.NewCases1> caseList){
		this.context = context;
		this.activity=activity;
		this.caseList = caseList;
		inflater = LayoutInflater.from(context);
		// Half of the screen width after 48 is subtracted, e.g. a width of 1080 gives (1080 - 48)
		// / 2 = 516.
		itemWidth = (ScreenUtils.getScreenWidth(activity)-48)/2;
		heights = new ArrayList<Integer>();
		widths = new ArrayList<Integer>();
		for(int i=0;i<caseList.size();i++){
			// After the int cast each value falls in 100 to 399, since Math.random() is below 1; a
			// height is never 0, so the division in bindItem cannot be by zero.
			heights.add((int)(100+Math.random()*300));
			widths.add((int)(100+Math.random()*300));
		}
	}
	public void setOnItemClickListener(OnItemClickListener listener){
		onItemClickListener = listener;
	}
	/**
	 * 创建viewholder
	 */
	public ImageTextAltViewHolder createHolder(ViewGroup viewGroup, int viewType){
		View view = inflater.inflate(R.layout.case_layout_item2, null);
		return new ImageTextAltViewHolder(view);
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
	public void bindItem(final ImageTextAltViewHolder holder, final int position){
		// Positions added to the list after the adapter was built get their sizes on first bind.
		while (heights.size() <= position) {
			heights.add((int)(100+Math.random()*300));
			widths.add((int)(100+Math.random()*300));
		}
		//比例
		double ratio = 1.0*itemWidth/heights.get(position);
		int itemHeight = (int)(widths.get(position)*ratio);
		// The image's existing params object is changed and set back so the new size is applied;
		// this needs the inflated image to already have layout params.
		ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
		layoutParams.width = itemWidth;
		layoutParams.height = itemHeight;
		holder.imageView.setLayoutParams(layoutParams);
		Picasso.with(context).load(caseList.get(position).getHeadPic()).into(holder.imageView);
		holder.subTextView.setText(caseList.get(position).getCaseTitle());
		// Listeners attach only if onItemClickListener is already set at bind time; the click
		// reports the holder's layout position read at click time.
		if (onItemClickListener != null){
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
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
		bindItem((ImageTextAltViewHolder) holder, position);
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
