package com.gyf.barlibrary;

import android.app.Activity;

/**
 * Stand-in for ImmersionBar (com.gyf.barlibrary) under its obfuscated class name {@code d}:
 * {@code d.a(activity)} = {@code ImmersionBar.with(activity)}, whose members a(...)/b(...) the
 * callers then chain.
 */
public final class d {

    private d() {
    }

    /** = ImmersionBar.with(activity). */
    public static ImmersionBar a(Activity activity) {
        return ImmersionBar.with(activity);
    }
}
