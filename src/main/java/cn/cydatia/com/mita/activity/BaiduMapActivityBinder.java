/*
 * Wires a BaiduMapAcitivity to its layout: the constructor stores the map view in the activity's
 * bmapView field and sends back-button clicks to the activity's onClick, and unbind undoes both
 * and may run only once.
 */
package cn.cydatia.com.mita.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.cydatia.com.mita.R;

import com.baidu.mapapi.map.MapView;

public class BaiduMapActivityBinder<T extends BaiduMapAcitivity> implements Unbinder {
  protected T target;

  private View btnBackView;

  public BaiduMapActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.bmapView = finder.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    // The back button gets no field on the activity; only this binder holds it, so unbind can
    // still clear its listener.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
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

    target.bmapView = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
