/*
 * Connects FiltrateActivity's layout to its fields for ButterKnife: the constructor looks up
 * fourteen required views, casts each to its field type and attaches a debounced click listener to
 * ten of them, every one calling the same target.onClick. The ten private View fields keep the
 * clicked views apart from the target's own fields, so unbind can still detach the listeners after
 * it has nulled the target's fields. The binding is meant to be built once and unbound once.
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

/**
 * Binds FiltrateActivity's views. The clickable ones all forward to target.onClick(v) through
 * debounced listeners.
 */
public class FiltrateActivity_ViewBinding<T extends FiltrateActivity> implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already released.
   */
  protected T target;

  /**
   * This field and the nine like it below hold the same objects placed in the target's clickable
   * fields, kept here so unbind does not depend on the target's fields.
   */
  private View allView;

  private View gsnameView;

  private View textviewView;

  private View textview1View;

  private View textview2View;

  private View textviewRzView;

  private View textviewRz1View;

  private View cleanView;

  private View tv2View;

  private View btnBackView;

  /**
   * Every lookup is required. A failure throws partway through, with earlier fields already
   * assigned on the target.
   */
  public FiltrateActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable id: it holds the found view between findRequiredView and the cast,
    // and is then copied into the matching private field.
    View view;
    // The description string only goes into the error message raised when the id is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.all, "field 'all' and method 'onClick'");
    // The all and gsname ids must be RelativeLayouts. The other clickable ids are TextViews, clean
    // is a Button and btn_back is an ImageView.
    target.all = finder.castView(view, R.id.all, "field 'all'", RelativeLayout.class);
    allView = view;
    // Every clickable view gets its own listener but all call one target.onClick, so the activity
    // has to tell the views apart from the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // doClick is reached only after the debouncing check, so a very fast repeat tap may never
        // arrive at onClick.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.gsname, "field 'gsname' and method 'onClick'");
    target.gsname = finder.castView(view, R.id.gsname, "field 'gsname'", RelativeLayout.class);
    gsnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // quan, ed1, ed2 and gongys are field-only bindings, so unbind only nulls them and has no
    // listener to detach.
    target.quan = finder.findRequiredViewAsType(source, R.id.quan, "field 'quan'", TextView.class);
    // textview, textview1 and textview2 bind exactly like all; only the id and the field differ.
    view = finder.findRequiredView(source, R.id.textview, "field 'textview' and method 'onClick'");
    target.textview = finder.castView(view, R.id.textview, "field 'textview'", TextView.class);
    textviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.textview1, "field 'textview1' and method 'onClick'");
    target.textview1 = finder.castView(view, R.id.textview1, "field 'textview1'", TextView.class);
    textview1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.textview2, "field 'textview2' and method 'onClick'");
    target.textview2 = finder.castView(view, R.id.textview2, "field 'textview2'", TextView.class);
    textview2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.textview_rz, "field 'textview_rz' and method 'onClick'");
    target.textview_rz = finder.castView(view, R.id.textview_rz, "field 'textview_rz'", TextView.class);
    textviewRzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.textview_rz1, "field 'textview_rz1' and method 'onClick'");
    target.textview_rz1 = finder.castView(view, R.id.textview_rz1, "field 'textview_rz1'", TextView.class);
    textviewRz1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Since any lookup can throw, placing ed1 and ed2 before clean means a missing clean id leaves
    // ed1 and ed2 already set but clean still null.
    target.ed1 = finder.findRequiredViewAsType(source, R.id.ed1, "field 'ed1'", EditText.class);
    target.ed2 = finder.findRequiredViewAsType(source, R.id.ed2, "field 'ed2'", EditText.class);
    view = finder.findRequiredView(source, R.id.clean, "field 'clean' and method 'onClick'");
    target.clean = finder.castView(view, R.id.clean, "field 'clean'", Button.class);
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2' and method 'onClick'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'", TextView.class);
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // gongys is looked up last, so a missing gongys id makes the constructor throw only after all
    // ten listeners are already attached.
    target.gongys = finder.findRequiredViewAsType(source, R.id.gongys, "field 'gongys'", TextView.class);
  }

  /**
   * unbind nulls all fourteen target fields, detaches the ten stored listeners, then drops target.
   * A second call throws.
   */
  @Override
  public void unbind() {
    // Copied into a local so the check and every clear below work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target's fields are nulled first; the listener detaching that follows uses only this
    // binding's private View fields, so this order has no effect on it.
    target.all = null;
    target.gsname = null;
    target.quan = null;
    target.textview = null;
    target.textview1 = null;
    target.textview2 = null;
    target.textview_rz = null;
    target.textview_rz1 = null;
    target.ed1 = null;
    target.ed2 = null;
    target.clean = null;
    target.tv2 = null;
    target.btn_back = null;
    target.gongys = null;

    // Detaching matters because each listener captures target and would otherwise keep the
    // activity reachable from its view.
    allView.setOnClickListener(null);
    // Each stored view is nulled after its listener is removed, so this binding no longer holds
    // the layout either.
    allView = null;
    gsnameView.setOnClickListener(null);
    gsnameView = null;
    textviewView.setOnClickListener(null);
    textviewView = null;
    textview1View.setOnClickListener(null);
    textview1View = null;
    textview2View.setOnClickListener(null);
    textview2View = null;
    textviewRzView.setOnClickListener(null);
    textviewRzView = null;
    textviewRz1View.setOnClickListener(null);
    textviewRz1View = null;
    cleanView.setOnClickListener(null);
    cleanView = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    // Clearing target last is what makes a later unbind hit the check at the top.
    this.target = null;
  }
}
