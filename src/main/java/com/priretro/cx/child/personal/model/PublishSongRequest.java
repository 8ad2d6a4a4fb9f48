/*
 * Fields sent to publish a song: file hash and extension, cover id, name, description, length,
 * album and category ids, and song id.
 */
package com.priretro.cx.child.personal.model;

/**
 * 发歌 请求参数
 */

public class PublishSongRequest {

    public String song_hash;
    public String img_uri;
    public String name;
    public String desc;
    public String ext_name;
    public long length;  // 歌曲长度
    public int album_id;
    public int age_classes_id;
    public int theme_classes_id;
    public long song_id; // 歌曲id
}
