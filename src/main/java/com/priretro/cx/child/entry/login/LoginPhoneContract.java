/*
 * Defines the two sides of the phone login screen. The actions side takes the user's requests to
 * the presenter. The view side is how the presenter reports back: messages, loading state, the
 * send-code button and the login result.
 */
package com.priretro.cx.child.entry.login;

import android.content.Context;

/**
 * 登录界面管理契约
 */
public interface LoginPhoneContract {
    interface LoginPhoneActions {
        // 获取验证码
        void sendSmsCode(Context context, String phone);

        // 登录
        void loginByCode(final Context context, String phone, String code, String smsKey);

        //通过密码登录
        void loginWithPassword(String phone, String password);

        //取消计时器
        void cancelCountdown();

        void stop();

        // 重置密码
        void resetPassword(String phone, String code);

        void dispose();
    }

    /**
     * Every call here comes from the presenter. An implementation with no send-code control may
     * leave the two send-code methods empty.
     */
    interface LoginPhoneView {
        void showToast(String msg);

        void onLoginSuccess(boolean bindPhone, String userName);

        void setSendCodeText(String verificationCode);

        void setSendCodeEnabled(boolean enabled);

        void showLoading();

        void hideLoading();
    }

}
