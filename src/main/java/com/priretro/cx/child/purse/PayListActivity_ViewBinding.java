/*
 * Binds each view field of PayListActivity to the view with the matching id under a root view, and
 * clears the fields again on unbind. The one-argument constructor uses the window's decor view as
 * that root. Each lookup is required and typed to its field, so a missing view or a wrong type
 * fails at bind time with the quoted field name in the message. unbind nulls the target before the
 * fields.
 */
package com.priretro.cx.child.purse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.common.widget.TitleBar;

public class PayListActivity_ViewBinding implements Unbinder {
  private PayListActivity target;

  @UiThread
  public PayListActivity_ViewBinding(PayListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayListActivity_ViewBinding(PayListActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRg = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRg'", RadioGroup.class);
    target.mAliPay = Utils.findRequiredViewAsType(source, R.id.radio_ali_pay, "field 'mAliPay'", RadioButton.class);
    target.mWeChatPay = Utils.findRequiredViewAsType(source, R.id.radio_wechat_pay, "field 'mWeChatPay'", RadioButton.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.tv_cancel_pay, "field 'mCancelTv'", TextView.class);
    target.mSurePayTv = Utils.findRequiredViewAsType(source, R.id.tv_sure_pay, "field 'mSurePayTv'", TextView.class);
    target.mPayMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mPayMoneyTv'", TextView.class);
    target.mOrderContentTv = Utils.findRequiredViewAsType(source, R.id.tv_order_content, "field 'mOrderContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayListActivity target = this.target;
    // A second unbind finds the target already nulled and throws, so bindings are cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRg = null;
    target.mAliPay = null;
    target.mWeChatPay = null;
    target.mCancelTv = null;
    target.mSurePayTv = null;
    target.mPayMoneyTv = null;
    target.mOrderContentTv = null;
  }
}
