package com.bigkoo.convenientbanner.holder;

/**
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): makes the holder (a
 * {@link Holder}) of each banner page.
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
