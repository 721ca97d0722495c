/*
 * Wires PayActivity's views to its fields. The constructor looks up id_recyclerview,
 * actuallyAmount and btn_back in source, and sends debounced btn_back clicks to target.onClick.
 * unbind clears those fields and the listener, and may run only once.
 */
package cn.cydatia.com.mita.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.cydatia.com.mita.R;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  private View viewBtnBack;

  public PayActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.id_recyclerview = finder.findRequiredViewAsType(source, R.id.id_recyclerview, "field 'id_recyclerview'", RecyclerView.class);
    target.actuallyAmount = finder.findRequiredViewAsType(source, R.id.actuallyAmount, "field 'actuallyAmount'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    // The back button is kept here so unbind can detach its listener after target.btn_back has
    // been set to null.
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
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.id_recyclerview = null;
    target.actuallyAmount = null;
    target.btn_back = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;

    this.target = null;
  }
}
