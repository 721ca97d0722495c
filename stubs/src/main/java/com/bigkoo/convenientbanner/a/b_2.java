package com.bigkoo.convenientbanner.a;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): {@code a.b_2} is the page holder
 * interface (holder.Holder) under its obfuscated name. A
 * {@link com.bigkoo.convenientbanner.holder.CBViewHolderCreator} makes one holder per page.
 */
public interface b_2<T> {

    /** = createView(Context): makes the page's view. */
    View a(Context context);

    /** = UpdateUI(Context, position, data): shows data in the view made by a(Context). */
    void a(Context context, int position, T data);
}
