package com.priretro.cx.child.entry.entity;

/**
 * The user part of a login result (and of saveUserInfo); id is the numeric account id as a string.
 */
public class UserInfomation {
    /**
     * Holds a number but is typed as a string, so callers must parse it.
     */
    private String id;
    private String userName;
    private String userIco;
    private int userType;
    private String userId;
    private String token;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIco() {
        return userIco;
    }

    public int getUserType() {
        return userType;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * userId and token are the only fields with setters. The other fields cannot be changed by
     * code in this class.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
