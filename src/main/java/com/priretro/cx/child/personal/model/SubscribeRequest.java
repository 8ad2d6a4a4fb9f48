/*
 * Request body that names the album to subscribe to by its id.
 */
package com.priretro.cx.child.personal.model;

/**
 * 用户订阅专辑 请求参数
 */

public class SubscribeRequest {
    // 传入专辑id
    public int album_id;

    public SubscribeRequest(int album_id) {
        this.album_id = album_id;
    }
}
