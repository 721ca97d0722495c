package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): what an overlay is made from;
 * {@link BaiduMap#addOverlay(OverlayOptions)} makes the {@link Overlay}.
 */
public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
