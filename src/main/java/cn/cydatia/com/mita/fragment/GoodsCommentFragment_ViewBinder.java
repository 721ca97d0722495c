/*
 * Gives ButterKnife the binder for GoodsCommentFragment by creating a GoodsCommentFragmentBinder
 * from target, finder and source and returning it as the Unbinder.
 */
package cn.cydatia.com.mita.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GoodsCommentFragment_ViewBinder implements ViewBinder<GoodsCommentFragment> {
  @Override
  public Unbinder bind(Finder finder, GoodsCommentFragment target, Object source) {
    return new GoodsCommentFragmentBinder<>(target, finder, source);
  }
}
