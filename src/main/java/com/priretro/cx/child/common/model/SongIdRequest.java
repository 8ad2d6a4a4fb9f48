/*
 * Request body carrying a single song id.
 */
package com.priretro.cx.child.common.model;

/**
 * 请求歌曲id
 */
public class SongIdRequest {

    public SongIdRequest(long id) {
        song_id = id;
    }

    //歌曲ID
    public long song_id;
}
