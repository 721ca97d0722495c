/*
 * ButterKnife binder that casts the target to GoodsdeInfoActivity and hands it to
 * GoodsdeInfoActivityBinder.
 */
package cn.cydatia.com.mita.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsdeInfoActivity_ViewBinder implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    // Only casts and delegates, so a target of any other type throws ClassCastException.
    return bindActivity(finder, (GoodsdeInfoActivity) target, source);
  }

  public Unbinder bindActivity(Finder finder, GoodsdeInfoActivity target, Object source) {
    return new GoodsdeInfoActivityBinder<>(target, finder, source);
  }
}
