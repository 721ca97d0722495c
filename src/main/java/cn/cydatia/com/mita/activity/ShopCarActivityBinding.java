/*
 * Binds the shopping-cart screen's views from source into ShopCarActivity's fields. Clicks on the
 * select-all checkbox, delete, go-to-pay, subtitle and back views go to the activity's single
 * onClick, which must tell them apart by the View argument. The list, the total-price texts and
 * ll_info are bound without handlers. The constructor must run before the activity uses these
 * fields. unbind clears the activity's fields, then removes the five listeners, then drops target,
 * and it may run only once.
 */
package cn.cydatia.com.mita.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.cydatia.com.mita.R;

public class ShopCarActivityBinding<T extends ShopCarActivity> implements Unbinder {
  /**
   * Null after unbind; any later call to unbind throws on this.
   */
  protected T target;

  private View viewAllChekbox1;

  private View viewTvDelete;

  private View viewTvGoToPay;

  private View viewSubtitle;

  private View viewBtnBack;

  /**
   * Lookups stop at the first missing or wrong-typed view with an exception, leaving the fields
   * bound before it already set.
   */
  public ShopCarActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.exListView = finder.findRequiredViewAsType(source, R.id.exListView, "field 'exListView'", ExpandableListView.class);
    // The field name and the resource id differ in spelling, so a rename has to keep the id
    // all_chekbox1 and the field allChekbox1 matched as written here.
    view = finder.findRequiredView(source, R.id.all_chekbox1, "field 'allChekbox1' and method 'onClick'");
    target.allChekbox1 = finder.castView(view, R.id.all_chekbox1, "field 'allChekbox1'", CheckBox.class);
    viewAllChekbox1 = view;
    // A CheckBox toggles its checked state before click listeners run, so onClick sees the new
    // state. The debouncing listener drops a second click that arrives before the re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTotalPrice = finder.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onClick'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tvTotalPrice and allqian are both plain TextViews with no handlers; only the activity's own
    // code writes to them.
    target.allqian = finder.findRequiredViewAsType(source, R.id.allqian, "field 'allqian'", TextView.class);
    target.ll_info = finder.findRequiredViewAsType(source, R.id.ll_info, "field 'll_info'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.tv_go_to_pay, "field 'tvGoToPay' and method 'onClick'");
    target.tvGoToPay = finder.castView(view, R.id.tv_go_to_pay, "field 'tvGoToPay'", TextView.class);
    viewTvGoToPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.subtitle, "field 'subtitle' and method 'onClick'");
    target.subtitle = finder.castView(view, R.id.subtitle, "field 'subtitle'", TextView.class);
    viewSubtitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the field once keeps the null check and the clearing on the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.exListView = null;
    target.allChekbox1 = null;
    target.tvTotalPrice = null;
    target.tv_delete = null;
    target.allqian = null;
    target.ll_info = null;
    target.tvGoToPay = null;
    target.subtitle = null;
    target.btn_back = null;

    // Each listener is removed through the binding's stored view, because the activity's fields
    // were nulled just above. Leaving a listener attached would keep the captured activity
    // reachable from its view.
    viewAllChekbox1.setOnClickListener(null);
    viewAllChekbox1 = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewTvGoToPay.setOnClickListener(null);
    viewTvGoToPay = null;
    viewSubtitle.setOnClickListener(null);
    viewSubtitle = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;

    // Cleared last; from here on the binding holds no views and no target.
    this.target = null;
  }
}
