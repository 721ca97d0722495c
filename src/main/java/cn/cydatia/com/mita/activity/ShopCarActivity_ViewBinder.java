/*
 * Binds a ShopCarActivity's views by handing the finder, target and source to a
 * ShopCarActivityBinding, which is returned as the Unbinder.
 */
package cn.cydatia.com.mita.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopCarActivity_ViewBinder implements ViewBinder<ShopCarActivity> {
  @Override
  public Unbinder bind(Finder finder, ShopCarActivity target, Object source) {
    return new ShopCarActivityBinding<>(target, finder, source);
  }
}
