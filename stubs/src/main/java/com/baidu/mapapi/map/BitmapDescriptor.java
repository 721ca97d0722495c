package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): an image for a marker or an info window,
 * made by {@link BitmapDescriptorFactory} from a resource id or drawn from a view (the view is kept
 * too, so what it shows can be read).
 */
public final class BitmapDescriptor {

    private final int resourceId;
    private final View view;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, View view, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.view = view;
        this.bitmap = bitmap;
    }

    /** The resource it was made from, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The view it was drawn from, or null. */
    public View getView() {
        return view;
    }

    /** The image drawn from the view, or null for a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
