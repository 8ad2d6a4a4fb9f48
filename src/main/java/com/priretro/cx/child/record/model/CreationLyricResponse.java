/*
 * Holds a lyric result: a list of parts, each with its content and part name, plus a songWord
 * string. The outer class and its nested bean are both Parcelable. The outer writeToParcel writes
 * the list as a typed list, using each bean's own writeToParcel, and then the string. The Parcel
 * constructor reads them back in that same order, through the bean's CREATOR.
 */
package com.priretro.cx.child.record.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CreationLyricResponse implements Parcelable {
    public List<CreationLyricResultBean> result;
    public String songWord;

    public List<CreationLyricResultBean> getResult() {
        return result;
    }

    public void setResult(List<CreationLyricResultBean> result) {
        this.result = result;
    }

    public String getSongWord() {
        return songWord;
    }

    public void setSongWord(String songWord) {
        this.songWord = songWord;
    }

    /**
     * Leaves result and songWord null until they are set.
     */
    public CreationLyricResponse() {

    }

    /**
     * One part of the lyric; the sample shows content "不好 不好看" with partName "part1".
     */
    public static class CreationLyricResultBean implements Parcelable {
        /**
         * content : 不好 不好看
         * partName : part1
         */

        public String content;
        public String partName;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPartName() {
            return partName;
        }

        public void setPartName(String partName) {
            this.partName = partName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes content and then partName; the Parcel constructor below must read them in that
         * same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeString(this.partName);
        }

        /**
         * The protected Parcel constructor is reached through CREATOR.
         */
        protected CreationLyricResultBean(Parcel in) {
            this.content = in.readString();
            this.partName = in.readString();
        }

        public static final Parcelable.Creator<CreationLyricResultBean> CREATOR = new Parcelable.Creator<CreationLyricResultBean>() {
            @Override
            public CreationLyricResultBean createFromParcel(Parcel source) {
                return new CreationLyricResultBean(source);
            }

            @Override
            public CreationLyricResultBean[] newArray(int size) {
                return new CreationLyricResultBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a null list as length -1, so a null result comes back as null, not
        // as an empty list.
        dest.writeTypedList(this.result);
        dest.writeString(this.songWord);
    }

    /**
     * The list must be read before songWord, because that is the order writeToParcel wrote them.
     */
    protected CreationLyricResponse(Parcel in) {
        this.result = in.createTypedArrayList(CreationLyricResultBean.CREATOR);
        this.songWord = in.readString();
    }

    public static final Parcelable.Creator<CreationLyricResponse> CREATOR = new Parcelable.Creator<CreationLyricResponse>() {
        @Override
        public CreationLyricResponse createFromParcel(Parcel source) {
            return new CreationLyricResponse(source);
        }

        @Override
        public CreationLyricResponse[] newArray(int size) {
            return new CreationLyricResponse[size];
        }
    };
}
