/*
 * Binds the fragment's detailWebView field to the detail_webView view as an ItemWebView when
 * constructed. unbind clears that field and drops the target, so calling unbind a second time
 * throws IllegalStateException.
 */
package cn.cydatia.com.mita.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.widget.ItemWebView;

public class GoodsInfoWebFragment_ViewBinding<T extends GoodsInfoWebFragment> implements Unbinder {
  protected T target;

  public GoodsInfoWebFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.detailWebView = finder.findRequiredViewAsType(source, R.id.detail_webView, "field 'detailWebView'", ItemWebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detailWebView = null;

    this.target = null;
  }
}
