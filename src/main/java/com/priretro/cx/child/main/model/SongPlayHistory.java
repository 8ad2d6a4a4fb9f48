/*
 * Holds the data of one played audio item (ids, names, audio and image URLs, album, publisher,
 * counts, price and audit state) as 24 public fields, each with a getter and setter pair. It can
 * move between Android components as a Parcelable: writeToParcel and the Parcel constructor write
 * and read the 24 fields in one fixed order. It also supports Java serialization.
 * SongPlayHistoryDao stores the same fields in the songPlayHistory table, using the getters to
 * bind columns and the all-fields constructor or the setters to read them back. Adding or
 * reordering a field therefore means changing the parcel methods, that constructor and the Dao
 * together.
 */
package com.priretro.cx.child.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 播放记录表
 */
@SuppressWarnings("unused")
public class SongPlayHistory implements Parcelable, Serializable {
    /**
     * Fixed version id for Java serialization; as long as it is unchanged, a stream written by one
     * build can be read by another with the same fields, while changing it makes older streams
     * fail to deserialize.
     */
    private static final long serialVersionUID = 536871008L;
    /**
     * Also the table's primary key in SongPlayHistoryDao (column _id); being a primitive long it
     * is 0 when never set and can never be null.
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
     * Read as a flag only by isLike, where exactly 1 means liked.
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
    /**
     * Kept as float here, while SongPlayHistoryDao stores it in a REAL column by widening it to
     * double and reads it back as float.
     */
    public float price;
    public int audit_status;
    public String audit_reject_txt;

    /**
     * Only the value 1 counts as liked; 0 gives false, and so does any other value such as 2 or
     * -1.
     */
    public boolean isLike(){
        return is_like == 1;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no special content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence and types of these writes are the parcel format, and the Parcel constructor
        // must read them back in exactly this order; for example, swapping the writeInt of
        // position with the writeLong of listen_cnt would shift every later field. writeString
        // accepts null, and readString returns null for it.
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
        dest.writeFloat(this.price);
        dest.writeInt(this.audit_status);
        dest.writeString(this.audit_reject_txt);
    }

    /**
     * These accessors do no checks or conversion, so going through them or touching the public
     * fields directly has the same effect; SongPlayHistoryDao uses them to bind and fill columns.
     */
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
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public String getAudit_reject_txt() {
        return audit_reject_txt;
    }

    public void setAudit_reject_txt(String audit_reject_txt) {
        this.audit_reject_txt = audit_reject_txt;
    }

    /**
     * Leaves every String null and every number 0, so an object built this way binds a song_id of
     * 0 in the Dao.
     */
    public SongPlayHistory() {
    }

    /**
     * Used only through CREATOR to rebuild an object from a parcel; it mirrors writeToParcel step
     * for step, with readLong, readString, readInt and readFloat matching each write.
     */
    protected SongPlayHistory(Parcel in) {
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
     * Argument order follows the Dao's column order 0 to 23, which is how
     * SongPlayHistoryDao.readEntity passes cursor values straight in.
     */
    public SongPlayHistory(long song_id, String pub_nickname, String audio_url, String song_hash, String type,
            String song_name, String img_url, int length, int can_download, int is_like, String ext_name, String desc,
            String pub_img_url, int pub_account_id, int album_id, String album_name, String album_desc,
            String pub_veri_title, int position, long listen_cnt, int is_try, float price, int audit_status,
            String audit_reject_txt) {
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

    /**
     * Android finds this creator by the field name CREATOR when unparceling, so the name and its
     * static, public form must stay as they are.
     */
    public static final Parcelable.Creator<SongPlayHistory> CREATOR = new Parcelable.Creator<SongPlayHistory>() {
        @Override
        public SongPlayHistory createFromParcel(Parcel source) {
            return new SongPlayHistory(source);
        }

        @Override
        public SongPlayHistory[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the platform fills when it
            // reads a parcelled array of these objects.
            return new SongPlayHistory[size];
        }
    };
}
