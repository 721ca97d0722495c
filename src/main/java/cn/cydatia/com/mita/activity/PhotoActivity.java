/*
 * Shows a swipeable gallery of images and lets the user delete the one on screen. The paths come
 * from the "imagepath" intent extra when it is present, and otherwise from BitmapSampler.pathList.
 * Each path that decodes adds one entry at the same index to bitmaps, imagePaths and pageViews,
 * and the delete handler removes the entry at currentPosition from all three. When the extra was
 * given, leaving the screen returns the remaining paths with result code 3. Otherwise a deletion
 * writes the lists back into BitmapSampler's static fields, and onDestroy recycles only the
 * bitmaps that cache does not hold.
 */
package cn.cydatia.com.mita.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.utils.ActivityCollector;
import cn.cydatia.com.mita.utils.BitmapSampler;
import cn.cydatia.com.mita.utils.FormatFileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity{
    private ViewPager viewPager;
    private ImagePagerAdapter adapter;
    /**
     * Index of the page on screen, written only by pageChangeListener and read by the delete
     * handler.
     */
    private int currentPosition;
    private ArrayList<View> pageViews = null;
    /**
     * bitmaps and imagePaths stay index-aligned with pageViews, because a path is added only after
     * its bitmap decodes.
     */
    public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    public ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Collects the base names (no directory, no extension) of every image deleted while this
     * activity is open.
     */
    public List<String> deletedNames = new ArrayList<String>();
    RelativeLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //---添加至Activity集合---
        ActivityCollector.getInstance().addActivity(this);
        setContentView(R.layout.activity_photo);


        rootLayout = findViewById(R.id.photo_relativeLayout);
        // ARGB colour with alpha 0x70, so the layout is a semi-transparent black.
        rootLayout.setBackgroundColor(0x70000000);


        if(pageViews == null){
            pageViews = new ArrayList<View>();
        }

        // When the extra is absent, the shared BitmapSampler.pathList is the source and no result
        // is returned on exit.
        if (getIntent().getStringArrayListExtra("imagepath") != null){
            if (getIntent().getStringArrayListExtra("imagepath").size() > 0){
                for (int i = 0;i < getIntent().getStringArrayListExtra("imagepath").size();i++){
                    try {
                        // A path whose decode throws IOException is skipped in both lists. For
                        // example, with three paths where the second fails, the gallery shows two
                        // pages holding the first and third.
                        bitmaps.add(BitmapSampler.decodeSampled(getIntent().getStringArrayListExtra("imagepath").get(i), 1000));
                        imagePaths.add(getIntent().getStringArrayListExtra("imagepath").get(i));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else {
            for(int i=0;i< BitmapSampler.pathList.size();i++){
                try {
                    bitmaps.add(BitmapSampler.decodeSampled(BitmapSampler.pathList.get(i), 1000));
                    imagePaths.add(BitmapSampler.pathList.get(i));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        Button btExit = findViewById(R.id.photo_bt_exit);
        btExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A result is set only for callers that passed the extra, so they get back
                // imagePaths with any deletions already applied.
                if (getIntent().getStringArrayListExtra("imagepath") != null){
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("imagepath",imagePaths);
                    setResult(3, intent);
                }
                finish();
            }
        });
        Button btDel = findViewById(R.id.photo_bt_del);
        btDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(PhotoActivity.this).setMessage("确认删除")
                        .setTitle("提示")
                        .setPositiveButton("确认",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Deleting the last remaining image empties the shared cache, the
                                // path list and the format directory, then closes the screen
                                // instead of leaving an empty pager.
                                if (pageViews.size() == 1){
                                    BitmapSampler.bitmapCache.clear();
                                    BitmapSampler.pathList.clear();
                                    imagePaths.clear();
                                    FormatFileUtils.clearFormatDir();
                                    if (getIntent().getStringArrayListExtra("imagepath") != null){
                                        Intent intent = new Intent();
                                        intent.putStringArrayListExtra("imagepath",imagePaths);
                                        setResult(3, intent);
                                    }
                                    finish();
                                }else {
                                    // Cuts out the base name between the last "/" and the last
                                    // ".". For example, "/a/b/IMG_01.jpg" gives "IMG_01".
                                    String deletedName = imagePaths.get(currentPosition).substring(imagePaths.get(currentPosition).lastIndexOf("/")+1,imagePaths.get(currentPosition).lastIndexOf("."));
                                    bitmaps.remove(currentPosition);
                                    imagePaths.remove(currentPosition);
                                    deletedNames.add(deletedName);
                                    // getItemPosition returns POSITION_NONE, so after
                                    // notifyDataSetChanged every page is rebuilt from the trimmed
                                    // list.
                                    viewPager.removeAllViews();
                                    pageViews.remove(currentPosition);
                                    // The adapter caches its page count, so setViews must run
                                    // before notifyDataSetChanged or the old count would still be
                                    // reported.
                                    adapter.setViews(pageViews);
                                    adapter.notifyDataSetChanged();
                                    // Deletes the file for every name deleted so far, not just the
                                    // newest one, and always adds ".JPEG" to the name whatever its
                                    // original extension was.
                                    for(int j=0;j<deletedNames.size();j++){
                                        FormatFileUtils.deleteFormatFile(deletedNames.get(j)+".JPEG");
                                    }
                                    // The static fields now refer to this activity's own lists, so
                                    // later changes are visible to every other user of
                                    // BitmapSampler.
                                    BitmapSampler.bitmapCache = bitmaps;
                                    BitmapSampler.pathList = imagePaths;
                                    dialog.dismiss();
                                }
                            }
                        })
                        .setNegativeButton("取消",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
        viewPager = findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        for (int i = 0; i < bitmaps.size(); i++) {
            addPage(bitmaps.get(i));
        }
        adapter = new ImagePagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        // The optional "ID" extra picks the page to open on; it defaults to the first.
        int ID = getIntent().getIntExtra("ID", 0);
        viewPager.setCurrentItem(ID);
    }
     /**
      * Pages are appended in bitmap order, so a page's index matches its index in bitmaps and
      * imagePaths.
      */
     private void addPage(Bitmap bitmap){
        ImageView img = new ImageView(this);
        img.setBackgroundColor(0xff000000);
        img.setImageBitmap(bitmap);
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
        pageViews.add(img);
    }
    @Override
    public void onDestroy(){

        super.onDestroy();
        for(int i = 0;i<bitmaps.size();i++){
            // Bitmaps handed to BitmapSampler.bitmapCache after a deletion stay usable there.
            if(!(bitmaps.get(i).isRecycled()) && !BitmapSampler.bitmapCache.contains(bitmaps.get(i))){
                bitmaps.get(i).recycle();
            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(int position) {
            currentPosition = position;
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };
    /**
     * Serves pages from a view list. The count is fixed when the constructor or setViews runs, so
     * any later change to the list is seen only after setViews.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;
        private int pageCount;

        public ImagePagerAdapter(ArrayList<View> views) {
            this.pageViews = views;
            this.pageCount = views == null ? 0 : views.size();
        }
        public void setViews(ArrayList<View> views){
            this.pageViews = views;
            this.pageCount = views == null ? 0 : views.size();
        }


        public int getCount() {
            return pageCount;
        }
        @Override
        public int getItemPosition(Object object){

            return POSITION_NONE;
        }
        @Override
        public void destroyItem(View v, int position, Object arg2) {
            ((ViewPager) v).removeView(pageViews.get(position % pageCount));

        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public Object instantiateItem(View v, int position) {
            try {
                ((ViewPager) v).addView(pageViews.get(position % pageCount), 0);
            }
            catch (Exception e)
            {
            }
            return pageViews.get(position % pageCount);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key is the view itself, so a page matches its object only by identity.
            return arg0 == arg1;
        }
    }


}
