/*
 * Binds a list of order comments to rows that show the reviewer's avatar, name, time, comment
 * text, spec and star rating, plus a grid of the comment's pictures. getView reuses recycled rows
 * through ViewHolder and rebuilds the picture list on every bind from up to five picture fields.
 * It hides the grid when no picture is present. Tapping a grid cell passes that row's picture list
 * and the tapped index to openImagePager, which starts ImagePagerActivity.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.activity.ImagePagerActivity;
import cn.cydatia.com.mita.bean.MtOrderCommentList;
import cn.cydatia.com.mita.bean.Picinfo;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.view.CircleImageView;
import cn.cydatia.com.mita.widget.MyGridView;
import cn.cydatia.com.mita.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;
import com.squareup.picasso.Picasso;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Picinfo> pictures;
	/**
	 * Held by reference, so getCount reads the current size of the caller's list on each call.
	 */
	private List<MtOrderCommentList.MtOrderCommentLists> comments;
	public CommentAdapter(Context context, List<MtOrderCommentList.MtOrderCommentLists> comments) {
		this.context = context;
		this.comments= comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){ 
		final ArrayList<String> pictureList;
		ViewHolder holder ;
		// A row is inflated only when no recycled view is offered; its child views are looked up
		// once and kept in the tag, so later binds skip findViewById.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.comment_tem, null);
			holder.avatarView = (CircleImageView)convertView.findViewById(R.id.user_headimg1);
			holder.nameView = (TextView)convertView.findViewById(R.id.name);
			holder.timeView = (TextView)convertView.findViewById(R.id.time);
			holder.commentView = (TextView)convertView.findViewById(R.id.pj);
			holder.specView = (TextView)convertView.findViewById(R.id.sp);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rtbProductRating);
			holder.picGrid = (MyGridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, because a recycled row still shows the previous
		// comment's values.
		holder.ratingBar.setStar(comments.get(position).getCount());
		holder.nameView.setText(comments.get(position).getNickName());
		holder.timeView.setText(comments.get(position).getCreateTime());
		holder.commentView.setText(comments.get(position).getCommentContent());
		Picasso.with(context).load(comments.get(position).getUserPic()).into(holder.avatarView);
		holder.specView.setText(comments.get(position).getSpecDes());
		// Built anew for each bind and declared final so the click listener below keeps this row's
		// own pictures. Fields AppUtils.isNotEmpty rejects are skipped, so a comment with only
		// pic1 and pic3 set yields a two-element list indexed 0 and 1.
		pictureList = new ArrayList<String>();
		if(AppUtils.isNotEmpty(comments.get(position).getPic1()))pictureList.add(comments.get(position).getPic1()); 
		if(AppUtils.isNotEmpty(comments.get(position).getPic2()))pictureList.add(comments.get(position).getPic2()); 
		if(AppUtils.isNotEmpty(comments.get(position).getPic3()))pictureList.add(comments.get(position).getPic3()); 
		if(AppUtils.isNotEmpty(comments.get(position).getPic4()))pictureList.add(comments.get(position).getPic4()); 
		if(AppUtils.isNotEmpty(comments.get(position).getPic5()))pictureList.add(comments.get(position).getPic5());
		if (pictureList != null&& pictureList.size() != 0) {
			holder.picGrid.setVisibility(View.VISIBLE);
			// A new PhotoGridAdapter on each bind keeps a recycled grid from showing another
			// comment's pictures.
			holder.picGrid.setAdapter(new PhotoGridAdapter(context, pictureList));
		} else
			holder.picGrid.setVisibility(View.GONE);
		
		holder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openImagePager(position, pictureList);
			}
		});
		return convertView;
	}

	/**
	 * Sends the whole list under "image_urls" and the tapped index under "image_index", and starts
	 * the pager from the adapter's context.
	 */
	private void openImagePager(int position, ArrayList<String> pictureList) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", pictureList);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}


	/**
	 * Caches one row's child views; it is stored as the row's tag when the row is inflated and
	 * read back on reuse.
	 */
	class ViewHolder{
		private CircleImageView avatarView; 
		private TextView nameView; 
		private TextView timeView;
		private TextView commentView;
		private TextView specView;
		private RatingBar ratingBar;
		private  MyGridView picGrid;
	}
}
