package com.priretro.cx.child.common.model;

import java.util.List;

/**
 * account info
 */

public class Account {

    public String img_url;
    // 	账号ID	int		Y
    public int account_id;
    // 	用户昵称	string		Y
    public String nickname;
    // 	用户擅长通道列表	string array	["占位"]	N
    public List<String> good_at;
    // 	用户认证信息	string	""	N
    public String veri_title;

    /**
     * Same type Album uses; stays null when not set.
     */
    public LastUpdateStory last_update;
}
