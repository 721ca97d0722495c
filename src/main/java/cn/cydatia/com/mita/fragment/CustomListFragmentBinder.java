/*
 * Butter Knife view binder for CustomListFragment. The constructor looks up the required
 * exListView ExpandableListView in source and stores it in the fragment's field. unbind clears
 * that field and drops the target.
 */
package cn.cydatia.com.mita.fragment;

import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.cydatia.com.mita.R;

public class CustomListFragmentBinder<T extends CustomListFragment> implements Unbinder {
  protected T target;

  public CustomListFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.expandaleListView = finder.findRequiredViewAsType(source, R.id.exListView, "field 'expandaleListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.expandaleListView = null;

    this.target = null;
  }
}
