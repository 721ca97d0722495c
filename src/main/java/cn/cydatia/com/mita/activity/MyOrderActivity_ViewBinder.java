/*
 * Binds MyOrderActivity for ButterKnife: bind delegates to bindActivity, which builds a
 * MyOrderActivityBinder from the target, finder and source and returns it as the Unbinder.
 */
package cn.cydatia.com.mita.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyOrderActivity_ViewBinder
    implements ViewBinder<MyOrderActivity> {
  @Override
  public Unbinder bind(Finder finder, MyOrderActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, MyOrderActivity target, Object source) {
    return new MyOrderActivityBinder<>(target, finder, source);
  }
}
