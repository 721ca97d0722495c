/*
 * Butter Knife binder for BannerHolderView: bind passes the target, finder and source to a new
 * BannerHolderViewBinding and returns it as the Unbinder.
 */
package cn.cydatia.com.mita.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BannerHolderView_ViewBinder implements ViewBinder<BannerHolderView> {
  @Override
  public Unbinder bind(Finder finder, BannerHolderView target, Object source) {
    return new BannerHolderViewBinding<>(target, finder, source);
  }
}
