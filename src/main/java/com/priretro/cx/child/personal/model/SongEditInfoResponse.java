package com.priretro.cx.child.personal.model;

/**
 * 歌曲编辑信息 反参
 */

public class SongEditInfoResponse {
    // 歌曲编号
    public String song_hash;
    // 文件扩展名
    public String ext_name;
    // 歌曲封面图的id
    public String img_uri;
    // 歌曲封面链接
    public String img_url;
    // 标题
    public String name;
    // 概述
    public String desc;
    // 年龄分类字符串
    public String age_classes_str;
    // 年龄分类id
    public int age_classes_id;
    // 主题分类字符串
    public String theme_classes_str;
    // 主题分类id
    public int theme_classes_id;
    // 所属专辑编号
    public int album_id;
    // 所属专辑名称
    public String album_name;
    // 可否修改歌曲到其它专辑下面
    public int can_modify_album;
    // 歌曲名
    public String song_name;
    // 歌曲时长
    public int length;

}
