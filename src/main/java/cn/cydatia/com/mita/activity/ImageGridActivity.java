/*
 * Lets the user pick images from the list passed in the "imagelist" extra, shown through
 * ImageGridAdapter, which also reports the pick count for the done button's label.
 * maxSelectHandler is handed to the adapter and shows the three-image limit toast for message 0.
 * Pressing done copies the picked paths into the shared BitmapSampler.pathList, capped at
 * BitmapSampler.maxPhotos, and closes; tapping the title closes without copying.
 */
package cn.cydatia.com.mita.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.adapter.ImageGridAdapter;
import cn.cydatia.com.mita.bean.ImageItem;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.AlbumHelper;
import cn.cydatia.com.mita.utils.BitmapSampler;

import java.util.List;

public class ImageGridActivity extends BaseActivity{
	
	TextView titleView;
	List<ImageItem> imageItems;
	GridView gridView;
	ImageGridAdapter adapter;
	AlbumHelper albumHelper;
	Button selectButton;
	Handler maxSelectHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(ImageGridActivity.this, "最多选择3张图片", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_grid);
		ActivityCollector.getInstance().addActivity(this);
		albumHelper = AlbumHelper.getInstance();
		albumHelper.init(getApplicationContext());
		imageItems = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
		initViews();
		// Assigned after initViews, which works because the count listener reads this field only
		// when it fires.
		selectButton = (Button)findViewById(R.id.bt);
		selectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Adds picked paths until the shared list reaches maxPhotos, so paths already in
				// pathList count toward the cap; with 2 already held and a cap of 3, only the
				// first value returned by selectedPaths.values() is added.
				for(Object obj: adapter.selectedPaths.values()){
					if(BitmapSampler.pathList.size()<BitmapSampler.maxPhotos){
						BitmapSampler.pathList.add(obj.toString());
					}
				}
				finish();
			}
		});
	}
	private void initViews() {
		titleView = (TextView)findViewById(R.id.tv);
		gridView = (GridView)findViewById(R.id.gridview);
		// A transparent selector hides the GridView's own press highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageGridAdapter(this, imageItems, maxSelectHandler);
		gridView.setAdapter(adapter);
		adapter.setCountListener(new ImageGridAdapter.OnCountChangedListener() {
			@Override
			public void onCountChanged(int count) {
				selectButton.setText("完成(" + count + ")");
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only redraws the cells; the selection state is kept in the adapter.
				adapter.notifyDataSetChanged();
			}
		});
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
