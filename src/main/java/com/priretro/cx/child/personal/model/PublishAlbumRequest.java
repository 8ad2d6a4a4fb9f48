package com.priretro.cx.child.personal.model;

/**
 * 创建专辑 请求参数; the reply is AlbumEditInfoResponse with the new album_id.
 */
public class PublishAlbumRequest {
    public String name;
    public String desc;
    /**
     * PublishAlbumActivity sets neither img_uri nor theme_classes_id, so they go out as null and
     * 0.
     */
    public String img_uri;
    public int theme_classes_id;
}
