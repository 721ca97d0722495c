/*
 * Connects a BillActivity to its layout. The constructor looks up each required view by id and
 * stores it in the matching activity field. Twelve of these views also get a debounced listener
 * that forwards every click to the activity's single onClick. The three layouts and ten text
 * inputs are stored without listeners. unbind must follow the constructor and run once: it nulls
 * all twenty-five activity fields, detaches each listener and drops the target, and a second call
 * throws.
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

public class BillActivityBinder<T extends BillActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here is how unbind detects a
   * repeated call.
   */
  protected T target;

  /**
   * Each private View field holds a clickable view so unbind can remove the listener it was given;
   * views without listeners need no such field.
   */
  private View noBillView;

  private View electronView;

  private View paperView;

  private View appreciationView;

  private View submitElectronView;

  private View submitPaperView;

  private View submitView;

  private View paperTv2View;

  private View paperTv3View;

  private View electronTv2View;

  private View electronTv3View;

  private View btnBackView;

  /**
   * Every lookup is required, so a missing id or a view of the wrong class fails the whole bind
   * with an error that quotes the description string passed alongside it.
   */
  public BillActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // One local is reused for every clickable view: it is looked up once, cast and stored on the
    // activity, kept for unbind, then given its listener.
    View view;
    view = finder.findRequiredView(source, R.id.no_bill, "field 'no_bill' and method 'onClick'");
    target.no_bill = finder.castView(view, R.id.no_bill, "field 'no_bill'", TextView.class);
    noBillView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been re-enabled on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is the final constructor parameter, so this listener keeps the activity reachable
        // for as long as the view holds it.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.electron, "field 'electron' and method 'onClick'");
    target.electron = finder.castView(view, R.id.electron, "field 'electron'", TextView.class);
    electronView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.paper, "field 'paper' and method 'onClick'");
    target.paper = finder.castView(view, R.id.paper, "field 'paper'", TextView.class);
    paperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.appreciation, "field 'appreciation' and method 'onClick'");
    target.appreciation = finder.castView(view, R.id.appreciation, "field 'appreciation'", TextView.class);
    appreciationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three submit buttons all reach the same onClick, which receives the clicked view as its
    // argument.
    view = finder.findRequiredView(source, R.id.submit_electron, "field 'submit_electron' and method 'onClick'");
    target.submit_electron = finder.castView(view, R.id.submit_electron, "field 'submit_electron'", Button.class);
    submitElectronView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_paper, "field 'submit_paper' and method 'onClick'");
    target.submit_paper = finder.castView(view, R.id.submit_paper, "field 'submit_paper'", Button.class);
    submitPaperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three RelativeLayouts get no listeners; findRequiredViewAsType does the lookup and the
    // class check in one call.
    target.paper_re = finder.findRequiredViewAsType(source, R.id.paper_re, "field 'paper_re'", RelativeLayout.class);
    target.electron_re = finder.findRequiredViewAsType(source, R.id.electron_re, "field 'electron_re'", RelativeLayout.class);
    target.appreciation_re = finder.findRequiredViewAsType(source, R.id.appreciation_re, "field 'appreciation_re'", RelativeLayout.class);
    // These four TextViews, unlike the layouts above, are also click targets, so each goes through
    // the findRequiredView, castView and listener sequence.
    view = finder.findRequiredView(source, R.id.paper_tv2, "field 'paper_tv2' and method 'onClick'");
    target.paper_tv2 = finder.castView(view, R.id.paper_tv2, "field 'paper_tv2'", TextView.class);
    paperTv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.paper_tv3, "field 'paper_tv3' and method 'onClick'");
    target.paper_tv3 = finder.castView(view, R.id.paper_tv3, "field 'paper_tv3'", TextView.class);
    paperTv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.electron_tv2, "field 'electron_tv2' and method 'onClick'");
    target.electron_tv2 = finder.castView(view, R.id.electron_tv2, "field 'electron_tv2'", TextView.class);
    electronTv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.electron_tv3, "field 'electron_tv3' and method 'onClick'");
    target.electron_tv3 = finder.castView(view, R.id.electron_tv3, "field 'electron_tv3'", TextView.class);
    electronTv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The ten EditText fields get no listeners, so no private View field is kept for them; only
    // the nulling in unbind covers them.
    target.paper_ed = finder.findRequiredViewAsType(source, R.id.paper_ed, "field 'paper_ed'", EditText.class);
    target.electron_ed = finder.findRequiredViewAsType(source, R.id.electron_ed, "field 'electron_ed'", EditText.class);
    target.unit_name = finder.findRequiredViewAsType(source, R.id.unit_name, "field 'unit_name'", EditText.class);
    target.code = finder.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.regist_adress = finder.findRequiredViewAsType(source, R.id.regist_adress, "field 'regist_adress'", EditText.class);
    target.deposit_bank = finder.findRequiredViewAsType(source, R.id.deposit_bank, "field 'deposit_bank'", EditText.class);
    target.num_bank = finder.findRequiredViewAsType(source, R.id.num_bank, "field 'num_bank'", EditText.class);
    target.phone_ed = finder.findRequiredViewAsType(source, R.id.phone_ed, "field 'phone_ed'", EditText.class);
    target.des_appreciation = finder.findRequiredViewAsType(source, R.id.des_appreciation, "field 'des_appreciation'", EditText.class);
    target.name_appreciation = finder.findRequiredViewAsType(source, R.id.name_appreciation, "field 'name_appreciation'", EditText.class);
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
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
    // A null target means unbind already ran, so a second call throws instead of dereferencing
    // views whose fields were already cleared.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All twenty-five fields set in the constructor are nulled so the activity stops referencing
    // views from this binding.
    target.no_bill = null;
    target.electron = null;
    target.paper = null;
    target.appreciation = null;
    target.submit_electron = null;
    target.submit_paper = null;
    target.submit = null;
    target.paper_re = null;
    target.electron_re = null;
    target.appreciation_re = null;
    target.paper_tv2 = null;
    target.paper_tv3 = null;
    target.electron_tv2 = null;
    target.electron_tv3 = null;
    target.paper_ed = null;
    target.electron_ed = null;
    target.unit_name = null;
    target.code = null;
    target.regist_adress = null;
    target.deposit_bank = null;
    target.num_bank = null;
    target.phone_ed = null;
    target.des_appreciation = null;
    target.name_appreciation = null;
    target.btn_back = null;

    // Each listener captured target, so detaching it breaks the path from a surviving view back to
    // the activity; each field is nulled only after its listener is cleared, so the call still has
    // a view to act on.
    noBillView.setOnClickListener(null);
    noBillView = null;
    electronView.setOnClickListener(null);
    electronView = null;
    paperView.setOnClickListener(null);
    paperView = null;
    appreciationView.setOnClickListener(null);
    appreciationView = null;
    submitElectronView.setOnClickListener(null);
    submitElectronView = null;
    submitPaperView.setOnClickListener(null);
    submitPaperView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    paperTv2View.setOnClickListener(null);
    paperTv2View = null;
    paperTv3View.setOnClickListener(null);
    paperTv3View = null;
    electronTv2View.setOnClickListener(null);
    electronTv2View = null;
    electronTv3View.setOnClickListener(null);
    electronTv3View = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;

    // Cleared last, so the guard at the top fires on any later call.
    this.target = null;
  }
}
