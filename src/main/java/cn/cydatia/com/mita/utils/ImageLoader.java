/*
 * Shows images in an ImageView, decoding them off the UI thread and caching the results per
 * instance with soft references keyed by path. display picks primaryPath as the key if it is set
 * and fallbackPath otherwise. A cached bitmap is shown at once; if there is none, the view is
 * cleared and a new thread decodes the image. That thread tries primaryPath at full size, then
 * fallbackPath sampled to 256, then the jiahao resource. It caches the bitmap under the key and
 * posts it to the thread that created the loader.
 */
package cn.cydatia.com.mita.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import cn.cydatia.com.mita.R;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
    /**
     * A Handler built without a looper binds to the constructing thread's looper, so the loader
     * must be created on the UI thread for the posted results to update views.
     */
    public Handler mainHandler = new Handler();
    public final String tag = getClass().getSimpleName();
    private Context context;


    public ImageLoader(Activity activity) {
        super();
        context = activity;
    }


    // 1. Bitmap Cache
    // Written by the loading threads and read on the UI thread, so every access is synchronized.
    private Map<String, SoftReference<Bitmap>> bitmapCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    /**
     * Empty paths and null bitmaps are ignored, so nothing is cached under an empty key.
     */
    public void putCache(String path, Bitmap bmp) {
        if (!TextUtils.isEmpty(path) && bmp != null)
            bitmapCache.put(path, new SoftReference<Bitmap>(bmp));
    }

    public interface ImageLoadCallback {
        /**
         * display always passes fallbackPath as the single tag value.
         */
        public void onImageLoaded(ImageView view, Bitmap bmp, Object... tag);
    }


    public void display(final ImageView view, final String primaryPath,
                        final String fallbackPath, final ImageLoadCallback callback) {
        if (TextUtils.isEmpty(primaryPath) && TextUtils.isEmpty(fallbackPath)) {
            Log.e(tag, "no paths pass in");
            return;
        }
        boolean primary = false;
        String key;
        // For example, a primaryPath of "" and a fallbackPath of "/a.jpg" give the key "/a.jpg"
        // with primary false, so only the sampled decode runs.
        if (!TextUtils.isEmpty(primaryPath)) {
            primary = true;
            key = primaryPath;
        } else {
            if (!TextUtils.isEmpty(fallbackPath)) {
                key = fallbackPath;
            } else
                return;
        }
        if (bitmapCache.containsKey(key)) {
            SoftReference<Bitmap> sbp = bitmapCache.get(key);
            // The soft reference may have been cleared under memory pressure; in that case this
            // falls through to a fresh load.
            Bitmap bmp = sbp.get();
            if (bmp != null) {
                if (callback != null)
                    callback.onImageLoaded(view, bmp, fallbackPath);
                view.setImageBitmap(bmp);
                Log.d(tag, "hit cache");
                return;
            }
        }
        // Clears the view so it does not keep showing an earlier image while this one loads.
        view.setImageBitmap(null);
        final boolean finalPrimary = primary;
        final String finalKey = key;
        new Thread() {
            Bitmap bmp;

            public void run() {
                try {
                    if (finalPrimary) {
                        // If primaryPath does not decode, the fallback is tried. An empty
                        // fallbackPath makes decodeSampled throw, which is caught here and leaves
                        // bmp null.
                        bmp = BitmapFactory.decodeFile(primaryPath);
                        if (bmp == null)
                            bmp = BitmapSampler.decodeSampled(fallbackPath,256);
                    } else
                        bmp = BitmapSampler.decodeSampled(fallbackPath,256);
                } catch (Exception e) {
                }

                if (bmp == null) {
                    // The placeholder is cached under the key like a real image, so later calls
                    // with the same key show it without decoding again.
                    bmp = AppUtils.decodeRawBitmap(context, R.mipmap.jiahao);
                }
                putCache(finalKey, bmp);
                // Views may only be updated on the main thread, so the result is posted through
                // mainHandler.
                mainHandler.post(new Runnable() {
                    public void run() {
                        // Here the callback replaces setImageBitmap, whereas on a cache hit both
                        // the callback and setImageBitmap run.
                        if (callback != null)
                            callback.onImageLoaded(view, bmp, fallbackPath);
                        else
                            view.setImageBitmap(bmp);
                    }
                });
            }
        }.start();
    }
}
