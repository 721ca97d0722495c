/*
 * Gives ButterKnife the binder for CustomListFragment, creating a CustomListFragmentBinder from
 * target, finder and source and returning it as the Unbinder.
 */
package cn.cydatia.com.mita.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CustomListFragment_ViewBinder implements ViewBinder<CustomListFragment> {
  @Override
  public Unbinder bind(Finder finder, CustomListFragment target, Object source) {
    return new CustomListFragmentBinder<>(target, finder, source);
  }
}
