/*
 * Holds the access addresses and keys of an accompaniment track and of the original recording, and
 * can be passed between components as a Parcelable. The only constructor reads from a Parcel and
 * is protected, so code outside this package cannot create one with new. The constructor and
 * writeToParcel must keep the same four-string order.
 */
package com.priretro.cx.child.record.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OptimizeAccompanyResponse implements Parcelable {
    private String accompany_path;  //伴奏的访问地址
    private String mp3_file_path;   //原声的访问地址
    private String accompany_key;   //伴奏的 key
    private String mp3_file_key;    //原声的 key

    protected OptimizeAccompanyResponse(Parcel in) {
        accompany_path = in.readString();
        mp3_file_path = in.readString();
        accompany_key = in.readString();
        mp3_file_key = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when unparcelling; it only delegates to the Parcel
     * constructor.
     */
    public static final Creator<OptimizeAccompanyResponse> CREATOR = new Creator<OptimizeAccompanyResponse>() {
        @Override
        public OptimizeAccompanyResponse createFromParcel(Parcel in) {
            return new OptimizeAccompanyResponse(in);
        }

        @Override
        public OptimizeAccompanyResponse[] newArray(int size) {
            return new OptimizeAccompanyResponse[size];
        }
    };

    public String getAccompany_path() {
        return accompany_path;
    }

    public void setAccompany_path(String accompany_path) {
        this.accompany_path = accompany_path;
    }

    public String getMp3_file_path() {
        return mp3_file_path;
    }

    public void setMp3_file_path(String mp3_file_path) {
        this.mp3_file_path = mp3_file_path;
    }

    public String getAccompany_key() {
        return accompany_key;
    }

    public void setAccompany_key(String accompany_key) {
        this.accompany_key = accompany_key;
    }

    public String getMp3_file_key() {
        return mp3_file_key;
    }

    public void setMp3_file_key(String mp3_file_key) {
        this.mp3_file_key = mp3_file_key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in exactly the order the constructor reads: accompany_path, mp3_file_path,
        // accompany_key, then mp3_file_key.
        dest.writeString(accompany_path);
        dest.writeString(mp3_file_path);
        dest.writeString(accompany_key);
        dest.writeString(mp3_file_key);
    }
}
