/*
 * Binds the activity's views by returning a MyOrderDetailActivityBinding built from the target
 * activity, the finder and the source object.
 */
package cn.cydatia.com.mita.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyOrderdetailActivity_ViewBinder implements ViewBinder<MyOrderdetailActivity> {
  @Override
  public Unbinder bind(Finder finder, MyOrderdetailActivity target, Object source) {
    return new MyOrderDetailActivityBinding<>(target, finder, source);
  }
}
