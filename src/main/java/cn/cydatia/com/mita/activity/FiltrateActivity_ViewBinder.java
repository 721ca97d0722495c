/*
 * Butter Knife binder that creates a FiltrateActivity_ViewBinding for the target activity, which
 * binds its annotated views and click listeners.
 */
package cn.cydatia.com.mita.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FiltrateActivity_ViewBinder implements ViewBinder<FiltrateActivity> {
  @Override
  public Unbinder bind(Finder finder, FiltrateActivity target, Object source) {
    return new FiltrateActivity_ViewBinding<>(target, finder, source);
  }
}
