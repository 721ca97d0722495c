package com.b.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Stand-in for the obfuscated image loader com.b.a (Picasso): {@code t} is Picasso under its
 * obfuscated name and hands every call on to Picasso 2.5.2.
 * <ul>
 * <li>{@code t.a(Context)} = {@code Picasso.with(Context)}</li>
 * <li>{@code a(String url)} / {@code a(int resId)} = {@code load(...)}, returning the request
 * {@link x}</li>
 * </ul>
 */
public class t {

    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    /** = Picasso.with(context): Picasso keeps one loader for the application. */
    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    /**
     * = load(String). Picasso throws on an empty path; a null or blank url is loaded as Picasso's
     * load((String) null), which shows nothing (or the placeholder) instead of crashing.
     */
    public x a(String url) {
        if (url == null || url.trim().length() == 0) {
            return new x(picasso.load((String) null));
        }
        return new x(picasso.load(url));
    }

    /** = load(int resourceId). */
    public x a(int resourceId) {
        return new x(picasso.load(resourceId));
    }
}
