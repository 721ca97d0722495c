/*
 * Butter Knife view binder for GoodsDetailFragment: bind passes target, finder and source to a new
 * GoodsDetailFragment_ViewBinding and returns it as the Unbinder.
 */
package cn.cydatia.com.mita.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsDetailFragment_ViewBinder implements ViewBinder<GoodsDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, GoodsDetailFragment target, Object source) {
    return new GoodsDetailFragment_ViewBinding<>(target, finder, source);
  }
}
