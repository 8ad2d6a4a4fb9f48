/*
 * Shows an order passed in through start and lets the user pay it with Alipay or WeChat, then
 * reports a successful payment to the server. The PayInfo travels as the "orderInfo" extra and is
 * read once in onCreate. Alipay is paid directly from that PayInfo, and its success callback
 * starts the report. WeChat first asks the server for signed prepay fields and hands them to
 * WechatHelper; the outcome comes back later as an EventBus message with what 6. A confirmed
 * report posts message 22 with the payment result and closes the screen. A failed Alipay report
 * and a cancelled or failed WeChat payment post 23.
 */
package com.priretro.cx.child.purse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.retrofit.RxSchedulers;
import com.priretro.cx.child.common.retrofit.ServiceCache;
import com.priretro.cx.child.common.retrofit.api.CommonParams;
import com.priretro.cx.child.common.retrofit.api.PurseService;
import com.priretro.cx.child.common.retrofit.callback.ContextObserver;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.child.purse.model.WechatPayResponse;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.event.MainThreadSubscriber;
import com.priretro.cx.common.pay.alipay.AlipayHelper;
import com.priretro.cx.common.pay.alipay.AlipayResult;
import com.priretro.cx.common.pay.model.PayInfo;
import com.priretro.cx.common.pay.wechat.WechatHelper;
import com.priretro.cx.common.util.NetworkUtils;
import com.priretro.cx.common.util.ToastUtil;
import com.priretro.cx.common.widget.TitleBar;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付列表界面
 */
