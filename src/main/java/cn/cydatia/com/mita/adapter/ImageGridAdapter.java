/*
 * Shows a grid of local images with a selection mark and lets the user toggle selection by
 * tapping, within a shared limit. Thumbnails are loaded through an ImageLoader whose callback
 * draws a bitmap only if the view's tag still holds the matching path. Each toggle updates
 * selectedCount, the selectedPaths map and the optional count listener. A tap that would select
 * past the limit sends an empty message to the supplied Handler instead.
 */
package cn.cydatia.com.mita.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.bean.ImageItem;
import cn.cydatia.com.mita.utils.BitmapSampler;
import cn.cydatia.com.mita.utils.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter {
	final String TAG = getClass().getSimpleName();
	
	/**
	 * Receives the new selectedCount after every toggle made in this adapter.
	 */
	public interface OnCountChangedListener {
		public void onCountChanged(int count);
	}
	//需求，监听手动选择图片的个数变化
	private OnCountChangedListener countListener = null;
	public void setCountListener(OnCountChangedListener listener) {
		countListener = listener;
	}
	
	Activity activity;
	List<ImageItem> items;
	
	/**
	 * Gets a message with what 0 when a selection is refused at the limit; sendToTarget needs it
	 * non-null.
	 */
	private Handler handler;

	ImageLoader imageLoader;
	
	public ImageGridAdapter(Activity activity, List<ImageItem> items, Handler handler) {
		this.activity = activity;
		this.items = items;
		imageLoader = new ImageLoader(activity);
		this.handler = handler;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items!=null? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	ImageLoader.ImageLoadCallback callback = new ImageLoader.ImageLoadCallback() {
		@Override
		public void onImageLoaded(ImageView view, Bitmap bmp, Object... params) {
			// The first extra argument is taken as the image path, and a bitmap is shown only when
			// it matches the view's tag, so a late result for a recycled cell is dropped.
			if(view!=null && bmp!=null) {
				String path = (String) params[0];
				if(path!=null && path.equals(view.getTag())){
					view.setImageBitmap(bmp);
				}else{
					Log.e(TAG, "callback, bmp not match");
				}
			}else{
				Log.e(TAG, "callback, bmp null");
			}
		}
	};
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ImageViewHolder holder;
		if(convertView==null) {
			holder = new ImageViewHolder();
			convertView = View.inflate(activity, R.layout.item_image_grid, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedIcon = (ImageView) convertView.findViewById(R.id.isselected);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		}else{
			holder = (ImageViewHolder) convertView.getTag();
		}

		//加载图片 缩略图 的 路径
		final ImageItem item = items.get(position);
		// The tag is set before display so the callback can compare it with the path it was
		// loading.
		holder.image.setTag(item.imagePath);
		imageLoader.display(holder.image, item.thumbnailPath, item.imagePath, callback);
		
		// Every bind redraws the mark from item.isSelected, because a reused view still shows the
		// previous row's state.
		if(item.isSelected){
			holder.selectedIcon.setImageResource(R.mipmap.icon_data_select);
			holder.nameText.setBackgroundResource(R.drawable.bgd_relatly_line);
		} else {
			holder.selectedIcon.setImageResource(R.mipmap.icon_queding_unfocused);
			holder.nameText.setBackgroundColor(Color.TRANSPARENT);
		}

		// A new listener is set on each bind so it always refers to this row's item and holder.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling is allowed only while BitmapSampler.pathList.size() plus selectedCount
				// is below maxPhotos. For example, threshold 9 and 5 paths: at selectedCount
				// 3, 8 < 9 allows one more selection, and at 4 the next click takes the limit
				// branch.
				String originImagePath = items.get(position).imagePath;
				//判断我们选中的个数，加上已选择的图片数，达到上限则不允许选择
				if((BitmapSampler.pathList.size()+selectedCount)<BitmapSampler.maxPhotos){

					item.isSelected = !item.isSelected;
					
					if (item.isSelected) {
						holder.selectedIcon
								.setImageResource(R.mipmap.icon_data_select);
						holder.nameText
								.setBackgroundResource(R.drawable.bgd_relatly_line);
						selectedCount++;
						if(countListener!=null)countListener.onCountChanged(selectedCount);
						selectedPaths.put(originImagePath, originImagePath);
					} else if(!item.isSelected){
						holder.selectedIcon
								.setImageResource(R.mipmap.icon_queding_unfocused);
						holder.nameText.setBackgroundColor(Color.TRANSPARENT);
						selectedCount--;
						if(countListener!=null)countListener.onCountChanged(selectedCount);
						selectedPaths.remove(originImagePath);
					}
				}else if ((BitmapSampler.pathList.size()+selectedCount)>=BitmapSampler.maxPhotos) {
					if (item.isSelected) {
						item.isSelected = !item.isSelected;
						holder.selectedIcon.setImageResource(R.mipmap.icon_queding_unfocused);
						holder.nameText.setBackgroundColor(Color.TRANSPARENT);
						selectedCount--;
						if(countListener!=null)countListener.onCountChanged(selectedCount);
						selectedPaths.remove(originImagePath);
					}else {
						Message msg = Message.obtain(handler, 0);
						msg.sendToTarget();
					}
				}
			}
		});
		
		return convertView;
	}
	
	class ImageViewHolder {
		private ImageView image;
		private ImageView selectedIcon;
		private TextView nameText;
	}
	
	// 记录已选择的个数
	private int selectedCount = 0;
	/**
	 * Keys and values are both the original image path, so putting the same path twice keeps one
	 * entry.
	 */
	public Map<String, String> selectedPaths = new HashMap<String, String>();

}
