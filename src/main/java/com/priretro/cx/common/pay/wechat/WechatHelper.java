package com.priretro.cx.common.pay.wechat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付：把服务端下发的预支付参数交给微信，结果由 WXPayEntryActivity 以事件 6 发出。
 */
public class WechatHelper {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private final IWXAPI wxApi;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WechatHelper(Activity activity) {
        wxApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), APP_ID);
        wxApi.registerApp(APP_ID);
    }

    public boolean isWechatInstalled() {
        return wxApi.isWXAppInstalled();
    }

    /**
     * Keys: appid, partnerid, prepayid, package, noncestr, timestamp, sign. When the request cannot
     * be handed to WeChat, no result would ever come back, so a failed pay result is posted on the
     * same event as WXPayEntryActivity's.
     */
    public void pay(JSONObject json) throws JSONException {
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.packageValue = json.getString("package");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("sign");
        if (!wxApi.sendReq(req)) {
            final PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
            resp.errStr = "微信支付请求发送失败";
            resp.prepayId = req.prepayId;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    EventMessage message = new EventMessage(6);
                    message.payload = resp;
                    EventBusUtil.post(message);
                }
            });
        }
    }
}
