// Stand-in for Umeng share (com.umeng.socialize, not served): collects one share and hands it to the
// platform's client app. This stand-in answers as a phone without WeChat or QQ installed does: the
// share starts, then fails through the listener's onError.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        // No client app is installed, so nothing can take the share.
        callback.onError(platform, new Throwable("没有安装应用: " + clientName(platform)));
    }

    private static String clientName(SHARE_MEDIA platform) {
        return platform == null ? "未指定分享平台" : platform.getClientName();
    }
}
