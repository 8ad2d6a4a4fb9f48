/*
 * Holds the fields of a third-party login request. platform starts at 2, while the other ints
 * start at 0 and the strings at null.
 */
package com.priretro.cx.child.entry.entity;

public class ThirdLoginRequest {

    public String openid;

    public String image_uri;

    public String nickname;

    public String open_key;

    public String pf;

    public int channel_id;

    public String ip;

    public String key1;

    public String key2;

    public int login_type;

    public int platform = 2;
}
