package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): makes the holder (a
 * {@link com.bigkoo.convenientbanner.a.b_2}) of each banner page.
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
