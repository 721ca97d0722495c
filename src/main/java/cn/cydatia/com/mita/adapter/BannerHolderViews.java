package cn.cydatia.com.mita.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cydatia.com.mita.R;

import com.b.a.t;

public class BannerHolderViews implements com.bigkoo.convenientbanner.a.b_2<String>  {
	@BindView(R.id.banner_img)
	ImageView bannerImg;
	@Override
	public View a(Context context) {
		// Inflated without a parent, so the layout root's own layout_ attributes are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.item_banner_img, null);
		// Fills bannerImg; this must run before the other a(), which passes bannerImg on.
		ButterKnife.bind(this, view);
		return view;
	}
	@Override
	public void a(Context context, int position, String data) {
		t.a(context).a(data).a(400,250).a(Bitmap.Config.RGB_565).a(bannerImg);
	}
}
