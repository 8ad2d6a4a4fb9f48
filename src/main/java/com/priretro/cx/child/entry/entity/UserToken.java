package com.priretro.cx.child.entry.entity;

/**
 * The token part of a login result.
 */
public class UserToken {
    /**
     * Read-only here: the fields have no setters and no constructor.
     */
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
