/*
 * Creates the ButterKnife binding for a ReturnAmountActivity by returning a new
 * ReturnAmountActivity_ViewBinding built from the given finder and source.
 */
package cn.cydatia.com.mita.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReturnAmountActivity_ViewBinder implements ViewBinder<ReturnAmountActivity> {
  @Override
  public Unbinder bind(Finder finder, final ReturnAmountActivity target, Object source) {
    return new ReturnAmountActivity_ViewBinding<>(target, finder, source);
  }
}
