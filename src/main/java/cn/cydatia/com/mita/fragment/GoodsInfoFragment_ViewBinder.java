/*
 * Binds GoodsInfoFragment's views for ButterKnife by passing target, finder and source to
 * GoodsInfoFragmentBinding and returning it as the Unbinder.
 */
package cn.cydatia.com.mita.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsInfoFragment_ViewBinder implements ViewBinder<GoodsInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, GoodsInfoFragment target, Object source) {
    return new GoodsInfoFragmentBinding<>(target, finder, source);
  }
}
