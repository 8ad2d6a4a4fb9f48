/*
 * Plain carrier for a song event report: song, current position, event type, length and publisher
 * account id.
 */
package com.priretro.cx.child.common.model;

/**
 * 歌曲事件上报
 */
public class SongEventModel {

    public SongEventModel() {
    }

    public SongEventModel(long sId,long pos,int type,long len,int acId){
        song_id = sId;
        cur_pos = pos;
        this.type = type;
        length = len;
        pub_account_id = acId;
    }

    public long song_id;
    public long cur_pos;
    public int type;
    public long length;
    public int pub_account_id;

}
