/*
 * Holds one RecyclerView row's image view and two text views, looked up once in the constructor so
 * an adapter can rebind them without repeated findViewById calls.
 */
package cn.cydatia.com.mita.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;

class ImageTextAltViewHolder extends RecyclerView.ViewHolder {

	ImageView imageView;
	TextView textView;
	TextView subTextView;

	public ImageTextAltViewHolder(View itemView) {
		super(itemView);

		imageView = (ImageView) itemView.findViewById(R.id.image);
		textView = (TextView) itemView.findViewById(R.id.tv);
		subTextView = (TextView) itemView.findViewById(R.id.it_tv);
	}
}
