package com.priretro.cx.child.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Owner of a work, lyric, tune or MV, and the author of a comment. Parcelable because the records
 * holding it are, and WordsFragment puts it in its arguments.
 */
public class OwnerBean implements Parcelable {

    public int id;
    public String nickname;
    public String userIco;
    public int gender;
    public int isFollow;

    /**
     * The no-argument constructor builds an empty owner that is filled field by field.
     */
    public OwnerBean() {
    }

    protected OwnerBean(Parcel in) {
        id = in.readInt();
        nickname = in.readString();
        userIco = in.readString();
        gender = in.readInt();
        isFollow = in.readInt();
    }

    public static final Creator<OwnerBean> CREATOR = new Creator<OwnerBean>() {
        @Override
        public OwnerBean createFromParcel(Parcel in) {
            return new OwnerBean(in);
        }

        @Override
        public OwnerBean[] newArray(int size) {
            return new OwnerBean[size];
        }
    };

    public String getNickname() {
        return nickname;
    }

    public String getUserIco() {
        return userIco;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the Parcel constructor: id, nickname, userIco, gender,
        // isFollow. A new field has to be added to both in the same place.
        dest.writeInt(id);
        dest.writeString(nickname);
        dest.writeString(userIco);
        dest.writeInt(gender);
        dest.writeInt(isFollow);
    }
}
