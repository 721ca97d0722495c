package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): the page holder. A
 * {@link CBViewHolderCreator} makes one holder per page.
 */
public interface Holder<T> {

    /** Makes the page's view. */
    View createView(Context context);

    /** Shows data in the view made by createView. */
    void UpdateUI(Context context, int position, T data);
}
