/*
 * Binds the views of RechargeActivity's layout to its fields and clears them again in unbind. The
 * constructor looks up each view by its id and casts it to the field's type. If a view is missing
 * or has a different type, the lookup fails with an exception that names the field.
 */
package com.priretro.cx.child.purse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.purse.widget.MultiLineRadioGroup;
import com.priretro.cx.common.widget.TitleBar;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Without an explicit root view, the window's decor view is searched, so the activity's
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    // The field is assigned directly on the target, so these fields cannot be private.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mMultiLineRadioGroup = Utils.findRequiredViewAsType(source, R.id.multilineRadioGroup, "field 'mMultiLineRadioGroup'", MultiLineRadioGroup.class);
    target.mRechargeBeanBalanceTv = Utils.findRequiredViewAsType(source, R.id.recharge_bean_balance_tv, "field 'mRechargeBeanBalanceTv'", TextView.class);
    target.mRechargeBeanNameTv = Utils.findRequiredViewAsType(source, R.id.recharge_bean_name_tv, "field 'mRechargeBeanNameTv'", ImageView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    target.mRechargeRootCl = Utils.findRequiredViewAsType(source, R.id.recharge_root_cl, "field 'mRechargeRootCl'", ConstraintLayout.class);
    target.mRechargeHeaderCl = Utils.findRequiredViewAsType(source, R.id.recharge_header_cl, "field 'mRechargeHeaderCl'", ConstraintLayout.class);
    target.mAlipayRl = Utils.findRequiredViewAsType(source, R.id.alipay_rl, "field 'mAlipayRl'", RelativeLayout.class);
    target.mWechatRl = Utils.findRequiredViewAsType(source, R.id.wechat_rl, "field 'mWechatRl'", RelativeLayout.class);
    target.mAlipaySelectIv = Utils.findRequiredViewAsType(source, R.id.alipay_select_iv, "field 'mAlipaySelectIv'", ImageView.class);
    target.mWechatSelectIv = Utils.findRequiredViewAsType(source, R.id.wechat_select_iv, "field 'mWechatSelectIv'", ImageView.class);
    target.mRechargeTv = Utils.findRequiredViewAsType(source, R.id.recharge_tv, "field 'mRechargeTv'", TextView.class);
    target.mRechargeDesTv = Utils.findRequiredViewAsType(source, R.id.recharge_des_tv, "field 'mRechargeDesTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind call is rejected. target is cleared before the fields are nulled, so this
    // holder no longer refers to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views once it is torn down.
    target.mTitleBar = null;
    target.mMultiLineRadioGroup = null;
    target.mRechargeBeanBalanceTv = null;
    target.mRechargeBeanNameTv = null;
    target.mStateView = null;
    target.mRechargeRootCl = null;
    target.mRechargeHeaderCl = null;
    target.mAlipayRl = null;
    target.mWechatRl = null;
    target.mAlipaySelectIv = null;
    target.mWechatSelectIv = null;
    target.mRechargeTv = null;
    target.mRechargeDesTv = null;
  }
}
