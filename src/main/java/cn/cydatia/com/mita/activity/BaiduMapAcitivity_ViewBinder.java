/*
 * Binds views for BaiduMapAcitivity through ButterKnife. bind delegates to createUnbinder, which
 * returns a BaiduMapActivityBinder built from target, finder and source.
 */
package cn.cydatia.com.mita.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaiduMapAcitivity_ViewBinder implements ViewBinder<BaiduMapAcitivity> {
  @Override
  public Unbinder bind(Finder finder, BaiduMapAcitivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, BaiduMapAcitivity target, Object source) {
    return new BaiduMapActivityBinder<>(target, finder, source);
  }
}
