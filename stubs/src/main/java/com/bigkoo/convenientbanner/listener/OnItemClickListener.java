package com.bigkoo.convenientbanner.listener;

/**
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): told which page was tapped.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
