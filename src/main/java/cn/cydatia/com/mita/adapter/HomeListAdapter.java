/*
 * Shows home-page category rows, each with a title, up to four pictures and a more button,
 * skipping the list's first category. Adapter position p is drawn from categories[p + 1], so
 * getItemCount returns one less than the list size. When a listener is set, bindItem wires six
 * callbacks. Row and more-button clicks report the holder's layout position, while the four image
 * clicks report the position captured at bind time. A reported position p refers to categories[p +
 * 1].
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.HomePageGridinfo;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 首页列表适配器
 */
public class HomeListAdapter extends RecyclerView.Adapter {
	private Context context;
	private OnItemClickListener onItemClickListener;
	private List<HomePageGridinfo.CategoryListinfo> categories;

	/**
	 * 绑定数据
	 */
	public HomeListAdapter(Context context, List<HomePageGridinfo.CategoryListinfo> categories) {
		this.context = context;
		this.categories = categories;
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		onItemClickListener = listener;
	}

	/**
	 * 创建viewholder
	 */
	public HomeListViewHolder createHolder(ViewGroup viewGroup, int viewType){
		View view = LayoutInflater.from(context).inflate(R.layout.homepage_recyclerview_item, viewGroup, false);
		return new HomeListViewHolder(view);
	}

	/**创建viewholder*/
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createHolder(viewGroup, viewType);
	}

	public void bindItem(final HomeListViewHolder holder, final int position){
		// Example: with five categories, row 0 shows categories[1] and row 3 shows categories[4].
		holder.title.setText(categories.get(position+1).getTitle());
		// The four images are filled in order from the first four pictures of the entry's list; an
		// image the list has no picture for is left as it was.
		if(categories.get(position+1).getList().size()>0){
			Picasso.with(context).load(categories.get(position+1).getList().get(0).getPic()).into(holder.imageOne);
		}
		if(categories.get(position+1).getList().size()>1){
			Picasso.with(context).load(categories.get(position+1).getList().get(1).getPic()).into(holder.imageTwo);
		}
		if(categories.get(position+1).getList().size()>2){
			Picasso.with(context).load(categories.get(position+1).getList().get(2).getPic()).into(holder.imageThree);
		}
		if(categories.get(position+1).getList().size()>3){
			Picasso.with(context).load(categories.get(position+1).getList().get(3).getPic()).into(holder.imageFour);
		}
		// Listeners attach only when onItemClickListener is already set at bind time, so setting
		// it later reaches a row only after that row is bound again.
		if (onItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = holder.getLayoutPosition();
					onItemClickListener.onItemClick(holder.itemView, pos);
				}
			});
			// The more button reports through onMoreClick but passes the whole row view rather
			// than the button itself.
			holder.moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = holder.getLayoutPosition();
					onItemClickListener.onMoreClick(holder.itemView, pos);
				}
			});
			// The image callbacks capture the final position parameter, which stays fixed until
			// the row is bound again, unlike the layout position used by the row and more-button
			// callbacks.
			holder.imageOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onImageOneClick(holder.itemView, position);
				}
			});
			holder.imageTwo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onImageTwoClick(holder.itemView, position);
				}
			});
			holder.imageThree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onImageThreeClick(holder.itemView, position);
				}
			});
			holder.imageFour.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onImageFourClick(holder.itemView, position);
				}
			});
		}
	}

	/**绑定viewholder*/
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((HomeListViewHolder) holder, position);
	}

	/**点击回调接口*/
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
		void onImageOneClick(View view, int position);
		void onImageTwoClick(View view, int position);
		void onImageThreeClick(View view, int position);
		void onImageFourClick(View view, int position);
		void onMoreClick(View view, int position);
	}

	/**
	 * 返回数据的总数
	 */
	@Override
	public int getItemCount() {
		// With five entries this gives 4 rows; an empty list gives -1.
		return categories.size()-1;
	}

	/**持有view的对象 */
	class HomeListViewHolder extends RecyclerView.ViewHolder {
		ImageView imageOne;
		ImageView imageTwo;
		ImageView imageThree;
		ImageView imageFour;
		TextView title;
		TextView moreButton;

		public HomeListViewHolder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.fenlei);
			moreButton = (TextView) view.findViewById(R.id.more);
			imageOne = (ImageView) view.findViewById(R.id.one_image);
			imageTwo = (ImageView) view.findViewById(R.id.two_image);
			imageThree = (ImageView) view.findViewById(R.id.three_image);
			imageFour = (ImageView) view.findViewById(R.id.fouer_image);
		}
	}
}
