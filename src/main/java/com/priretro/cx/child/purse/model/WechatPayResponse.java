package com.priretro.cx.child.purse.model;

import com.google.gson.annotations.SerializedName;

/**
 * Prepay parameters for the WeChat SDK. The key "package" is a Java keyword, so its field is
 * packageX.
 */
public class WechatPayResponse {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Without this mapping, the JSON key "package" would not reach packageX and the getter would
     * return null.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    /**
     * timestamp is kept as a String, exactly as received.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
