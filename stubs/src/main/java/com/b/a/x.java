package com.b.a;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.RequestCreator;

/**
 * Stand-in for the obfuscated image loader com.b.a (Picasso): {@code x} is the request that
 * {@code t.a(url)} returns (Picasso's RequestCreator) and hands every call on to it.
 * <ul>
 * <li>{@code a(ImageView)} = into(ImageView)</li>
 * <li>{@code a(int, int)} = resize(width, height)</li>
 * <li>{@code a(Bitmap.Config)} = config(Bitmap.Config)</li>
 * <li>{@code a(p, p...)} = memoryPolicy(MemoryPolicy, MemoryPolicy...)</li>
 * </ul>
 */
public class x {

    private final RequestCreator request;

    x(RequestCreator request) {
        this.request = request;
    }

    /** = into(ImageView): loads asynchronously into the view (must run on the main thread). */
    public void a(ImageView target) {
        request.into(target);
    }

    /** = resize(targetWidth, targetHeight) in pixels. */
    public x a(int targetWidth, int targetHeight) {
        request.resize(targetWidth, targetHeight);
        return this;
    }

    /** = config(Bitmap.Config): the decoding configuration. */
    public x a(Bitmap.Config config) {
        request.config(config);
        return this;
    }

    /** = memoryPolicy(MemoryPolicy, MemoryPolicy...): how the memory cache is used. */
    public x a(p policy, p... additional) {
        MemoryPolicy[] more = new MemoryPolicy[additional == null ? 0 : additional.length];
        for (int i = 0; i < more.length; i++) {
            more[i] = additional[i].policy;
        }
        request.memoryPolicy(policy.policy, more);
        return this;
    }
}
