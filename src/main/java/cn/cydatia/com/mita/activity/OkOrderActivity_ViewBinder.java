/*
 * Butter Knife view binder for OkOrderActivity: bind hands off to createUnbinder, which returns an
 * OkOrderActivityBinding built from the target, finder and source.
 */
package cn.cydatia.com.mita.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OkOrderActivity_ViewBinder implements ViewBinder<OkOrderActivity> {
  @Override
  public Unbinder bind(Finder finder, OkOrderActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, OkOrderActivity target, Object source) {
    return new OkOrderActivityBinding<>(target, finder, source);
  }
}
