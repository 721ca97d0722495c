/*
 * Looks up ReturnAmountActivity's ten views in source and stores them in its fields. Five of them
 * (return_money, return_sales, yuanyin, button, btn_back) get a debounced listener that passes the
 * clicked view to the single target.onClick, so onClick must tell them apart by view. Each of
 * those five is also held in a private field here, so unbind can detach its listener after the
 * target's fields are nulled. unbind may run only once, and a second call throws.
 */
package cn.cydatia.com.mita.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.cydatia.com.mita.R;

public class ReturnAmountActivity_ViewBinding<T extends ReturnAmountActivity> implements Unbinder {
  protected T target;

  private View viewReturnMoney;

  private View viewReturnSales;

  private View viewYuanyin;

  private View viewButton;

  private View viewBtnBack;

  public ReturnAmountActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. A layout that lacks any of
    // these views therefore fails at bind time, not later through a null field.
    view = finder.findRequiredView(source, R.id.return_money, "field 'return_money' and method 'onClick'");
    target.return_money = finder.castView(view, R.id.return_money, "field 'return_money'", RelativeLayout.class);
    viewReturnMoney = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread
    // runs its next queued task. A quick double tap on button therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.image_money = finder.findRequiredViewAsType(source, R.id.image_money, "field 'image_money'", ImageView.class);
    view = finder.findRequiredView(source, R.id.return_sales, "field 'return_sales' and method 'onClick'");
    target.return_sales = finder.castView(view, R.id.return_sales, "field 'return_sales'", RelativeLayout.class);
    viewReturnSales = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.image_sales = finder.findRequiredViewAsType(source, R.id.image_sales, "field 'image_sales'", ImageView.class);
    view = finder.findRequiredView(source, R.id.yuanyin, "field 'yuanyin' and method 'onClick'");
    target.yuanyin = finder.castView(view, R.id.yuanyin, "field 'yuanyin'", TextView.class);
    viewYuanyin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // money and state are only looked up and bound here, with no listener, so they need no private
    // view field.
    target.money = finder.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
    target.state = finder.findRequiredViewAsType(source, R.id.state, "field 'state'", EditText.class);
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
    target.button = finder.castView(view, R.id.button, "field 'button'", Button.class);
    viewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.jine = finder.findRequiredViewAsType(source, R.id.jine, "field 'jine'", TextView.class);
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.return_money = null;
    target.image_money = null;
    target.return_sales = null;
    target.image_sales = null;
    target.yuanyin = null;
    target.money = null;
    target.state = null;
    target.button = null;
    target.jine = null;
    target.btn_back = null;

    // Listeners are removed through the held views, not the target fields, because those were set
    // to null just above. Removing them also stops the anonymous listeners, which capture target,
    // from keeping the activity reachable through these views.
    viewReturnMoney.setOnClickListener(null);
    viewReturnMoney = null;
    viewReturnSales.setOnClickListener(null);
    viewReturnSales = null;
    viewYuanyin.setOnClickListener(null);
    viewYuanyin = null;
    viewButton.setOnClickListener(null);
    viewButton = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;

    // target is nulled last, and that is what makes a later unbind throw.
    this.target = null;
  }
}
