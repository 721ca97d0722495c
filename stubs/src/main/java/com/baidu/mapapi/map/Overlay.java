package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): something drawn on a {@link BaiduMap},
 * with the extra information the app attaches to it.
 */
public abstract class Overlay {

    private Bundle extraInfo;
    private final int zIndex;

    Overlay(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public int getZIndex() {
        return zIndex;
    }
}
