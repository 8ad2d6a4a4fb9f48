package com.priretro.cx.child.entry.entity;

/**
 * Holds a login result in two parts, user information and token information, each with a plain
 * getter and setter. Either part stays null until it is set.
 */
public class LoginResponse {
    private UserInfomation userInfo;
    private UserToken tokenInfo;

    public UserInfomation getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfomation userInfo) {
        this.userInfo = userInfo;
    }

    public UserToken getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(UserToken tokenInfo) {
        this.tokenInfo = tokenInfo;
    }
}
