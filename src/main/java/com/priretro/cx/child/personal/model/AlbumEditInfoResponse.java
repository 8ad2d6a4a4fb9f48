/*
 * Holds the album edit details the server returns and lets them travel between Android components
 * as a Parcelable. writeToParcel writes the eleven fields in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.priretro.cx.child.personal.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专辑编辑信息 反参
 */

public class AlbumEditInfoResponse implements Parcelable{
    // 专辑id
    public int album_id;
    // 专辑名
    public String name;
    // 专辑审核状态
    public int audit_type;
    // 专辑价格
    public double song_price;
    // 用户id
    public int account_id;
    // 专辑主题id
    public int theme_classes_id;
    // 专辑主题字符串
    public String theme_classes_str;
    // 专辑封面图id
    public String img_uri;
    // 歌曲数目
    public int song_cnt;
    // 专辑封面url
    public String img_url;
    // 概述
    public String desc;

    /**
     * Leaves every field at its Java default (0 or null), so values are assigned after
     * construction.
     */
    public AlbumEditInfoResponse() {
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout. Adding, removing or moving a field here without the
        // same change in the Parcel constructor shifts every later read onto the wrong field.
        dest.writeInt(this.album_id);
        dest.writeString(this.name);
        dest.writeInt(this.audit_type);
        dest.writeDouble(this.song_price);
        dest.writeInt(this.account_id);
        dest.writeInt(this.theme_classes_id);
        dest.writeString(this.theme_classes_str);
        dest.writeString(this.img_uri);
        dest.writeInt(this.song_cnt);
        dest.writeString(this.img_url);
        dest.writeString(this.desc);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; song_price pairs readDouble
     * with writeDouble.
     */
    protected AlbumEditInfoResponse(Parcel in) {
        this.album_id = in.readInt();
        this.name = in.readString();
        this.audit_type = in.readInt();
        this.song_price = in.readDouble();
        this.account_id = in.readInt();
        this.theme_classes_id = in.readInt();
        this.theme_classes_str = in.readString();
        this.img_uri = in.readString();
        this.song_cnt = in.readInt();
        this.img_url = in.readString();
        this.desc = in.readString();
    }

    /**
     * Android looks up a public static field with this name; createFromParcel delegates to the
     * protected constructor, and newArray returns an array of nulls.
     */
    public static final Creator<AlbumEditInfoResponse> CREATOR = new Creator<AlbumEditInfoResponse>() {
        @Override
        public AlbumEditInfoResponse createFromParcel(Parcel source) {
            return new AlbumEditInfoResponse(source);
        }

        @Override
        public AlbumEditInfoResponse[] newArray(int size) {
            return new AlbumEditInfoResponse[size];
        }
    };
}
