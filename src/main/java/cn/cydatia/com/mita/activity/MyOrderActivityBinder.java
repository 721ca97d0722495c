/*
 * Connects a MyOrderActivity to its layout. It stores the tab strip, the pager and the back button
 * on the activity, and sends back-button clicks to the activity's onClick through a debounced
 * listener. unbind clears all three fields and the listener, and throws if called again.
 */
package cn.cydatia.com.mita.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.widget.NoScrollViewPager;

import com.gxz.PagerSlidingTabStrip;

public class MyOrderActivityBinder<T extends MyOrderActivity> implements Unbinder {
  protected T target;

  private View btnBackView;

  public MyOrderActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.psts_tabs = finder.findRequiredViewAsType(source, R.id.psts_tabs, "field 'psts_tabs'", PagerSlidingTabStrip.class);
    // The field is named viewPager but is looked up by the id vp_content, so the layout must keep
    // that id.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.vp_content, "field 'viewPager'", NoScrollViewPager.class);
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.psts_tabs = null;
    target.viewPager = null;
    target.btn_back = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
