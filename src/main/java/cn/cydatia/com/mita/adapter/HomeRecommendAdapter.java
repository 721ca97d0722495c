/*
 * Shows recommended products from a HomeRecommendinfo with a cover picture, a name, a whole-number
 * price and a distance. bindItem pulls each entry from info.getList() by position. It measures
 * from GlobalState.latitude and longitude to the entry's location through
 * AppUtils.distanceBetween, and wires a row callback and a separate distance-text callback. The
 * global coordinates are read at bind time, so a row shows the distance for the coordinates held
 * when it was last bound.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.HomeRecommendinfo;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.GlobalState;

import com.squareup.picasso.Picasso;
import com.baidu.mapapi.model.LatLng;

import java.text.DecimalFormat;

/**
 * 首页推荐方案列表适配器
 */
public class HomeRecommendAdapter extends RecyclerView.Adapter {
	private Context context;
	private HomeRecommendinfo info;
	private OnItemClickListener onItemClickListener;
	public HomeRecommendAdapter(Context context,HomeRecommendinfo infos){
		this.context = context;
		this.info = infos;
	}
	public void setOnItemClickListener(OnItemClickListener listener){
		onItemClickListener = listener;
	}
	/**创建viewholder*/
	public HomeRecommendViewHolder createHolder(ViewGroup viewGroup, int viewType){
		View view = LayoutInflater.from(context).inflate(R.layout.homepage_recommend_item, viewGroup, false);
		return new HomeRecommendViewHolder(view);
	}
	/**创建viewholder*/
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createHolder(viewGroup, viewType);
	}
	public void bindItem(final HomeRecommendViewHolder holder, final int position){
		// Decoding at 300 by 300 in RGB_565 keeps each bitmap to 300*300*2 = 180,000 bytes.
		Picasso.with(context).load(info.getList().get(position).getPhoneCoverImage()).resize(300,300).config(Bitmap.Config.RGB_565).into(holder.image);
		holder.title.setText(info.getList().get(position).getProductName());
		// The cast drops the fraction, so 99.9 shows as "99"; the empty-string prefix turns the
		// int into text.
		holder.price.setText(""+(int)info.getList().get(position).getProPreferentialPrice());
		// location holds "latitude,longitude"; locations[0] becomes the latitude and locations[1] the
		// longitude.
		String []locations = info.getList().get(position).getLocation().split(",");
		// A location without a comma leaves one element, so locations[1] throws
		// ArrayIndexOutOfBoundsException, and a non-numeric part makes Double.valueOf throw
		// NumberFormatException.
		double distance = AppUtils.distanceBetween(new LatLng(GlobalState.latitude,GlobalState.longitude),new LatLng(Double.valueOf(locations[0]),Double.valueOf(locations[1])));
		// Example: a result of 1234 becomes 1.234 after the division and is shown as "1.23km"; the
		// pattern always prints at least one integer digit and exactly two decimals.
		DecimalFormat df= new DecimalFormat("######0.00");
		holder.distance.setText(df.format(distance/1000)+"km");
		if (onItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = holder.getLayoutPosition();
					onItemClickListener.onItemClick(holder.itemView, pos);
				}
			});
			// The distance text has its own click listener, so a tap on it goes to onDistanceClick
			// instead of the row callback.
			holder.distance.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = holder.getLayoutPosition();
					onItemClickListener.onDistanceClick(holder.itemView, pos);
				}
			});
		}
	}
	/**绑定viewholder*/
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((HomeRecommendViewHolder) holder, position);
	}
	/**点击回调接口*/
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
		void onDistanceClick(View view, int position);
	}

	/**
	 * 返回数据的总数
	 * @return
	 */
	@Override
	public int getItemCount() {
		return info.getList().size();
	}
	/**持有view的对象*/
	class HomeRecommendViewHolder extends RecyclerView.ViewHolder {
		ImageView image;
		TextView title;
		TextView price;
		TextView distance;
		/**
		 * The four views are found once per holder, so each bind reuses them.
		 */
		public HomeRecommendViewHolder(View view){
			super(view);
			image = (ImageView)view.findViewById(R.id.chanptu);
			title = (TextView)view.findViewById(R.id.ms);
			price = (TextView)view.findViewById(R.id.jg);
			distance = (TextView)view.findViewById(R.id.dizhi);
		}
	}
}
