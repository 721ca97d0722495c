/*
 * Binds the settings screen's views from source into SettingsActivity's fields. Clicks on
 * exit_login, about_my, btn_back and service are routed to the activity's onClick. tv_cachecount
 * is bound as a plain field with no handler. unbind clears all of this once and throws if it is
 * called again.
 */
package cn.cydatia.com.mita.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.cydatia.com.mita.R;

public class SettingsActivityBinding<T extends SettingsActivity> implements Unbinder {
  protected T target;

  private View viewExitLogin;

  private View viewAboutMy;

  private View viewBtnBack;

  private View viewService;

  /**
   * Each required lookup throws if its id is absent or the view has another type, so the settings
   * layout must contain all five ids.
   */
  public SettingsActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Looked up as a View, cast to Button for the field, and kept in viewExitLogin so its listener
    // can be removed after the field is cleared.
    view = finder.findRequiredView(source, R.id.exit_login, "field 'exit_login' and method 'onClick'");
    target.exit_login = finder.castView(view, R.id.exit_login, "field 'exit_login'", Button.class);
    viewExitLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click, whichever view it came from, reaches the same onClick with that view as its
        // argument.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.about_my, "field 'about_my' and method 'onClick'");
    target.about_my = finder.castView(view, R.id.about_my, "field 'about_my'", RelativeLayout.class);
    viewAboutMy = view;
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
    // A display-only field: it gets no listener, so it has no stored view for unbind to detach.
    target.tv_cachecount = finder.findRequiredViewAsType(source, R.id.tv_cachecount, "field 'tv_cachecount'", TextView.class);
    view = finder.findRequiredView(source, R.id.service, "field 'service' and method 'onClick'");
    target.service = finder.castView(view, R.id.service, "field 'service'", RelativeLayout.class);
    viewService = view;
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
    // A second unbind sees the null left by the first one and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.exit_login = null;
    target.about_my = null;
    target.btn_back = null;
    target.tv_cachecount = null;
    target.service = null;

    // Detaching each listener releases the target that the anonymous listener captured, so the
    // views no longer hold the activity.
    viewExitLogin.setOnClickListener(null);
    viewExitLogin = null;
    viewAboutMy.setOnClickListener(null);
    viewAboutMy = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewService.setOnClickListener(null);
    viewService = null;

    this.target = null;
  }
}