public class PayListActivity extends BaseActivity implements View.OnClickListener, MainThreadSubscriber {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.radio_group)
    RadioGroup mRg;
    @BindView(R.id.radio_ali_pay)
    RadioButton mAliPay;
    @BindView(R.id.radio_wechat_pay)
    RadioButton mWeChatPay;
    @BindView(R.id.tv_cancel_pay)
    TextView mCancelTv;
    @BindView(R.id.tv_sure_pay)
    TextView mSurePayTv;
    @BindView(R.id.tv_money)
    TextView mPayMoneyTv;
    @BindView(R.id.tv_order_content)
    TextView mOrderContentTv;

    /**
     * Created on the first WeChat payment and reused for later ones.
     */
    private WechatHelper wechatPay;
    /**
     * Obtained from ServiceCache in onCreate; all three server calls on this screen go through it.
     */
    private PurseService apiService;

    /**
     * The order being paid; it stays null when the starting intent carries no "orderInfo" extra.
     */
    private PayInfo payInfo;

    /**
     * The PayInfo goes under the "orderInfo" key that loadOrderInfo reads back with getParcelable,
     * so the two keys must stay identical.
     */
    public static void start(Context context, PayInfo payInfo) {
        Intent intent = new Intent(context, PayListActivity.class);
        intent.putExtra("orderInfo", payInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_list);
        ButterKnife.bind(this);
        setupActivity(this);
        setupTitleBar(mTitleBar);
        // Registered before any payment starts so that the WeChat result, which arrives through
        // EventBus, can reach onEventMainThread.
        EventBusUtil.register(this);
        // Must run after ButterKnife.bind because it writes the price and order name into the
        // bound text views.
        loadOrderInfo();
        apiService = ServiceCache.getService(PurseService.class);
        mCancelTv.setOnClickListener(this);
        mSurePayTv.setOnClickListener(this);
    }

    private void loadOrderInfo(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            payInfo = bundle.getParcelable("orderInfo");
            if (payInfo != null){
                mPayMoneyTv.setText(payInfo.getOrderPrice());
                mOrderContentTv.setText(payInfo.getOrderName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_pay:
                finish();
                break;
            case R.id.tv_sure_pay:
                submitPay();
                break;
        }
    }

    /**
     * Alipay is checked first. A RadioGroup keeps at most one button checked; with neither
     * checked, only a prompt toast is shown.
     */
    private void submitPay() {
        if (mAliPay.isChecked()) {
            payByAlipay();
        } else if (mWeChatPay.isChecked()) {
            payByWechat();
        } else {
            ToastUtil.show("请选择支付方式");
        }
    }

    private void payByAlipay() {
        // A new helper is made for each attempt. Only onSuccess has a body, and it hands the
        // result to reportAlipayResult.
        AlipayHelper alipayPay = new AlipayHelper(this);
        alipayPay.pay(payInfo);
        alipayPay.setPayCallback(new AlipayHelper.PayCallback() {
            @Override
            public void onSuccess(AlipayResult result) {
                reportAlipayResult(result);
            }

            @Override
            public void onFailure(AlipayResult result) {

            }

            @Override
            public void onConfirming(AlipayResult result) {

            }
        });
    }

    /**
     * Sends the order number and the AlipayResult object to the server. If the server accepts it,
     * the same result object rides on message 22, so listeners get what Alipay returned, and then
     * the screen closes.
     */
    private void reportAlipayResult(final AlipayResult alipayResult) {
        Map<String, Object> params = CommonParams.buildCommonParams(this);
        // The inner map holds orderSn, payResultData and the fields added by addDeviceInfo, and is
        // nested under the "data" key of the common params.
        Map<String, Object> dou = new HashMap<>();
        dou.put("orderSn", payInfo.getOrderNo());
        dou.put("payResultData", alipayResult);
        CommonParams.addDeviceInfo(this, dou);
        params.put("data", dou);
        // The request runs on the io scheduler and its callbacks on the main thread, so the UI and
        // EventBus calls inside them happen on the UI thread.
        apiService.notifyAlipaySuccess(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.transformer()).subscribe(new ContextObserver<ObjectResult>(this) {
            @Override
            protected void onSuccess(ObjectResult data) {
                dismissLoadingDialog();
                EventMessage msg = new EventMessage(22);
                msg.payload = alipayResult;
                EventBusUtil.post(msg);
                finish();
            }

            @Override
            protected boolean handleError(BaseError error) {
                dismissLoadingDialog();
                ToastUtil.show(error.message);
                // A failed Alipay report also posts message 23; the WeChat report does not.
                EventBusUtil.post(new EventMessage(23));
                return false;
            }
        });
    }

    private void payByWechat() {
        if (wechatPay == null) {
            wechatPay = new WechatHelper(this);
        }
        // An order without a number is stopped here, before any server call.
        if (TextUtils.isEmpty(payInfo.getOrderNo())){
            ToastUtil.show("订单信息有异常");
            return;
        }
        Map<String, Object> params = CommonParams.buildCommonParams(this);
        Map<String, Object> dou = new HashMap<>();
        // The device IP and the order number are sent so that the server can create the WeChat
        // prepay order.
        dou.put("ip", NetworkUtils.getIpAddress());
        dou.put("orderSn", payInfo.getOrderNo());
        CommonParams.addDeviceInfo(this, dou);
        params.put("data", dou);
        apiService.unifiedWechatPay(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.transformer()).subscribe(new ContextObserver<ObjectResult<WechatPayResponse>>(this) {
            @Override
            protected void onSuccess(ObjectResult<WechatPayResponse> data) {
                try {
                    // The server's fields are copied one for one into the standard WeChat pay
                    // request keys, with "package" taken from getPackageX. The payment outcome
                    // does not return to this observer; it arrives as message 6.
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
                    // If building the request fails, the user gets a try-later toast and the
                    // dialog is closed.
                    e.printStackTrace();
                    ToastUtil.show("订单生成失败，请稍后再试");
                    dismissLoadingDialog();
                }
            }

            @Override
            protected boolean handleError(BaseError error) {
                dismissLoadingDialog();
                ToastUtil.show("订单信息有异常");
                return false;
            }
        });

    }

    /**
     * Acts only on message 6, whose payload must be a WeChat BaseResp; other what values are
     * ignored. For a pay response, ERR_OK goes to the server report, while cancel and every other
     * code show a toast and post 23.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        // 微信支付结果
        if (msg.what == 6) {
            BaseResp resp = (BaseResp) msg.payload;
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        reportWechatResult(resp);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ToastUtil.show("支付取消");
                        EventBusUtil.post(new EventMessage(23));
                        break;
                    default:
                        ToastUtil.show("支付失败");
                        EventBusUtil.post(new EventMessage(23));
                        break;
                }
            }
            // Runs for every message 6, even one whose response is of another type.
            dismissLoadingDialog();
        }
    }

    /**
     * Mirrors reportAlipayResult, except that it serializes the BaseResp to a JSON string with
     * Gson instead of sending the object. It also does not post 23 when the report fails.
     */
    private void reportWechatResult(final BaseResp wechatResult) {
        Map<String, Object> params = CommonParams.buildCommonParams(this);
        Map<String, Object> dou = new HashMap<>();
        dou.put("orderSn", payInfo.getOrderNo());
        dou.put("payResultData", new Gson().toJson(wechatResult));
        CommonParams.addDeviceInfo(this, dou);
        params.put("data", dou);
        apiService.notifyWechatSuccess(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(RxSchedulers.transformer()).subscribe(new ContextObserver<ObjectResult>(this) {
            @Override
            protected void onSuccess(ObjectResult data) {
                dismissLoadingDialog();
                EventMessage msg = new EventMessage(22);
                msg.payload = wechatResult;
                EventBusUtil.post(msg);
                finish();
            }

            @Override
            protected boolean handleError(BaseError error) {
                dismissLoadingDialog();
                ToastUtil.show(error.message);
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the destroyed activity stops receiving events.
        EventBusUtil.unregister(this);
    }
}
