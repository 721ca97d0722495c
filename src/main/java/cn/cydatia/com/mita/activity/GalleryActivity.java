/*
 * Lists the photo album groups from AlbumHelper in a grid. Tapping a group opens ImageGridActivity
 * with that group's image list and closes this screen, and tapping the title also closes it. Data
 * is loaded before the views so the adapter is built with the list already in place.
 */
package cn.cydatia.com.mita.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.adapter.ImageBucketAdapter;
import cn.cydatia.com.mita.bean.ImageBucket;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.AlbumHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 这个是显示所有分组相册
 */
public class GalleryActivity extends BaseActivity {
    // 显示分组列表
    GridView gridView;
    // 分组列表界面
    ImageBucketAdapter adapter;
    // 分组列表结构
    AlbumHelper albumHelper;
    /**
     * Filled by loadBuckets and read by position in the item click handler.
     */
    List<ImageBucket> buckets;
    TextView titleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.imagebucket_layout);

        // init uses the application context and must run before getImageBuckets reads from the
        // helper.
        albumHelper = AlbumHelper.getInstance();
        //初始化数据源
        albumHelper.init(getApplicationContext());
        // Must run before initViews, which passes buckets to the adapter.
        loadBuckets();
        initViews();
    }

    /**
     * 加载分组列表数据
     */
    private void loadBuckets() {
        buckets = albumHelper.getImageBuckets(false);
    }

    /**
     * 请求init UI
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv);
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new ImageBucketAdapter(GalleryActivity.this, buckets);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GalleryActivity.this, ImageGridActivity.class);
                // The list is cast to Serializable so it can travel in the intent extra under
                // "imagelist".
                intent.putExtra("imagelist", (Serializable) buckets.get(position).imageList);
                startActivity(intent);
                // Finishing after startActivity means Back from the image grid does not return to
                // this list.
                GalleryActivity.this.finish();
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryActivity.this.finish();
            }
        });

    }

}
