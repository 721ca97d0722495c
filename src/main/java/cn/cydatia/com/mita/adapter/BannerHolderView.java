package cn.cydatia.com.mita.adapter;

/**
 * Banner page of the home page (HomePageFragment). It is the twin of BannerHolderViews and takes
 * its inflating and image loading from it; ButterKnife binds it through its own pair
 * BannerHolderView_ViewBinder / BannerHolderViewBinding, which fill the inherited bannerImg.
 */
public class BannerHolderView extends BannerHolderViews {
}
