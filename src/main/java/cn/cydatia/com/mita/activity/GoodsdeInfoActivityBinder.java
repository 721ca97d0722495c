/*
 * Binds the title TextView of a GoodsdeInfoActivity's layout to its title field and clears it
 * again in unbind; there are no click listeners, and a second unbind call throws.
 */
package cn.cydatia.com.mita.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.cydatia.com.mita.R;

public class GoodsdeInfoActivityBinder<T extends GoodsdeInfoActivity> implements Unbinder {
  protected T target;

  public GoodsdeInfoActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;

    this.target = null;
  }
}
