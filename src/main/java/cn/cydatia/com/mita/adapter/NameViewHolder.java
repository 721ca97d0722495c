package cn.cydatia.com.mita.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;

/**
 * RecyclerView holder that looks up its image and name views once, when the item view is created.
 */
class NameViewHolder extends RecyclerView.ViewHolder {

	ImageView imageView;
	TextView nameView;

	public NameViewHolder(View itemView) {
		super(itemView);

		imageView = (ImageView) itemView.findViewById(R.id.image);
		nameView = (TextView) itemView.findViewById(R.id.tv_name);
	}
}
