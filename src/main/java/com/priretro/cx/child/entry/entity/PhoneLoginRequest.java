/*
 * Collects the fields of a phone login request. Fields that are never set stay null.
 */
package com.priretro.cx.child.entry.entity;

public class PhoneLoginRequest {

    // 短信验证码
    public String smsCode;
    //手机账号
    public String mobile;
    //密码
    public String password;
    //设备序列号
    public String deviceSn;

    /**
     * Each setter returns this, so calls chain, as in new
     * PhoneLoginRequest().setMobile(m).setSmsCode(c).setDeviceSn(sn).
     */
    public PhoneLoginRequest setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    public PhoneLoginRequest setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public PhoneLoginRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public PhoneLoginRequest setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
        return this;
    }
}
