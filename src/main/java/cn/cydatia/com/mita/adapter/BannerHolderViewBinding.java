/*
 * Binds the banner image view of a BannerHolderView target by id, failing if the view is absent,
 * and unbind clears that field and drops the target so the binding can be released once.
 */
package cn.cydatia.com.mita.adapter;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.cydatia.com.mita.R;

public class BannerHolderViewBinding<T extends BannerHolderView> implements Unbinder {
  protected T target;

  public BannerHolderViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.bannerImg = finder.findRequiredViewAsType(source, R.id.banner_img, "field 'bannerImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bannerImg = null;

    this.target = null;
  }
}
