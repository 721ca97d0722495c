/*
 * Puts the detail_webView view from source into GoodsDetailFragment.detailWebView and sets that
 * field back to null on unbind. No click listener is bound, and a second unbind throws
 * IllegalStateException.
 */
package cn.cydatia.com.mita.fragment;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.cydatia.com.mita.R;

public class GoodsDetailFragment_ViewBinding<T extends GoodsDetailFragment> implements Unbinder {
  protected T target;

  public GoodsDetailFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.detailWebView = finder.findRequiredViewAsType(source, R.id.detail_webView, "field 'detailWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detailWebView = null;

    this.target = null;
  }
}
