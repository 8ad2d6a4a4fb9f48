/*
 * Defines the contract between the forgot-password and change-password screens and their
 * presenter. The actions side takes phone, SMS code and password requests plus cleanup. The view
 * side receives messages, loading state, send-code button updates and the password-changed signal.
 */
package com.priretro.cx.child.entry.login;

/**
 * 忘记密码/修改密码的管理契约
 */

public interface PhoneAccountContract {

    interface PhoneAccountActions {
        // 获取验证码
        void sendSmsCode(String phone);

        // 忘记密码, 登录校验
        void login(String phone, String code);

        // 修改密码
        void changePassword(String oldPsd, String newPsd, String userId);

        // 释放订阅
        void dispose();
    }

    interface PhoneAccountView {
        void showToast(String msg);

        void setSendCodeText(String verificationCode);

        void setSendCodeEnabled(boolean enabled);

        void showLoading();

        void hideLoading();

        void onPasswordChanged();
    }

}
