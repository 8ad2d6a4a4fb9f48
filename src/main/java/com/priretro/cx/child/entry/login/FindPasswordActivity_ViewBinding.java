/*
 * Fills FindPasswordActivity's fourteen view fields from the layout and routes clicks on seven of
 * them to its single onClick. Each clickable view is looked up once, cast into its activity field,
 * kept in a private field here and given a DebouncingOnClickListener. unbind nulls the activity
 * fields first, then uses the kept references to detach those listeners, so the views no longer
 * call into the activity. A second unbind throws.
 */
package com.priretro.cx.child.entry.login;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private FindPasswordActivity target;

  /**
   * The views that have click listeners are kept here so unbind() can remove those listeners later.
   */
  private View closeView;

  private View codeHintView;

  private View clearView;

  private View nextView;

  private View submitView;

  private View passwordVisibleTwoView;

  private View passwordVisibleView;

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    // The decor view is used as the search root, so the whole window's view tree is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method. It appears in the exception message if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.login_fp_close_iv, "field 'login_fp_close_iv' and method 'onClick'");
    // castView throws if the found view is not an ImageView.
    target.login_fp_close_iv = Utils.castView(view, R.id.login_fp_close_iv, "field 'login_fp_close_iv'", ImageView.class);
    closeView = view;
    // The library's debouncing listener drops a click that arrives before clicks are re-enabled on
    // the next main-thread pass. A rapid double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners call the same onClick, which tells the buttons apart by view id.
        target.onClick(v);
      }
    });
    target.login_fp_code_ll = Utils.findRequiredViewAsType(source, R.id.login_fp_code_ll, "field 'login_fp_code_ll'", LinearLayout.class);
    target.login_fp_phone_tv = Utils.findRequiredViewAsType(source, R.id.login_fp_phone_tv, "field 'login_fp_phone_tv'", TextView.class);
    target.login_fp_code_et = Utils.findRequiredViewAsType(source, R.id.login_fp_code_et, "field 'login_fp_code_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_fp_code_hint_bt, "field 'login_fp_code_hint_bt' and method 'onClick'");
    target.login_fp_code_hint_bt = Utils.castView(view, R.id.login_fp_code_hint_bt, "field 'login_fp_code_hint_bt'", Button.class);
    codeHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_fp_clear_ib, "field 'login_fp_clear_ib' and method 'onClick'");
    target.login_fp_clear_ib = Utils.castView(view, R.id.login_fp_clear_ib, "field 'login_fp_clear_ib'", ImageButton.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The underline is bound as a plain View with no listener. Only its background colour is
    // changed.
    target.login_fp_code_line = Utils.findRequiredView(source, R.id.login_fp_code_line, "field 'login_fp_code_line'");
    view = Utils.findRequiredView(source, R.id.login_fp_next_bt, "field 'login_fp_next_bt' and method 'onClick'");
    target.login_fp_next_bt = Utils.castView(view, R.id.login_fp_next_bt, "field 'login_fp_next_bt'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.login_fp_modify_ll = Utils.findRequiredViewAsType(source, R.id.login_fp_modify_ll, "field 'login_fp_modify_ll'", LinearLayout.class);
    target.login_fp_password_et = Utils.findRequiredViewAsType(source, R.id.login_fp_password_et, "field 'login_fp_password_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_fp_password_visible_ib, "field 'login_fp_password_visible_ib' and method 'onClick'");
    target.login_fp_password_visible_ib = Utils.castView(view, R.id.login_fp_password_visible_ib, "field 'login_fp_password_visible_ib'", ImageButton.class);
    passwordVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.login_fp_password_two_et = Utils.findRequiredViewAsType(source, R.id.login_fp_password_two_et, "field 'login_fp_password_two_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_fp_password_visible_two_ib, "field 'login_fp_password_visible_two_ib' and method 'onClick'");
    target.login_fp_password_visible_two_ib = Utils.castView(view, R.id.login_fp_password_visible_two_ib, "field 'login_fp_password_visible_two_ib'", ImageButton.class);
    passwordVisibleTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_fp_submit_bt, "field 'login_fp_submit_bt' and method 'onClick'");
    target.login_fp_submit_bt = Utils.castView(view, R.id.login_fp_submit_bt, "field 'login_fp_submit_bt'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the fields can still be cleared after this.target is set to null.
    FindPasswordActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind hit the check above and throw.
    this.target = null;

    target.login_fp_close_iv = null;
    target.login_fp_code_ll = null;
    target.login_fp_phone_tv = null;
    target.login_fp_code_et = null;
    target.login_fp_code_hint_bt = null;
    target.login_fp_clear_ib = null;
    target.login_fp_code_line = null;
    target.login_fp_next_bt = null;
    target.login_fp_modify_ll = null;
    target.login_fp_password_et = null;
    target.login_fp_password_visible_ib = null;
    target.login_fp_password_two_et = null;
    target.login_fp_password_visible_two_ib = null;
    target.login_fp_submit_bt = null;

    // Listeners are removed through the private references because the activity fields were
    // already set to null above.
    closeView.setOnClickListener(null);
    closeView = null;
    codeHintView.setOnClickListener(null);
    codeHintView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    passwordVisibleView.setOnClickListener(null);
    passwordVisibleView = null;
    passwordVisibleTwoView.setOnClickListener(null);
    passwordVisibleTwoView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
