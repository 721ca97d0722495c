/*
 * Binds the order-confirmation screen's views from source into OkOrderActivity's fields. Clicks on
 * rl2, rl, the back button and submit_cart all go to the activity's one onClick method.
 * Construction does every lookup up front. unbind reverses it once: it clears the activity's
 * fields, detaches the four listeners, and then drops target.
 */
package cn.cydatia.com.mita.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.cydatia.com.mita.R;

public class OkOrderActivityBinding<T extends OkOrderActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  protected T target;

  private View viewRl2;

  private View viewRl;

  private View viewBtnBack;

  private View viewSubmitCart;

  /**
   * Lookups run in the written order. The first missing or wrong-typed view throws, and the fields
   * assigned before it stay set on the activity.
   */
  public OkOrderActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.exListView = finder.findRequiredViewAsType(source, R.id.exListView, "field 'exListView'", ExpandableListView.class);
    target.actuallyAmount = finder.findRequiredViewAsType(source, R.id.actuallyAmount, "field 'actuallyAmount'", TextView.class);
    // rl2 and rl share the single onClick entry point with the other clickable views, so the
    // handler must branch on the View argument, for example on its id.
    view = finder.findRequiredView(source, R.id.rl2, "field 'rl2' and method 'onClick'");
    target.rl2 = finder.castView(view, R.id.rl2, "field 'rl2'", RelativeLayout.class);
    viewRl2 = view;
    // The listener captures target and holds the activity through the view until unbind replaces
    // it with null. It ignores a repeat click that comes before the debounce re-enable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl, "field 'rl' and method 'onClick'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'", RelativeLayout.class);
    viewRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvname1 = finder.findRequiredViewAsType(source, R.id.tvname1, "field 'tvname1'", TextView.class);
    target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.address = finder.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_cart, "field 'submit_cart' and method 'onClick'");
    target.submit_cart = finder.castView(view, R.id.submit_cart, "field 'submit_cart'", TextView.class);
    viewSubmitCart = view;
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
    // Guards against a second unbind; target is cleared only at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.exListView = null;
    target.actuallyAmount = null;
    target.rl2 = null;
    target.rl = null;
    target.tvname1 = null;
    target.phone = null;
    target.address = null;
    target.btn_back = null;
    target.submit_cart = null;

    // The activity's rl2, rl, btn_back and submit_cart are already null by now, so the listeners
    // are removed through the binding's own stored references.
    viewRl2.setOnClickListener(null);
    viewRl2 = null;
    viewRl.setOnClickListener(null);
    viewRl = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewSubmitCart.setOnClickListener(null);
    viewSubmitCart = null;

    this.target = null;
  }
}
