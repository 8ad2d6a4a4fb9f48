/*
 * Request body that names the account to follow by its id.
 */
package com.priretro.cx.child.personal.model;

/**
 * 关注用户 请求参数
 */

public class FollowRequest {
    // 用户Id 主播Id
    public int pub_account_id;

    public FollowRequest(int pub_account_id) {
        this.pub_account_id = pub_account_id;
    }
}
