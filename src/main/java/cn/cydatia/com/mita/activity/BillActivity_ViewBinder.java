/*
 * Binds views and click handlers for BillActivity through ButterKnife. bind delegates to
 * createUnbinder, which returns a BillActivityBinder built from target, finder and source.
 */
package cn.cydatia.com.mita.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BillActivity_ViewBinder implements ViewBinder<BillActivity> {
  @Override
  public Unbinder bind(Finder finder, BillActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, BillActivity target, Object source) {
    return new BillActivityBinder<>(target, finder, source);
  }
}
