package com.priretro.cx.child.common.model;

/**
 * 推送绑定设备Token请求
 */
public class PushBindRequest {

    /**
     * Note the argument order: token first, then type.
     */
    public PushBindRequest(String token, String type) {
        this.device_token = token;
        this.device_type = type;
    }

    //设备类型	String		android /ios
    public String device_type;

    //设备 token	String		Y
    public String device_token;

}
