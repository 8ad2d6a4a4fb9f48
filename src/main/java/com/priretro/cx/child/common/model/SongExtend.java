package com.priretro.cx.child.common.model;

import com.priretro.cx.child.main.model.Song;

/**
 * 扩展歌曲信息，包括用户是否关注歌单信息
 */
public class SongExtend extends Song{

    //是否关注发布Story的页面
    public int is_attention;


}
