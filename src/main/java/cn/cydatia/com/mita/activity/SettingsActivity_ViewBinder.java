/*
 * Implements ButterKnife's ViewBinder for SettingsActivity. bind forwards to bindActivity, which
 * returns a new SettingsActivityBinding made from the target, finder and source as the Unbinder.
 */
package cn.cydatia.com.mita.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingsActivity_ViewBinder implements ViewBinder<SettingsActivity> {


  @Override public Unbinder bind(Finder finder, SettingsActivity target, Object source) {
      return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, SettingsActivity target, Object source) {
    return new SettingsActivityBinding<>(target, finder, source);
  }
}
