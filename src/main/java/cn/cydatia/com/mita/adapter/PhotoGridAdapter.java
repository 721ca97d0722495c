/*
 * Shows a grid of images, one cell per string in the list, with Picasso loading each string into a
 * freshly inflated cell.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cydatia.com.mita.R;

import java.util.ArrayList;
import com.squareup.picasso.Picasso;

public class PhotoGridAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<String> images;

	public PhotoGridAdapter(Context context, ArrayList<String> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		// A null list yields zero cells, so the grid asks getItem and getView for no position.
		return (images == null) ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_gridview, null);
		ImageView image = (ImageView) view.findViewById(R.id.iv_image);
		// Picasso loads asynchronously, so the cell may stay empty until the image arrives.
		Picasso.with(context).load(images.get(position)).into(image);
		return view;
	}
}
