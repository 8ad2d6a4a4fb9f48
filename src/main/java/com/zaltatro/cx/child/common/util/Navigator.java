/*
 * Gathers the app's screen entry points in one static class: login, home page, album detail, web
 * view, photo picker and feedback. Each method either builds an Intent itself or hands off to the
 * target activity's own start helper. The feedback method also attaches extra info (the channel id
 * and, when logged in, the account id) before opening the feedback screen.
 */
package com.zaltatro.cx.child.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.priretro.cx.child.common.image.PhotoSelectActivity;
import com.priretro.cx.child.common.ui.WebViewActivity;
import com.priretro.cx.child.entry.login.LoginActivity;
import com.priretro.cx.child.main.album.AlbumDetailActivity;
import com.priretro.cx.child.personal.homepage.HomePageActivity;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class Navigator {
    public static void startLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void openHomePage(Context context, int accountId){
        HomePageActivity.start(context,accountId);
    }

    public static void openAlbumDetail(Context context, int albumId) {
        // This is the only entry point that ignores a null context.
        if (context == null)
            return;

        AlbumDetailActivity.start(context, albumId);
    }

    public static void sendFeedback() {
        // Extra info sent with feedback, under the keys "channelId" and "accoutId"; the account id
        // is added only when a user is logged in.
        JSONObject feedbackExtJson = new JSONObject();
        try {
            feedbackExtJson.put("channelId", AppInfoUtil.getChannelId());
            if (UserSession.getInstance().isLoggedIn()) {
                feedbackExtJson.put("accoutId", UserSession.getInstance().getCurrentUser().getAccountId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Puts the same key again; JSONObject.put replaces the earlier value.
        try {
            if (UserSession.getInstance().isLoggedIn())
                feedbackExtJson.put("accoutId", UserSession.getInstance().getCurrentUser().getAccountId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FeedbackAPI.setAppExtInfo(feedbackExtJson);
        FeedbackAPI.openFeedbackActivity();
    }

    public static void openWebView(Context context, String url, String title) {
        // WebViewActivity.start takes the title before the url, the reverse of this method's
        // order.
        WebViewActivity.start(context, title, url);

    }
    
    public static void openPhotoSelect(Activity from, boolean showTakePhoto, boolean showSelectFromLib, boolean needCropPhoto
        , int maxNum, int selectedNum, String photoType, Parcelable cropParas, String customConfirmText, int requestCode) {
        
        
        // Each option goes under a PhotoSelectActivity constant key. photoType is stored under
        // EXTRA_SAVE_PATH, and the confirm text uses the literal key "custom_confirm_text".
        Bundle params = new Bundle();
        params.putBoolean(PhotoSelectActivity.EXTRA_SHOW_TAKE_PHOTO, showTakePhoto);
        params.putBoolean(PhotoSelectActivity.EXTRA_SHOW_SELECT_FROM_LIB, showSelectFromLib);
        params.putBoolean(PhotoSelectActivity.EXTRA_NEED_CROP_PHOTO, needCropPhoto);
        params.putInt(PhotoSelectActivity.EXTRA_MAX_SELECT_NUM, maxNum);
        params.putInt(PhotoSelectActivity.EXTRA_SELECTED_NUM, selectedNum);
        params.putString(PhotoSelectActivity.EXTRA_SAVE_PATH, photoType);
        params.putParcelable(PhotoSelectActivity.EXTRA_CROP_PARAS, cropParas);
        params.putString("custom_confirm_text", customConfirmText);
        Intent intent = new Intent(from, PhotoSelectActivity.class);
        intent.putExtras(params);
        // The picker's result comes back to from.onActivityResult with this requestCode.
        from.startActivityForResult(intent, requestCode);
    }

}
