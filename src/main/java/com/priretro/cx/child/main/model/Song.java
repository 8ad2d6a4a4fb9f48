/*
 * Holds one song's data as public fields with matching getters and setters, so other code can read
 * it directly or through accessors. It moves between Android components as a Parcelable.
 * writeToParcel emits the fields in a fixed sequence, and the protected Song(Parcel) constructor,
 * reached through CREATOR, reads them back in that same sequence. Identity rests on song_id alone,
 * which both equals and hashCode use. The all-argument constructor takes the fields in the column
 * order that SongDao reads them.
 */
package com.priretro.cx.child.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Song implements Parcelable {

    private static final long serialVersionUID = 536871008L;

    /**
     * The only field that equals and hashCode compare, and the value SongDao binds as the table
     * key.
     */
    public long song_id;
    public String pub_nickname;
    public String audio_url;
    public String song_hash;
    public String type;
    public String song_name;
    public String img_url;
    public int length;
    public int can_download;
    /**
     * Kept as an int; isLike treats only the value 1 as liked.
     */
    public int is_like;
    public String ext_name;
    public String desc;
    public String pub_img_url;
    public int pub_account_id;
    public int album_id;
    public String album_name;
    public String album_desc;
    public String pub_veri_title;
    public int position;
    public long listen_cnt;
    public int is_try;
    public float price;

    public int audit_status; //审核状态
    public String audit_reject_txt; //审核被拒的原因

    /**
     * Exact comparison with 1: an is_like of 0, 2 or -1 all return false.
     */
    public boolean isLike() {
        return is_like == 1;
    }

    //*********************Parcelable实现代码********************

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order with no names or tags, so Song(Parcel) must read the
        // same types in the same order. Adding a field means inserting a write here and the
        // matching read at the same spot there, or every later value is read from the wrong bytes.
        dest.writeLong(this.song_id);
        dest.writeString(this.pub_nickname);
        dest.writeString(this.audio_url);
        dest.writeString(this.song_hash);
        dest.writeString(this.type);
        dest.writeString(this.song_name);
        dest.writeString(this.img_url);
        dest.writeInt(this.length);
        dest.writeInt(this.can_download);
        dest.writeInt(this.is_like);
        dest.writeString(this.ext_name);
        dest.writeString(this.desc);
        dest.writeString(this.pub_img_url);
        dest.writeInt(this.pub_account_id);
        dest.writeInt(this.album_id);
        dest.writeString(this.album_name);
        dest.writeString(this.album_desc);
        dest.writeString(this.pub_veri_title);
        dest.writeInt(this.position);
        dest.writeLong(this.listen_cnt);
        dest.writeInt(this.is_try);
        // price goes out as a float and comes back through readFloat, so it keeps float precision
        // across the parcel.
        dest.writeFloat(this.price);
        dest.writeInt(this.audit_status);
        dest.writeString(this.audit_reject_txt);
    }

    /**
     * Android unparcels a Song through this public static field named CREATOR; createFromParcel
     * hands the Parcel to the protected constructor, which consumes the values in writeToParcel's
     * order.
     */
    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel source) {
            return new Song(source);
        }

        @Override
        public Song[] newArray(int size) {
            // Only allocates the array; every slot starts as null for the framework to fill.
            return new Song[size];
        }
    };

    public long getSong_id() {
        return this.song_id;
    }

    public void setSong_id(long song_id) {
        this.song_id = song_id;
    }

    public String getPub_nickname() {
        return this.pub_nickname;
    }

    public void setPub_nickname(String pub_nickname) {
        this.pub_nickname = pub_nickname;
    }

    public String getAudio_url() {
        return this.audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getSong_hash() {
        return this.song_hash;
    }

    public void setSong_hash(String song_hash) {
        this.song_hash = song_hash;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSong_name() {
        return this.song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getImg_url() {
        return this.img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getCan_download() {
        return this.can_download;
    }

    public void setCan_download(int can_download) {
        this.can_download = can_download;
    }

    public int getIs_like() {
        return this.is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public String getExt_name() {
        return this.ext_name;
    }

    public void setExt_name(String ext_name) {
        this.ext_name = ext_name;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPub_img_url() {
        return this.pub_img_url;
    }

    public void setPub_img_url(String pub_img_url) {
        this.pub_img_url = pub_img_url;
    }

    public int getPub_account_id() {
        return this.pub_account_id;
    }

    public void setPub_account_id(int pub_account_id) {
        this.pub_account_id = pub_account_id;
    }

    public int getAlbum_id() {
        return this.album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public String getAlbum_name() {
        return this.album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getAlbum_desc() {
        return this.album_desc;
    }

    public void setAlbum_desc(String album_desc) {
        this.album_desc = album_desc;
    }

    public String getPub_veri_title() {
        return this.pub_veri_title;
    }

    public void setPub_veri_title(String pub_veri_title) {
        this.pub_veri_title = pub_veri_title;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getListen_cnt() {
        return this.listen_cnt;
    }

    public void setListen_cnt(long listen_cnt) {
        this.listen_cnt = listen_cnt;
    }

    public int getIs_try() {
        return this.is_try;
    }

    public void setIs_try(int is_try) {
        this.is_try = is_try;
    }

    public float getPrice() {
        return this.price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Leaves every number at 0 and every String at null, so isLike returns false until is_like is
     * set.
     */
    public Song() {
    }

    /**
     * Mirrors writeToParcel step by step: a long, six Strings, three ints, three Strings, two
     * ints, three Strings, then int, long, int, float, int and String. A single mismatch in type
     * or position shifts every later read.
     */
    protected Song(Parcel in) {
        this.song_id = in.readLong();
        this.pub_nickname = in.readString();
        this.audio_url = in.readString();
        this.song_hash = in.readString();
        this.type = in.readString();
        this.song_name = in.readString();
        this.img_url = in.readString();
        this.length = in.readInt();
        this.can_download = in.readInt();
        this.is_like = in.readInt();
        this.ext_name = in.readString();
        this.desc = in.readString();
        this.pub_img_url = in.readString();
        this.pub_account_id = in.readInt();
        this.album_id = in.readInt();
        this.album_name = in.readString();
        this.album_desc = in.readString();
        this.pub_veri_title = in.readString();
        this.position = in.readInt();
        this.listen_cnt = in.readLong();
        this.is_try = in.readInt();
        this.price = in.readFloat();
        this.audit_status = in.readInt();
        this.audit_reject_txt = in.readString();
    }

    /**
     * Sets all 24 fields from arguments given in the same order as SongDao's columns 0 to 23,
     * which is how SongDao.readEntity(Cursor, int) builds a Song from one row.
     */
    public Song(long song_id, String pub_nickname, String audio_url,
            String song_hash, String type, String song_name, String img_url,
            int length, int can_download, int is_like, String ext_name,
            String desc, String pub_img_url, int pub_account_id, int album_id,
            String album_name, String album_desc, String pub_veri_title,
            int position, long listen_cnt, int is_try, float price,
            int audit_status, String audit_reject_txt) {
        this.song_id = song_id;
        this.pub_nickname = pub_nickname;
        this.audio_url = audio_url;
        this.song_hash = song_hash;
        this.type = type;
        this.song_name = song_name;
        this.img_url = img_url;
        this.length = length;
        this.can_download = can_download;
        this.is_like = is_like;
        this.ext_name = ext_name;
        this.desc = desc;
        this.pub_img_url = pub_img_url;
        this.pub_account_id = pub_account_id;
        this.album_id = album_id;
        this.album_name = album_name;
        this.album_desc = album_desc;
        this.pub_veri_title = pub_veri_title;
        this.position = position;
        this.listen_cnt = listen_cnt;
        this.is_try = is_try;
        this.price = price;
        this.audit_status = audit_status;
        this.audit_reject_txt = audit_reject_txt;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal without comparing any field.
        if (this == obj)
            return true;
        if (obj == null)
            return false;

        // instanceof also admits subclasses of Song, which are then compared by song_id like any
        // Song.
        if (!(obj instanceof Song))
            return false;
        Song songObj = (Song) obj;

        // Only song_id counts: two Songs with song_id 42 but different names or prices are equal,
        // so sets and maps treat them as one song.
        return this.song_id == songObj.song_id;
    }

    @Override
    public int hashCode() {
        // Hashes the decimal text of song_id, e.g. 42 becomes "42".hashCode(). Equal song_id
        // values give equal strings, so equal Songs share a hash as equals requires.
        return String.valueOf(this.song_id).hashCode();
    }

    public int getAudit_status() {
        return this.audit_status;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public String getAudit_reject_txt() {
        return this.audit_reject_txt;
    }

    public void setAudit_reject_txt(String audit_reject_txt) {
        this.audit_reject_txt = audit_reject_txt;
    }
}
