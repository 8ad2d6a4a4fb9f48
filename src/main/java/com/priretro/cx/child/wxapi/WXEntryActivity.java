/*
 * WeChat callback activity built on Umeng's WXCallbackActivity. Beyond the inherited handling, it
 * only adds a helper that shows app-extension info as a toast.
 */
package com.priretro.cx.child.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    public void onMessageReceived(WXMediaMessage wxMediaMessage) {
    }

    public void showExtInfo(WXMediaMessage wxMediaMessage) {
        // Shows a short toast only when the message carries a WXAppExtendObject; a null message or
        // any other media is ignored.
        if (null != wxMediaMessage && wxMediaMessage.mediaObject != null
                && (wxMediaMessage.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject appdata = (WXAppExtendObject) wxMediaMessage.mediaObject;
            Toast.makeText(this, appdata.extInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
