package com.priretro.cx.child.common.model;

/**
 * 修改用户资料 请求参数; only the fields that are set are sent.
 */
public class UserInfoRequest {
    public String img_uri;
    public String nickname;

    /**
     * Setters return this so a request can be built in one chain.
     */
    public UserInfoRequest setImg_uri(String img_uri) {
        this.img_uri = img_uri;
        return this;
    }

    public UserInfoRequest setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }
}
