/*
 * Reads every external image from the media store and groups the images into albums by bucket id.
 * Each image gets its thumbnail path where one exists. getImageBuckets first fills a thumbnail map
 * from the thumbnails table, then walks the images newest first and builds buckets in the order
 * their first image appears. Results are cached in the singleton until a refresh is asked for or
 * init sees a different ContentResolver. init must run before the first load, otherwise query
 * throws. A missing read permission gives empty albums instead of an error.
 */
package cn.cydatia.com.mita.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.cydatia.com.mita.bean.ImageBucket;
import cn.cydatia.com.mita.bean.ImageItem;

/**
 * 相册助手：从媒体库读取图片，按相册（bucket）分组
 */
public class AlbumHelper {

    private static final String TAG = "AlbumHelper";

    private static AlbumHelper instance;

    private ContentResolver contentResolver;
    /** 缩略图：图片 id -> 缩略图路径 */
    private final Map<String, String> thumbnails = new HashMap<>();
    /** 相册：bucket id -> 相册，按读取顺序 */
    private final Map<String, ImageBucket> buckets = new LinkedHashMap<>();
    /**
     * Set once both maps hold a completed load. Only init clears it again.
     */
    private boolean loaded = false;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getInstance() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /** 记下应用的 ContentResolver；换了应用实例（例如新的进程或测试）时缓存作废 */
    public void init(Context context) {
        // The application context's resolver is compared, so calling init from different
        // activities of one app keeps the cache.
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        if (resolver != contentResolver) {
            contentResolver = resolver;
            loaded = false;
        }
    }

    /**
     * 获取相册列表
     *
     * @param refresh true 重新读取媒体库，false 读过一次后用缓存
     */
    public synchronized List<ImageBucket> getImageBuckets(boolean refresh) {
        // Thumbnails must load first because loadBuckets looks up each image's thumbnail in that
        // map. loaded becomes true even when a query failed for lack of permission, so later calls
        // without refresh keep returning that empty result.
        if (refresh || !loaded) {
            loadThumbnails();
            loadBuckets();
            loaded = true;
        }
        // The returned list is a new copy, so callers may change it without touching the cache.
        // The ImageBucket objects inside are shared.
        return new ArrayList<>(buckets.values());
    }

    private void loadThumbnails() {
        thumbnails.clear();
        String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cursor = query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null);
        if (cursor == null) {
            return;
        }
        try {
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                if (path != null) {
                    // The key is the image id as a decimal string, which matches item.imageId in
                    // loadBuckets. If one image has several thumbnail rows, the last row read
                    // wins.
                    thumbnails.put(String.valueOf(cursor.getLong(idColumn)), path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void loadBuckets() {
        buckets.clear();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        Cursor cursor = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                // Rows without a file path are left out of every album.
                if (path == null) {
                    continue;
                }
                String bucketId = cursor.getString(bucketIdColumn);
                ImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cursor.getString(bucketNameColumn);
                    bucket.imageList = new ArrayList<>();
                    buckets.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = String.valueOf(cursor.getLong(idColumn));
                item.imagePath = path;
                // Null when the thumbnails table had no row for this image.
                item.thumbnailPath = thumbnails.get(item.imageId);
                bucket.imageList.add(item);
                // count is kept equal to the list size after every add.
                bucket.count = bucket.imageList.size();
            }
        } finally {
            cursor.close();
        }
    }

    private Cursor query(Uri uri, String[] projection, String sortOrder) {
        if (contentResolver == null) {
            throw new IllegalStateException("AlbumHelper.init(Context) must be called first");
        }
        try {
            return contentResolver.query(uri, projection, null, null, sortOrder);
        } catch (SecurityException e) {
            // 没有读取存储的权限时相册为空
            Log.w(TAG, "no permission to read images", e);
            // Both loaders treat a null cursor as no rows, so their maps stay cleared.
            return null;
        }
    }
}
