/*
 * Looks up the order-detail screen's views in source by resource id and stores them in the
 * activity's fields. It also sends clicks on the back button, the three state labels and the qq
 * layout to the activity's single onClick, which tells them apart only by the View it receives.
 * The constructor does every lookup at once and must finish before the activity reads any of these
 * fields; unbind then undoes it exactly once. The clickable views are also kept in the binding's
 * own fields, so unbind can still detach their listeners after the activity's copies are nulled.
 */
package cn.cydatia.com.mita.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.widget.NestedExpandaleListView;

public class MyOrderDetailActivityBinding<T extends MyOrderdetailActivity> implements Unbinder {
  /**
   * Set in the constructor and held until unbind, which sets it to null; that null is how a second
   * unbind is detected.
   */
  protected T target;

  private View viewBtnBack;

  private View viewState1;

  private View viewState2;

  private View viewState3;

  private View viewQq;

  /**
   * Each required lookup throws if the id is not found in source or the view is not of the named
   * class, so a layout missing any of these ids fails here instead of leaving a null field. The
   * string argument only names the field in that error message.
   */
  public MyOrderDetailActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvname1 = finder.findRequiredViewAsType(source, R.id.tvname1, "field 'tvname1'", TextView.class);
    target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.address = finder.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.message = finder.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.dds = finder.findRequiredViewAsType(source, R.id.dds, "field 'dds'", TextView.class);
    target.data = finder.findRequiredViewAsType(source, R.id.data, "field 'data'", TextView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.expandaleListView = finder.findRequiredViewAsType(source, R.id.exListView, "field 'expandaleListView'", NestedExpandaleListView.class);
    // A view that has both a field and a click handler is looked up once as a plain View, cast for
    // the field, and reused for the listener.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    viewBtnBack = view;
    // The anonymous listener captures target, so while it stays attached the view keeps the
    // activity reachable. DebouncingOnClickListener drops a click that arrives before the previous
    // click's re-enable has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.time_relat = finder.findRequiredViewAsType(source, R.id.time_relat, "field 'time_relat'", RelativeLayout.class);
    target.relative = finder.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.state1, "field 'state1' and method 'onClick'");
    target.state1 = finder.castView(view, R.id.state1, "field 'state1'", TextView.class);
    viewState1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.state2, "field 'state2' and method 'onClick'");
    target.state2 = finder.castView(view, R.id.state2, "field 'state2'", TextView.class);
    viewState2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.state3, "field 'state3' and method 'onClick'");
    target.state3 = finder.castView(view, R.id.state3, "field 'state3'", TextView.class);
    viewState3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.qq, "field 'qq' and method 'onClick'");
    target.qq = finder.castView(view, R.id.qq, "field 'qq'", RelativeLayout.class);
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_bill = finder.findRequiredViewAsType(source, R.id.tv_bill, "field 'tv_bill'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local first, so the null check and all the clearing use one reference. A second
    // call finds this.target already null and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvname1 = null;
    target.phone = null;
    target.address = null;
    target.message = null;
    target.dds = null;
    target.data = null;
    target.time = null;
    target.expandaleListView = null;
    target.btn_back = null;
    target.time_relat = null;
    target.relative = null;
    target.state1 = null;
    target.state2 = null;
    target.state3 = null;
    target.qq = null;
    target.tv_bill = null;

    // Listeners are removed after the activity's fields are nulled, which is why the binding keeps
    // its own view references. Without this, each view would keep the captured target alive.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewState1.setOnClickListener(null);
    viewState1 = null;
    viewState2.setOnClickListener(null);
    viewState2 = null;
    viewState3.setOnClickListener(null);
    viewState3 = null;
    viewQq.setOnClickListener(null);
    viewQq = null;

    // Marks the binding as spent; any later unbind throws.
    this.target = null;
  }
}
