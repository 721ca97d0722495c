/*
 * Shows discounted products from a HomePreferenceinfo as cells with a cover picture, a
 * struck-through original price and a discounted price. createHolder inflates each cell and
 * HomePreferenceViewHolder finds its three views. bindItem reads the entry at position in
 * preferenceInfo.getList() for the picture and both prices and wires the optional click callback.
 * getItemCount reads the same list, so count and positions follow whatever that list holds at each
 * call.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.HomePreferenceinfo;
import cn.cydatia.com.mita.utils.AppUtils;

import com.squareup.picasso.Picasso;

/**
 * 首页特惠推荐列表适配器
 */
public class HomePreferenceAdapter extends RecyclerView.Adapter {
	private Context context;
	private int spanCount;
	private HomePreferenceinfo preferenceInfo;
	private OnItemClickListener onItemClickListener;
	public HomePreferenceAdapter(Context context, int count, HomePreferenceinfo info){
		this.context = context;
		spanCount = count;
		preferenceInfo = info;
	}
	public void setOnItemClickListener(OnItemClickListener listener){
		onItemClickListener = listener;
	}
	/**创建viewholder*/
	public HomePreferenceViewHolder createHolder(ViewGroup viewGroup, int viewType){
		View view = LayoutInflater.from(context).inflate(R.layout.home_preference_item, viewGroup, false);
		return new HomePreferenceViewHolder(view);
	}
	/**创建viewholder*/
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createHolder(viewGroup, viewType);
	}
	public void bindItem(final HomePreferenceViewHolder holder, final int position){
		Picasso.with(context).load(preferenceInfo.getList().get(position).getPhoneCoverImage()).into(holder.image);
		// Both prices are formatted by AppUtils.formatDecimal and prefixed with the fullwidth yen
		// sign ￥.
		holder.originalPrice.setText("￥"+ AppUtils.formatDecimal(preferenceInfo.getList().get(position).getProOriginalPrice()));
		// Set again on each bind, keeping the paint's other flags; the flag stays on the view's
		// paint after the holder is recycled.
		holder.originalPrice.getPaint().setFlags(holder.originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //画中划线
		// originalPrice is the struck-through view; preferentialPrice shows getProPreferentialPrice.
		holder.preferentialPrice.setText("￥"+ AppUtils.formatDecimal(preferenceInfo.getList().get(position).getProPreferentialPrice()));
		// The listener is read at bind time; one set later reaches a cell only after that cell is
		// bound again.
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
	/**绑定viewholder*/
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((HomePreferenceViewHolder) holder, position);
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
		// preferenceInfo and its list must be non-null whenever the RecyclerView asks for the
		// count; an empty list gives 0 cells.
		return preferenceInfo.getList().size();
	}
	/**持有view的对象*/
	class HomePreferenceViewHolder extends RecyclerView.ViewHolder {
		ImageView image;
		TextView originalPrice;
		TextView preferentialPrice;
		/**
		 * The three views are found once per holder, so each bind reuses them.
		 */
		public HomePreferenceViewHolder(View view){
			super(view);
			image = (ImageView)view.findViewById(R.id.chanptu);
			originalPrice = (TextView)view.findViewById(R.id.yunjia);
			preferentialPrice = (TextView)view.findViewById(R.id.youhui);
		}
	}
}
