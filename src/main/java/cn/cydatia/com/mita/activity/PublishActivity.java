/*
 * Shows a photo-selection grid backed by the static BitmapSampler.pathList, and lets the user add
 * photos either through a gallery screen or the camera. bindGrid attaches ImageAdapter, whose
 * extra trailing cell opens the source dialog. The camera branch records its target file in
 * photoPath, and onActivityResult appends that path to the shared list. Because the list is
 * static, onRestart redraws the grid from it, and the back key clears it along with the bitmap
 * cache and the format directory. bindGrid must run before onRestart, since bindGrid is where
 * adapter is set.
 */
package cn.cydatia.com.mita.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.utils.AppUtils;
import cn.cydatia.com.mita.utils.BitmapSampler;
import cn.cydatia.com.mita.utils.FormatFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PublishActivity extends BaseActivity {
    ImageAdapter adapter;
    /**
     * Dialog order matters: index 0 opens the gallery and index 1 the camera, matching the switch
     * in showImageSourceDialog.
     */
    private String[] sourceItems = {"图库", "拍照"};
    File photoFile = null;
    private String tag = "publishActivity";
    /**
     * Holds the camera output path between openCamera and onActivityResult, because the returned
     * intent is not read for it.
     */
    private String photoPath = "";

    public void bindGrid(GridView gridView, final Context context, List<String> imagePaths) {
        // A transparent selector, so tapped cells show no highlight.
        gridView.setSelector(new ColorDrawable(0));
        this.adapter = new ImageAdapter(context);
        gridView.setAdapter(this.adapter);
        Log.d("drr+PublishActivity", BitmapSampler.pathList.size() + "");
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cells 0..size-1 are selected photos and the cell at index size is the add cell.
                // For example, with 3 photos, position 3 opens the source dialog and position 1
                // opens PhotoActivity with ID 1.
                if (position == BitmapSampler.pathList.size()) {
                    showImageSourceDialog(context);
                } else {
                    Intent intent = new Intent(context, PhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    protected void showImageSourceDialog(final Context context) {
        new AlertDialog.Builder(this).
                setTitle("图片来源").
                setCancelable(true).
                setItems(this.sourceItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(context, GalleryActivity.class);
                                startActivity(intent);
                                break;
                            case 1:
                                openCamera();
                                break;
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public void openCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The file is named from the current time in milliseconds plus .jpg in the external
        // storage root, so each shot gets a fresh name.
        File file = new File(Environment.getExternalStorageDirectory(), String.valueOf(System.currentTimeMillis()) + ".jpg");
        photoPath = file.getPath();
        // "output" is the MediaStore.EXTRA_OUTPUT key, telling the camera app to write the full
        // image to this file.
        intent.putExtra("output", Uri.fromFile(file));


        // Request code 0 is the value onActivityResult matches.
        startActivityForResult(intent, 0);
    }


    public class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedIndex = -1;

        public ImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Adds one cell for the add button until the limit is reached. With maxPhotos 9, 3
            // paths give 4 cells, while 9 paths give exactly 9 cells and no add cell.
            return BitmapSampler.pathList.size() == BitmapSampler.maxPhotos ? BitmapSampler.maxPhotos : BitmapSampler.pathList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            // getView and the click listener read pathList by position rather than through
            // getItem.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public class ViewHolder {
            public ImageView image;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells reuse the ViewHolder stored as the view's tag, so findViewById runs
            // once per inflated cell.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 已选图片之后的一格显示添加按钮
            if (position == BitmapSampler.pathList.size()) {

                holder.image.setImageBitmap(AppUtils.decodeRawBitmap(PublishActivity.this, R.mipmap.jiahao));
                if (position == BitmapSampler.maxPhotos) {
                    holder.image.setVisibility(View.GONE);
                }

            } else {
                try {
                    // Decodes a downsampled bitmap, passing 1000 as the size argument to
                    // decodeSampled, on the UI thread each time the cell is bound.
                    Bitmap bitmap = BitmapSampler.decodeSampled(BitmapSampler.pathList.get(position), 1000);
                    holder.image.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return convertView;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // Appends only when the camera reported RESULT_OK and the list is below maxPhotos,
                // so a cancelled shot or a full list adds nothing.
                if (BitmapSampler.pathList.size() < BitmapSampler.maxPhotos && resultCode == RESULT_OK) {
                    BitmapSampler.pathList.add(photoPath);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // The camera may outlive this screen: the path it writes to is kept with the screen's state.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photoPath", "");
    }

    @Override
    protected void onRestart() {
        // pathList is static and can change while this screen is hidden, so the adapter is told to
        // rebind every cell. adapter is null if bindGrid never ran.
        adapter.notifyDataSetChanged();
        super.onRestart();
    }


    /**
     * 捕捉返回事件按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 这里重写返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            // Clearing runs before finish so the next publish screen starts with an empty
            // selection. Returning false here bypasses the superclass key handling.
            clearSelection();
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    protected void clearSelection() {
        // Resets all three pieces of shared selection state together.
        BitmapSampler.pathList.clear();
        BitmapSampler.bitmapCache.clear();
        FormatFileUtils.clearFormatDir();
    }

}
