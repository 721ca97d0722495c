/*
 * Lists photo albums: getView keeps each row's views in a holder, shows the album name and its
 * count with 张 appended, and asks ImageLoader to draw the first image's thumbnail as the cover.
 * Before each load the cover's path is stored as the ImageView's tag, and the shared callback
 * applies a bitmap only if the tag still equals the path it was loaded for. A recycled row that
 * has moved to another album therefore ignores late results instead of showing the wrong cover.
 */
package cn.cydatia.com.mita.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.ImageBucket;
import cn.cydatia.com.mita.bean.ImageItem;
import cn.cydatia.com.mita.utils.ImageLoader;

import java.util.List;

/**
 * 相册分组适配器：封面（分组第一张图的缩略图）、分组名称、图片数量
 */
public class ImageBucketAdapter extends BaseAdapter {
	final String TAG = getClass().getSimpleName();

	Activity activity;
	List<ImageBucket> buckets;

	/**
	 * One loader per adapter, created with the activity in the constructor and used by every row.
	 */
	ImageLoader imageLoader;

	public ImageBucketAdapter(Activity activity, List<ImageBucket> buckets) {
		this.activity = activity;
		this.buckets = buckets;
		imageLoader = new ImageLoader(activity);
	}

	@Override
	public int getCount() {
		return buckets != null ? buckets.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No range or null check; AdapterView only asks for positions below getCount.
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 封面加载完成后，只有仍显示同一张图的封面才设置图片
	 */
	ImageLoader.ImageLoadCallback callback = new ImageLoader.ImageLoadCallback() {
		@Override
		public void onImageLoaded(ImageView view, Bitmap bmp, Object... params) {
			if (view != null && bmp != null) {
				// params[0] is read as the image path and compared with the ImageView's current
				// tag.
				String path = (String) params[0];
				if (path != null && path.equals(view.getTag())) {
					view.setImageBitmap(bmp);
				} else {
					// The row now shows a different album, or has no cover, so this stale bitmap
					// is dropped.
					Log.e(TAG, "callback, bmp not match");
				}
			} else {
				Log.e(TAG, "callback, bmp null");
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BucketViewHolder holder;
		if (convertView == null) {
			holder = new BucketViewHolder();
			convertView = View.inflate(activity, R.layout.item_image_bucket, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.bucket_image);
			holder.name = (TextView) convertView.findViewById(R.id.bucket_name);
			holder.count = (TextView) convertView.findViewById(R.id.bucket_count);
			convertView.setTag(holder);
		} else {
			holder = (BucketViewHolder) convertView.getTag();
		}

		ImageBucket bucket = buckets.get(position);
		holder.name.setText(bucket.bucketName);
		// Uses the bucket's stored count field, not imageList.size(), so the two can differ.
		holder.count.setText(bucket.count + "张");
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			// 封面为分组中的第一张图片
			ImageItem cover = bucket.imageList.get(0);
			// The tag must be set before display so the callback can compare it with the path it
			// loaded.
			holder.cover.setTag(cover.imagePath);
			imageLoader.display(holder.cover, cover.thumbnailPath, cover.imagePath, callback);
		} else {
			// An album with no images clears both the tag, so a pending load for the row's
			// previous album fails the check, and the bitmap, so the old cover does not stay on a
			// recycled row.
			holder.cover.setTag(null);
			holder.cover.setImageBitmap(null);
		}
		return convertView;
	}

	class BucketViewHolder {
		private ImageView cover;
		private TextView name;
		private TextView count;
	}
}
