/*
 * Holds the name of the latest updated story and carries it through a Parcel, for example inside
 * Album.
 */
package com.priretro.cx.child.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 最新更新故事
 */

public class LastUpdateStory implements Parcelable {

    //故事名称
    public String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only name, and the Parcel constructor reads it back in the same single step.
        dest.writeString(this.name);
    }

    public LastUpdateStory() {
    }

    protected LastUpdateStory(Parcel in) {
        this.name = in.readString();
    }

    /**
     * Album restores its last_update through this creator via readParcelable.
     */
    public static final Parcelable.Creator<LastUpdateStory> CREATOR = new Parcelable.Creator<LastUpdateStory>() {
        @Override
        public LastUpdateStory createFromParcel(Parcel source) {
            return new LastUpdateStory(source);
        }

        @Override
        public LastUpdateStory[] newArray(int size) {
            return new LastUpdateStory[size];
        }
    };
}
