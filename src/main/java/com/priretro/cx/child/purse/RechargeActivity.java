/*
 * Recharges the user's coin balance. It loads the price list from the server, lets the user pick a
 * price and either Alipay or WeChat, asks the server to create an order, and hands the returned
 * data to the matching payment helper. The selected position in mMultiLineRadioGroup indexes
 * priceList, which also feeds the adapter, so the two stay in step. Alipay results arrive through
 * the callback set in onCreate, and WeChat results arrive as EventBus message 6. Either success
 * adds the chosen price's total to the shown balance and to UserSession, while message 0 reloads
 * the list.
 */
package com.priretro.cx.child.purse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.PurseService;
import com.priretro.cx.child.common.retrofit.callback.ContextObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.common.widget.StateView;
import com.priretro.cx.child.purse.adapter.RechargeCoinAdapter;
import com.priretro.cx.child.purse.model.AlipayResponse;
import com.priretro.cx.child.purse.model.PayRequest;
import com.priretro.cx.child.purse.model.PriceListResponse;
import com.priretro.cx.child.purse.model.PriceModel;
import com.priretro.cx.child.purse.model.WechatPayResponse;
import com.priretro.cx.child.purse.widget.MultiLineRadioGroup;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.priretro.cx.common.pay.alipay.AlipayHelper;
import com.priretro.cx.common.pay.alipay.AlipayResult;
import com.priretro.cx.common.pay.wechat.WechatHelper;
import com.priretro.cx.common.util.DisplayUtils;
import com.priretro.cx.common.util.PriceFormatter;
import com.priretro.cx.common.util.StatusBarUtil;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.TitleBar;
import com.zaltatro.cx.child.common.util.AppInfoUtil;
import com.zaltatro.cx.child.common.util.UserSession;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, MainThreadSubscriber {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.multilineRadioGroup)
    MultiLineRadioGroup mMultiLineRadioGroup;

    @BindView(R.id.recharge_bean_balance_tv)
    TextView mRechargeBeanBalanceTv;

    @BindView(R.id.recharge_bean_name_tv)
    ImageView mRechargeBeanNameTv;

    @BindView(R.id.state_view)
    StateView mStateView;

    @BindView(R.id.recharge_root_cl)
    ConstraintLayout mRechargeRootCl;

    @BindView(R.id.recharge_header_cl)
    ConstraintLayout mRechargeHeaderCl;

    @BindView(R.id.alipay_rl)
    RelativeLayout mAlipayRl;

    @BindView(R.id.wechat_rl)
    RelativeLayout mWechatRl;

    @BindView(R.id.alipay_select_iv)
    ImageView mAlipaySelectIv;

    @BindView(R.id.wechat_select_iv)
    ImageView mWechatSelectIv;

    @BindView(R.id.recharge_tv)
    TextView mRechargeTv;

    @BindView(R.id.recharge_des_tv)
    TextView mRechargeDesTv;

    /**
     * Rebuilt from priceList on every successful, non-empty load.
     */
    private RechargeCoinAdapter adapter;

    /**
     * Starts the screen with no extras; everything it shows comes from the server.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RechargeActivity.class);
        context.startActivity(starter);
    }

    /**
     * Only the value 1 routes to Alipay in onClick; any other value takes the WeChat branch. It
     * changes only when the user taps one of the two payment rows.
     */
    private int payType = 1;  //1支付宝 2微信支付
    private PurseService apiService;  //服务API接口
    private AlipayHelper alipayPay;
    private WechatHelper wechatPay;
    /**
     * Replaced on each non-empty load. onClick and addRechargedBalance index it with the radio
     * group's selected position, which lines up because the adapter is built from this same list.
     */
    private List<PriceModel> priceList;

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so that message 0 or a WeChat result can reach onEventMainThread; it is
        // unregistered in onDestroy.
        EventBusUtil.register(this);
        setContentView(R.layout.purse_recharge_layout);
        ButterKnife.bind(this);
        setupTitleBar(mTitleBar);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.fitTitleBar(this, mTitleBar);
        mRechargeTv.setOnClickListener(this);
        mAlipayRl.setOnClickListener(this);
        mMultiLineRadioGroup.setMarginTop(DisplayUtils.dp2px(this, 15.0F));
        mWechatRl.setOnClickListener(this);
        apiService = ServiceCache.getService(PurseService.class);
        alipayPay = new AlipayHelper(this);
        wechatPay = new WechatHelper(this);
        // Set once here, so every Alipay payment started from this screen reports through it and
        // payByAlipay only has to start the payment. Confirming closes the dialog without changing
        // the balance.
        alipayPay.setPayCallback(new AlipayHelper.PayCallback() {
            @Override
            public void onSuccess(AlipayResult result) {
                onPaySuccess();
            }

            @Override
            public void onFailure(AlipayResult result) {
                onPayFailed();
            }

            @Override
            public void onConfirming(AlipayResult result) {
                ToastUtil.show("确认中");
                RechargeActivity.this.dismissLoadingDialog();
            }
        });

        // Both retry paths show the loading state and repeat the same price-list request.
        mStateView.setStateViewListener(new StateView.StateViewListener() {

            @Override
            public void onRetry() {
                super.onRetry();
                mStateView.showLoading();
                loadPriceList();
            }

            @Override
            public void onEmptyRetry() {
                super.onEmptyRetry();
                mStateView.showLoading();
                loadPriceList();
            }
        });

        loadPriceList();
    }

    /**
     * When the running activity receives a new intent, it replaces the stored intent and reloads
     * prices, so the list and balance are fetched again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mStateView.showLoading();
        loadPriceList();
    }

    private void loadPriceList() {
        apiService.getPriceList(0).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.transformer()).subscribe(new ContextObserver<ObjectResult<PriceListResponse>>(this) {
            @Override
            protected void onSuccess(ObjectResult<PriceListResponse> data) {
                // Content is shown only for a non-empty list; a null response, null data or an
                // empty list all show the empty state. Status bar icons are set light over content
                // and dark for the empty and error states.
                if (data != null && data.data != null && data.data.price_list != null && !data.data.price_list.isEmpty()) {
                    //填充数据
                    StatusBarUtil.setLightIcons(RechargeActivity.this);
                    mStateView.showContent();
                    // addRechargedBalance parses this text back with Float.valueOf, so the
                    // formatted value must stay a plain number that it accepts.
                    mRechargeBeanBalanceTv.setText(PriceFormatter.format(data.data.kcoin));
                    priceList = data.data.price_list;
                    adapter = new RechargeCoinAdapter(RechargeActivity.this, priceList);
                    mMultiLineRadioGroup.setAdapter(adapter);
                    mRechargeDesTv.setText(data.data.desc);
                } else {
                    StatusBarUtil.setDarkIcons(RechargeActivity.this);
                    mStateView.showEmpty();
                }
            }

            @Override
            protected boolean handleError(BaseError error) {
                mStateView.showError();
                mStateView.setErrorText(error.message);
                StatusBarUtil.setDarkIcons(RechargeActivity.this);
                return false;
            }
        });
    }

    private void setupImmersiveStatusBar() {
        // On API 21 and up, this lays content out behind the system bars, makes both bars
        // transparent, then pushes the title bar down by the status bar height. The margin change
        // is posted so it runs once the title bar has layout params, and it adds to the current
        // margin, so each call shifts the bar again.
        if (Build.VERSION.SDK_INT >= 21) {
            // Draw content behind the system bars
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            mTitleBar.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mTitleBar.getLayoutParams();
                    mlp.topMargin += DisplayUtils.getStatusBarHeight(RechargeActivity.this);
                    mTitleBar.setLayoutParams(mlp);
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_tv:

                showLoadingDialog();

                //充值支付
                PayRequest payRequest = new PayRequest();
                payRequest.phone_type = AppInfoUtil.getPhoneType();
                // The price id comes from the priceList entry at the radio group's selected
                // position.
                payRequest.price_id = priceList.get(mMultiLineRadioGroup.getSelectPostion()).getPrice_id();
                if (payType == 1) {
                    payByAlipay(payRequest);
                } else {
                    // Checked before any order is created, so without WeChat installed no server
                    // order is made and the dialog is closed.
                    if (!wechatPay.isWechatInstalled()) {
                        ToastUtil.show("你的手机未安装微信");
                        RechargeActivity.this.dismissLoadingDialog();
                        return;
                    } else {
                        payByWechat(payRequest);
                    }
                }
                break;
            case R.id.alipay_rl:
                // Tapping a row sets payType and swaps the two tag images so that only the chosen
                // method appears selected.
                payType = 1;
                mAlipaySelectIv.setImageResource(R.drawable.kid_me_wallet_charge_tag_alipay_select);
                mWechatSelectIv.setImageResource(R.drawable.kid_me_wallet_charge_tag_normal);
                break;
            case R.id.wechat_rl:
                payType = 2;
                mWechatSelectIv.setImageResource(R.drawable.kid_me_wallet_charge_tag_wechat_select);
                mAlipaySelectIv.setImageResource(R.drawable.kid_me_wallet_charge_tag_normal);
                break;
        }
    }

    /**
     * The server returns the order string, which goes to Alipay; the result comes back through the
     * pay callback set in onCreate.
     */
    private void payByAlipay(PayRequest payRequest) {
        showLoadingDialog();
        apiService.createAlipayOrder(payRequest).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.transformer()).subscribe(new ContextObserver<ObjectResult<AlipayResponse>>(this) {
            @Override
            protected void onSuccess(ObjectResult<AlipayResponse> data) {
                // The loading dialog stays up after this call; every branch of the callback set in
                // onCreate closes it.
                alipayPay.pay(data.data.request_params);
            }

            @Override
            protected boolean handleError(BaseError error) {
                // On an order error, this method only closes the dialog.
                RechargeActivity.this.dismissLoadingDialog();
                return false;
            }
        });

    }

    /**
     * Follows the same steps as PayListActivity's WeChat path: the server returns signed prepay
     * fields, which are copied into the standard WeChat request keys. The payment outcome returns
     * as message 6, not to this observer.
     */
    private void payByWechat(PayRequest payRequest) {
        showLoadingDialog();
        apiService.createWechatOrder(payRequest).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.transformer()).subscribe(new ContextObserver<ObjectResult<WechatPayResponse>>(this) {
            @Override
            protected void onSuccess(ObjectResult<WechatPayResponse> data) {
                try {
                    JSONObject req = new JSONObject();
                    req.put("appid", data.data.getAppid());
                    req.put("partnerid", data.data.getPartnerid());
                    req.put("prepayid", data.data.getPrepayid());
                    req.put("package", data.data.getPackageX());
                    req.put("noncestr", data.data.getNoncestr());
                    req.put("timestamp", data.data.getTimestamp());
                    req.put("sign", data.data.getSign());
                    wechatPay.pay(req);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("订单生成失败，请稍后再试");
                    RechargeActivity.this.dismissLoadingDialog();
                }
            }

            @Override
            protected boolean handleError(BaseError error) {
                RechargeActivity.this.dismissLoadingDialog();
                return false;
            }
        });

    }

    /**
     * Shared by the Alipay success callback and the WeChat ERR_OK branch.
     */
    private void onPaySuccess() {
        ToastUtil.show("支付成功");
        this.dismissLoadingDialog();
        addRechargedBalance();
    }


    /**
     * Adds the paid price's total to the displayed balance instead of reloading it from the
     * server. For example, a shown text of "20" and a selected entry with total 30 give 50, which
     * is shown through PriceFormatter and stored with updateKcoin. The radio selection must still
     * be the entry that was paid for.
     */
    private void addRechargedBalance(){
        float sourceBalance = Float.valueOf(mRechargeBeanBalanceTv.getText().toString());
        float newBalance = priceList.get(mMultiLineRadioGroup.getSelectPostion()).getTotal() + sourceBalance;
        mRechargeBeanBalanceTv.setText(PriceFormatter.format(newBalance));
        //修改本地用户余额
        UserSession.getInstance().updateKcoin(newBalance);
    }

    private void onPayFailed() {
        ToastUtil.show("支付失败");
        this.dismissLoadingDialog();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        // Message 0 reloads the price list, and message 6 carries a WeChat BaseResp; other codes
        // are ignored.
        switch (msg.what) {
            case 0:
                loadPriceList();
                break;
            // 微信支付结果
            case 6:
                BaseResp resp = (BaseResp) msg.payload;
                // Only pay responses are handled. Cancel and failure just show a toast and leave
                // the balance unchanged.
                if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    switch (resp.errCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            onPaySuccess();
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            ToastUtil.show("支付取消");
                            break;
                        default:
                            ToastUtil.show("支付失败");
                            break;
                    }
                }
                // Closes the dialog for every message 6, whatever the response type.
                this.dismissLoadingDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the start of onCreate.
        EventBusUtil.unregister(this);
    }
}
