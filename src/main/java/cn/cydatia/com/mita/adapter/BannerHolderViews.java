/*
 * Supplies banner pages for the ConvenientBanner holder contract. createView inflates the page
 * layout and binds bannerImg into it, then UpdateUI loads the URL given as data into that image
 * through Picasso.
 */
package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cydatia.com.mita.R;

import com.bigkoo.convenientbanner.holder.Holder;
import com.squareup.picasso.Picasso;

public class BannerHolderViews implements Holder<String>  {
	@BindView(R.id.banner_img)
	ImageView bannerImg;
	@Override
	public View createView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_banner_img, null);
		// Fills bannerImg; this must run before UpdateUI, which passes bannerImg on.
		ButterKnife.bind(this, view);
		return view;
	}
	@Override
	public void UpdateUI(Context context, int position, String data) {
		// Decoding at 400 by 250 in RGB_565 keeps each bitmap to 400*250*2 = 200,000 bytes.
		Picasso.with(context).load(data).resize(400,250).config(Bitmap.Config.RGB_565).into(bannerImg);
	}
}
