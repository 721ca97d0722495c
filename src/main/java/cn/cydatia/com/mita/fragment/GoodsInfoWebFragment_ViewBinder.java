/*
 * Butter Knife's view-binder hook for GoodsInfoWebFragment: bind passes target, finder and source
 * to a new GoodsInfoWebFragment_ViewBinding and returns it as the Unbinder.
 */
package cn.cydatia.com.mita.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsInfoWebFragment_ViewBinder implements ViewBinder<GoodsInfoWebFragment> {
  @Override
  public Unbinder bind(Finder finder, GoodsInfoWebFragment target, Object source) {
    return new GoodsInfoWebFragment_ViewBinding<>(target, finder, source);
  }
}
