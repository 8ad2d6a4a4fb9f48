/*
 * Album record that moves between Android components as a Parcel. Equality and hash depend only on
 * album_id, so two copies with different details count as the same album in sets and maps.
 */
package com.priretro.cx.child.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 歌单专辑
 */
public class Album implements Parcelable{

    /**
     *
     "album_name": "更新人",    //专辑名
     "album_id": 11,
     "pub_img_url": "更新人",  //发布者头像
     "pub_account_id": 2,  //发布者id
     "price": 3,
     "is_buy": "1", 是否已购买 1 已购买 0未购买
     "is_subscribe": 1,  是否已订阅 1已订阅 0 未订阅
     "pub_nickname": "...", //发布者昵称
     "song_cnt": 0, //歌曲数量

     "expire_day": int,  在有效期内时，表示剩余天数
     "expire_at"： int 在有效期内时，表示20161212表达的时间，过期时，表示20161212表示的时间

     "img_url": "...", //专辑封面

     "pub_type": 0, //是否官方账号 1 是 0 不是
     "album_desc": "专辑描述",
     "pub_veri_title": "专辑发布者认证信息"
     "last_update": {
     "name": "玩呗"//最新更新歌曲名字
     }
     }

     * */
    public String album_name;
    public int album_id;
    public String pub_img_url;
    public int pub_account_id;
    public double price;
    public int is_buy;
    public int is_subscribe;
    public String pub_nickname;
    public int song_cnt;
    public int expire_day;
    public long expire_at;
    public String img_url;
    public int pub_type;
    public String album_desc;
    public String pub_veri_title;
    public LastUpdateStory last_update;



    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Album album = (Album) o;

        // No other field takes part, so changing a name or price keeps the album equal.
        return album_id == album.album_id;

    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids always give equal hashes.
        return album_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel layout and must match the Parcel constructor exactly.
        // expire_day and expire_at come after pub_veri_title, not in declaration order. A new
        // field must be added at the same position in both methods.
        dest.writeString(this.album_name);
        dest.writeInt(this.album_id);
        dest.writeString(this.pub_img_url);
        dest.writeInt(this.pub_account_id);
        dest.writeDouble(this.price);
        dest.writeInt(this.is_buy);
        dest.writeInt(this.is_subscribe);
        dest.writeString(this.pub_nickname);
        dest.writeInt(this.song_cnt);
        dest.writeString(this.img_url);
        dest.writeInt(this.pub_type);
        dest.writeString(this.album_desc);
        dest.writeString(this.pub_veri_title);
        dest.writeInt(this.expire_day);
        dest.writeLong(this.expire_at);
        // Writes the nested object with its class name, so a null last_update also round-trips as
        // null.
        dest.writeParcelable(this.last_update, flags);
    }

    public Album() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them; any mismatch shifts every later value
     * and corrupts the record.
     */
    protected Album(Parcel in) {
        this.album_name = in.readString();
        this.album_id = in.readInt();
        this.pub_img_url = in.readString();
        this.pub_account_id = in.readInt();
        this.price = in.readDouble();
        this.is_buy = in.readInt();
        this.is_subscribe = in.readInt();
        this.pub_nickname = in.readString();
        this.song_cnt = in.readInt();
        this.img_url = in.readString();
        this.pub_type = in.readInt();
        this.album_desc = in.readString();
        this.pub_veri_title = in.readString();
        this.expire_day = in.readInt();
        this.expire_at = in.readLong();
        // The LastUpdateStory class loader lets the parcel find that class when restoring the
        // nested object.
        this.last_update = in.readParcelable(LastUpdateStory.class.getClassLoader());
    }

    /**
     * Lets Intents and Bundles rebuild Album objects, and newArray supplies typed arrays for
     * parcelled arrays.
     */
    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
