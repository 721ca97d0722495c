/*
 * Butter Knife binder for BannerHolderViews: bind passes the target, finder and source to a new
 * BannerHolderViewsBinding and returns it as the Unbinder.
 */
package cn.cydatia.com.mita.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BannerHolderViews_ViewBinder implements ViewBinder<BannerHolderViews> {
  @Override
  public Unbinder bind(Finder finder, BannerHolderViews target, Object source) {
    return new BannerHolderViewsBinding<>(target, finder, source);
  }
}
