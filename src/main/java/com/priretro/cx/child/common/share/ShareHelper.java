/*
 * Shares a web link through the share SDK. share builds a ShareAction for one platform with the
 * title as text, attaches a web card carrying URL, title, description and thumbnail, and starts
 * it. Results go to an optional ShareCallback.
 */
package com.priretro.cx.child.common.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.priretro.cx.child.R;
import com.priretro.cx.child.common.model.ShareInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {
    private ShareCallback shareCallback;

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void share(Context mContext, SHARE_MEDIA shareMedia, ShareInfo shareInfo) {
        // The context is cast to Activity, so callers must pass an Activity.
        ShareAction shareAction = new ShareAction((Activity) mContext);
        shareAction.setPlatform(shareMedia);
        shareAction.withText(shareInfo.getShareTitle());

        UMWeb umWeb = new UMWeb(shareInfo.getShareUrl());
        umWeb.setTitle(shareInfo.getShareTitle());
        // An empty image URL falls back to the bundled logo drawable for the thumbnail.
        if (TextUtils.isEmpty(shareInfo.getShareImageUrl())) {
            umWeb.setThumb(new UMImage(mContext, R.drawable.logo));
        }else{
            umWeb.setThumb(new UMImage(mContext, shareInfo.getShareImageUrl()));
        }
        umWeb.setDescription(shareInfo.getShareContent());
        shareAction.withMedia(umWeb);

        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (shareCallback != null) {
                    shareCallback.onSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (shareCallback != null) {
                    // Passes the throwable's message, which may be null.
                    shareCallback.onFailure(throwable.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).share();

    }

    public interface ShareCallback {
        void onSuccess();

        void onFailure(String message);
    }
}
