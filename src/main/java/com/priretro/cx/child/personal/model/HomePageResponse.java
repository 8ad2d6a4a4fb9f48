package com.priretro.cx.child.personal.model;

import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.main.model.Song;

import java.util.List;

/**
 * 主页 反参
 */

public class HomePageResponse {
    public String image_url;    // 主播头像
    public String nickname;     // 用户名
    public String desc;         // 主播描述
    public String veri_title;   // 描述条
    public int    song_cnt;     // 歌曲数量
    public long   fans_count;   // 粉丝数量
    public int    is_attention; // 是否关注该用户
    public int    album_cnt;    // 专辑数量
    public int    type;         // 用户类型
    /**
     * Either list may be null if the response omits it, so check before iterating.
     */
    public List<Song>  song_list;   // 歌曲列表
    public List<Album> album_list;  // 专辑列表
    /**
     * Tags for the user shown on the home page; may be null when the response omits them.
     */
    public List<String> tags;
}
