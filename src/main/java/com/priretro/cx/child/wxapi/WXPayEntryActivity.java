/*
 * Receives WeChat payment results. The SDK handler created in onCreate parses the launching intent
 * and calls onResp. onResp logs the response, posts pay results on the event bus as an
 * EventMessage with code 6 holding the response, and closes the screen.
 */
package com.priretro.cx.child.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.ui.BaseActivity;
import com.priretro.cx.common.event.EventBusUtil;
import com.priretro.cx.common.event.EventMessage;
import com.priretro.cx.common.log.Logger;
import com.priretro.cx.common.pay.wechat.WechatHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调Activity
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // Both intents go through this one handler, so onNewIntent depends on onCreate having set
        // it.
        wxApi = WXAPIFactory.createWXAPI(this, WechatHelper.APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.log(TAG, "onPayFinish, errCode = " + resp.errCode);
        Logger.log(TAG, "onPayFinish, errStr = " + resp.errStr);
        Logger.log(TAG, "onPayFinish, openId = " + resp.openId);
        // Only pay commands are posted; other response types just close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventMessage message = new EventMessage(6);
            message.payload = resp;
            EventBusUtil.post(message);
        }
        // Runs for every response, so the screen never stays open after a result.
        finish();
    }

}
