/*
 * Butter Knife view binder for GoodsCommentFragment. The constructor finds four views by id in
 * source and stores them in the fragment: a ListView, a RelativeLayout, a plain untyped View and
 * the app's RatingBar widget. Each lookup is a required one, so an absent id fails binding. unbind
 * nulls the same four fields and drops the target, so it can run only once.
 */
package cn.cydatia.com.mita.fragment;

import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.widget.RatingBar;

public class GoodsCommentFragmentBinder<T extends GoodsCommentFragment> implements Unbinder {
  protected T target;

  public GoodsCommentFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.listview1 = finder.findRequiredViewAsType(source, R.id.listview1, "field 'listview1'", ListView.class);
    target.totalCount_rl = finder.findRequiredViewAsType(source, R.id.totalCount_rl, "field 'totalCount_rl'", RelativeLayout.class);
    target.view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.rb = finder.findRequiredViewAsType(source, R.id.rb, "field 'rb'", RatingBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview1 = null;
    target.totalCount_rl = null;
    target.view = null;
    target.rb = null;

    this.target = null;
  }
}
