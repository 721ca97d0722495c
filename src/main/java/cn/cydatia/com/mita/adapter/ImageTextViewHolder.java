/*
 * Caches an image view and two text views of a RecyclerView row, found once when the holder is
 * created so an adapter can set them directly on each bind.
 */
package cn.cydatia.com.mita.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;

class ImageTextViewHolder extends RecyclerView.ViewHolder {

	ImageView imageView;
	TextView textView;
	TextView subTextView;

	public ImageTextViewHolder(View itemView) {
		super(itemView);

		imageView = (ImageView) itemView.findViewById(R.id.image);
		textView = (TextView) itemView.findViewById(R.id.tv);
		subTextView = (TextView) itemView.findViewById(R.id.it_tv);
	}
}
