/*
 * Pairs a device serial number with a mobile number for a verification-code request.
 */
package com.priretro.cx.child.entry.entity;

public class CaptchaRequest {

    //设备序列号
    public String deviceSn;
    //手机号码
    public String mobile;

    public CaptchaRequest(String deviceSn, String mobile) {
        this.deviceSn = deviceSn;
        this.mobile = mobile;
    }
}
