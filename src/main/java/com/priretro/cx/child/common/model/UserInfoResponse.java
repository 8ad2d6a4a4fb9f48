package com.priretro.cx.child.common.model;

/**
 * A user looked up by the server; findBackPwd returns the id that setPwdWithoutLogin takes as userId.
 */
public class UserInfoResponse {
    /**
     * A String, matching the userId that setPwdWithoutLogin takes.
     */
    public String id;
}
