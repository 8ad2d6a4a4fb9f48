/*
 * Wraps ShareSDK for third-party login with WeChat or QQ, and for sharing web pages and music to a
 * WeChat chat or Moments. Each login or share looks up a Platform, stores it in the shared
 * platform field, attaches a listener and then starts the action. SDK callbacks are reposted to
 * the main thread through mainHandler and go to whichever LoginCallback or ShareCallback is set
 * when they run. Set the callback before starting. Call clearListener when done; since one field
 * holds the platform, it only detaches the listener of the latest action.
 */
package com.zaltatro.cx.child.common.util;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.tencent.qq.TencentSSOClientNotInstalledException;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.common.util.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class ShareHelper {
    /**
     * Login codes accepted by login and mapped to SDK names in getLoginPlatformName.
     */
    public static final int PLATFORM_WECHAT = 1; // 微信
    public static final int PLATFORM_QQ = 2; // QQ

    /**
     * Channel codes read only by doShare. PLATFORM_WECHAT has the same value 1 as
     * SHARE_WECHAT_TYPE, so shareWebPage and shareMusic, which pass it, reach WeChat chats.
     */
    private static final int SHARE_WECHAT_TYPE = 1;
    private static final int SHARE_MOMENTS_TYPE = 2;

    /**
     * Every SDK callback is posted here, so callers always get results on the main thread,
     * whatever thread the SDK reports from.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Overwritten by each login and each share; clearListener acts only on the value stored last.
     */
    private Platform platform;
    private LoginCallback loginCallback;
    private ShareCallback shareCallback;

    /**
     * Source-only marker annotations that document which int constants a parameter takes. They
     * list no values, so nothing checks the ints passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlatformType {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ShareChannel {

    }

    /**
     * Results arrive on the main thread. onSuccess hands back the requested platform code together
     * with the SDK Platform object.
     */
    public interface LoginCallback {
        void onSuccess(@PlatformType int platformType, Platform platform);

        void onFailure(String message);
    }

    public interface ShareCallback {
        void onSuccess();

        void onFailure(String message);
    }

    /**
     * Returns nothing: the outcome comes only through loginCallback. A stored authorisation is
     * removed first, so each call runs a fresh authorisation. A code other than the two constants
     * maps to an empty platform name.
     */
    public void login(@PlatformType int platformType) {
        platform = ShareSDK.getPlatform(getLoginPlatformName(platformType));
        if (platform.isAuthValid()) {
            // remove auth when authorized
            platform.removeAccount(true);
        }
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loginCallback != null) {
                            loginCallback.onSuccess(platformType, platform);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, final Throwable throwable) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        throwable.printStackTrace();
                        // A missing WeChat client and a missing QQ client (either of the two QQ
                        // exception types) get their own messages. Any other error gets a generic
                        // retry message.
                        if (throwable instanceof WechatClientNotExistException) {
                            if (loginCallback != null) {
                                loginCallback.onFailure("手机未安装微信");
                            }
                        } else if (throwable instanceof QQClientNotExistException
                                || throwable instanceof TencentSSOClientNotInstalledException) {
                            if (loginCallback != null) {
                                loginCallback.onFailure("手机未安装QQ");
                            }
                        } else {
                            if (loginCallback != null) {
                                loginCallback.onFailure("第三方登录失败，请重试");
                            }
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loginCallback != null) {
                            loginCallback.onFailure("已取消登录");
                        }
                    }
                });
            }
        });
        platform.SSOSetting(false);
        // The listener is attached before this call starts the request, so no result can arrive
        // without a listener to receive it.
        platform.showUser(null);
    }

    /**
     * Moments gets no description text. With a null or empty thumb, the bundled logo is decoded
     * into a bitmap and sent as image data instead of an image URL.
     */
    public void shareWebPageToMoments(@NonNull String title, @Nullable String thumb, @NonNull String webPageUrl) {
        // 设置分享分享参数
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setUrl(webPageUrl);
        if (TextUtils.isEmpty(thumb)) {
            shareParams.setImageData(BitmapFactory.decodeResource(ChildApplication.getInstance().getResources(), R.drawable.logo));
        } else {
            shareParams.setImageUrl(thumb);
        }
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        doShare(SHARE_MOMENTS_TYPE, shareParams);
    }

    /**
     * Sends a web page card to a WeChat chat. A null or empty thumb falls back to the kid_logo
     * drawable, decoded in memory.
     */
    public void shareWebPage(@NonNull String title, @NonNull String description, @Nullable String thumb, @NonNull String webPageUrl) {
        // 设置分享分享参数
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setText(description);
        shareParams.setUrl(webPageUrl);
        if (TextUtils.isEmpty(thumb)) {
            shareParams.setImageData(BitmapFactory.decodeResource(ChildApplication.getInstance().getResources(), R.drawable.kid_logo));
        } else {
            shareParams.setImageUrl(thumb);
        }
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        doShare(PLATFORM_WECHAT, shareParams);
    }

    /**
     * Works like shareWebPage but as a music card: webPageUrl is the card link and musicPlayUrl
     * goes to setMusicUrl.
     */
    public void shareMusic(@NonNull String title, @NonNull String description, @Nullable String thumb, @NonNull String webPageUrl, @NonNull String musicPlayUrl) {
        // 设置分享分享参数
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(title);
        shareParams.setText(description);
        shareParams.setUrl(webPageUrl);
        if (TextUtils.isEmpty(thumb)) {
            shareParams.setImageData(BitmapFactory.decodeResource(ChildApplication.getInstance().getResources(), R.drawable.kid_logo));
        } else {
            shareParams.setImageUrl(thumb);
        }
        shareParams.setMusicUrl(musicPlayUrl);
        shareParams.setShareType(Platform.SHARE_MUSIC);
        doShare(PLATFORM_WECHAT, shareParams);
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * Detaches only the latest platform's listener. Runnables already posted to mainHandler still
     * run and reach the callbacks.
     */
    public void clearListener() {
        if (platform != null) {
            platform.setPlatformActionListener(null);
        }
    }

    /**
     * Replaces the platform field, so a later clearListener no longer reaches the platform of an
     * earlier login.
     */
    private void doShare(@ShareChannel final int shareType, final Platform.ShareParams shareParams) {
        platform = ShareSDK.getPlatform(getSharePlatformName(shareType));
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (shareCallback != null) {
                            shareCallback.onSuccess();
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, final Throwable throwable) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        throwable.printStackTrace();
                        // Missing WeChat is recognised by comparing toString with the class name,
                        // which only matches when the exception has no message. In that case a
                        // toast is shown and the ShareCallback is not called.
                        if (throwable.toString().equals("cn.sharesdk.wechat.utils.WechatClientNotExistException")) {
                            ToastUtil.show("您尚未安装微信客户端，请先安装");
                        } else {
                            if (shareCallback != null) {
                                shareCallback.onFailure("分享失败，请重试");
                            }
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (shareCallback != null) {
                            shareCallback.onFailure("已取消分享");
                        }
                    }
                });
            }
        });
        platform.share(shareParams); // 执行图文分享
    }

    private String getLoginPlatformName(int platformType) {
        switch (platformType) {
            case PLATFORM_WECHAT:
                return Wechat.NAME;
            case PLATFORM_QQ:
                return QQ.NAME;
            default:
                // Any other code yields an empty name.
                return "";
        }
    }

    private String getSharePlatformName(int shareType) {
        switch (shareType) {
            case SHARE_WECHAT_TYPE:
                return Wechat.NAME;
            case SHARE_MOMENTS_TYPE:
                return WechatMoments.NAME;
            default:
                return "";
        }
    }

}
