// Stand-in for Umeng share (com.umeng.socialize.bean, not served): the share platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信");

    private final String clientName;

    SHARE_MEDIA(String clientName) {
        this.clientName = clientName;
    }

    /** Name of the client app that carries out shares to this platform. */
    public String getClientName() {
        return clientName;
    }
}
