/*
 * Binds the views of a GoodsInfoFragment's layout to its fields and sends their clicks to its
 * handlers, then undoes both in unbind. The constructor looks up each id in source through the
 * Finder and stores the typed view in the matching target field. For the seven clickable views it
 * also keeps the raw view in a private field and attaches a DebouncingOnClickListener that
 * forwards to target.onClick or target.topUpClick. unbind is meant to run once after construction:
 * it nulls the fragment's view fields, detaches the listeners through the saved views, and finally
 * clears target so that a second call throws.
 */
package cn.cydatia.com.mita.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.cydatia.com.mita.R;
import cn.cydatia.com.mita.widget.SlideDetailsLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class GoodsInfoFragmentBinding<T extends GoodsInfoFragment> implements Unbinder {
  /**
   * Held until unbind; null marks bindings that are already cleared.
   */
  protected T target;

  /**
   * The seven view fields below keep the clickable views only so that unbind can remove their
   * listeners after the fragment's own fields are nulled.
   */
  private View linkayoutView;

  private View rlGwcView;

  private View qqView;

  private View fabUpView;

  private View addcarView;

  private View doIncreaseView;

  private View doDecreaseView;

  public GoodsInfoFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error that the Finder raises when the id is not found
    // in source, so a layout without any of these views fails during construction.
    target.banner = finder.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ConvenientBanner.class);
    target.bf = finder.findRequiredViewAsType(source, R.id.bf, "field 'bf'", TextView.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.jiag = finder.findRequiredViewAsType(source, R.id.jiag, "field 'jiag'", TextView.class);
    target.kd = finder.findRequiredViewAsType(source, R.id.kd, "field 'kd'", TextView.class);
    target.hp = finder.findRequiredViewAsType(source, R.id.hp, "field 'hp'", TextView.class);
    // Clickable views are looked up and cast in two steps because the same raw view must get a
    // listener and be saved for unbind.
    view = finder.findRequiredView(source, R.id.linkayout, "field 'linkayout' and method 'onClick'");
    target.linkayout = finder.castView(view, R.id.linkayout, "field 'linkayout'", LinearLayout.class);
    linkayoutView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap reaches the
    // fragment's handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_gwc, "field 'rl_gwc' and method 'onClick'");
    target.rl_gwc = finder.castView(view, R.id.rl_gwc, "", RelativeLayout.class);
    rlGwcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qq, "field 'qq' and method 'onClick'");
    target.qq = finder.castView(view, R.id.qq, "field 'qq'", RelativeLayout.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.frameLayoutContent = finder.findRequiredViewAsType(source, R.id.frameLayout_content, "field 'frameLayoutContent'", FrameLayout.class);
    target.slideDetailsLayout = finder.findRequiredViewAsType(source, R.id.slideDetailsLayout, "field 'slideDetailsLayout'", SlideDetailsLayout.class);
    // Unlike the other clickable views, fab_up calls topUpClick, which takes no view argument.
    view = finder.findRequiredView(source, R.id.fab_up, "field 'fabUp' and method 'topUpClick'");
    target.fabUp = finder.castView(view, R.id.fab_up, "", FloatingActionButton.class);
    fabUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topUpClick();
      }
    });
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.guige = finder.findRequiredViewAsType(source, R.id.guige, "field 'guige'", TextView.class);
    view = finder.findRequiredView(source, R.id.addcar, "field 'addcar' and method 'onClick'");
    target.addcar = finder.castView(view, R.id.addcar, "field 'addcar'", TextView.class);
    addcarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.doIncrease, "field 'doIncrease' and method 'onClick'");
    target.doIncrease = finder.castView(view, R.id.doIncrease, "field 'doIncrease'", TextView.class);
    doIncreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.counts = finder.findRequiredViewAsType(source, R.id.counts, "field 'counts'", TextView.class);
    // The field count_buy is filled from R.id.count, so the field name and the layout id differ
    // here.
    target.count_buy = finder.findRequiredViewAsType(source, R.id.count, "field 'count_buy'", TextView.class);
    target.dq = finder.findRequiredViewAsType(source, R.id.dq, "field 'dq'", TextView.class);
    view = finder.findRequiredView(source, R.id.doDecrease, "field 'doDecrease' and method 'onClick'");
    target.doDecrease = finder.castView(view, R.id.doDecrease, "field 'doDecrease'", TextView.class);
    doDecreaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because this.target is set to null at the end of the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;
    target.bf = null;
    target.name = null;
    target.jiag = null;
    target.kd = null;
    target.hp = null;
    target.linkayout = null;
    target.rl_gwc = null;
    target.qq = null;
    target.frameLayoutContent = null;
    target.slideDetailsLayout = null;
    target.fabUp = null;
    target.scrollView = null;
    target.guige = null;
    target.addcar = null;
    target.doIncrease = null;
    target.counts = null;
    target.count_buy = null;
    target.dq = null;
    target.doDecrease = null;

    // Removing the listeners stops the views from calling back into a fragment whose view fields
    // are now null.
    linkayoutView.setOnClickListener(null);
    linkayoutView = null;
    rlGwcView.setOnClickListener(null);
    rlGwcView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    fabUpView.setOnClickListener(null);
    fabUpView = null;
    addcarView.setOnClickListener(null);
    addcarView = null;
    doIncreaseView.setOnClickListener(null);
    doIncreaseView = null;
    doDecreaseView.setOnClickListener(null);
    doDecreaseView = null;

    // Cleared last so any later unbind call hits the guard above.
    this.target = null;
  }
}
