/*
 * Declares holders for one outer set of public fields and two nested types, Records and Works,
 * that can be sent through an Android Parcel. Each Records embeds an OwnerBean and a Works, and
 * each Works embeds LyricBean, MVBean, OwnerBean and TuneBean. Flattening a Records therefore
 * writes the whole object tree depth-first. For both nested types, the Parcel constructor must
 * read fields in exactly the order that writeToParcel writes them. The two lists are kept in the
 * same field-by-field sequence.
 */
package com.priretro.cx.child.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Does not implement Parcelable itself, so the records list cannot go through a Parcel as one
 * unit; each Records entry has to be parceled on its own.
 */
public class MvListResponse {

    public int current;
    public int pages;
    public boolean searchCount;
    public int total;
    public int size;
    public boolean asc;
    public boolean openSort;
    public int offsetCurrent;
    /**
     * limit is a long while the other counters are int, so copying it into an int field needs an
     * explicit narrowing cast.
     */
    public long limit;
    public String orderByField;
    public String condition;
    public int offset;
    /**
     * Nothing here creates this list, so it stays null until some caller assigns it.
     */
    public List<Records> records;

    /**
     * Every field is public and mutable. The only declared constructor takes a Parcel, so Java
     * code has no no-argument constructor to call.
     */
    public static class Records implements Parcelable {

        public int authFee;
        public String authTime;
        public String bucketName;
        public int commentNum;
        public int createBy;
        public String createTime;
        public int enable;
        public int handleStatus;
        public int id;
        public int iaAuth;
        public int isReg;
        public int isRelease;
        public String keyword;
        public String lyricOwner;
        public String mvUrl;
        public String orderBy;
        public OwnerBean owner;
        public int ownerId;
        public int pageNumber;
        public int pageSize;
        public int regFee;
        public String regTime;
        public String releaseTime;
        public String remark;
        public String songImg;
        public int songType;
        public String sortAsc;
        public int sortOrder;
        public int status;
        public String tuneOwner;
        public int updateBy;
        public String updateTime;
        public int userId;
        public Works works;
        public int worksId;


        /**
         * Rebuilds an entry from a Parcel positioned at data written by writeToParcel. Each read
         * consumes the next value, so this sequence must mirror writeToParcel line for line;
         * otherwise later fields pick up bytes meant for other fields.
         */
        protected Records(Parcel in) {
            authFee = in.readInt();
            authTime = in.readString();
            bucketName = in.readString();
            commentNum = in.readInt();
            createBy = in.readInt();
            createTime = in.readString();
            enable = in.readInt();
            handleStatus = in.readInt();
            id = in.readInt();
            iaAuth = in.readInt();
            isReg = in.readInt();
            isRelease = in.readInt();
            keyword = in.readString();
            lyricOwner = in.readString();
            mvUrl = in.readString();
            orderBy = in.readString();
            // readParcelable first reads the class name that writeParcelable stored and resolves
            // it with OwnerBean's class loader; a null owner on the writing side comes back as
            // null.
            owner = in.readParcelable(OwnerBean.class.getClassLoader());
            ownerId = in.readInt();
            pageNumber = in.readInt();
            pageSize = in.readInt();
            regFee = in.readInt();
            regTime = in.readString();
            releaseTime = in.readString();
            remark = in.readString();
            songImg = in.readString();
            songType = in.readInt();
            sortAsc = in.readString();
            sortOrder = in.readInt();
            status = in.readInt();
            tuneOwner = in.readString();
            updateBy = in.readInt();
            updateTime = in.readString();
            userId = in.readInt();
            // The nested Works is read here in full, including its own nested beans, before
            // worksId is read, because writeToParcel emits it at this same position.
            works = in.readParcelable(Works.class.getClassLoader());
            worksId = in.readInt();
        }

        /**
         * Parcel finds this static field by its name to build Records. createFromParcel delegates
         * to the Parcel constructor, and newArray(3) returns an array of three nulls for Parcel to
         * fill.
         */
        public static final Creator<Records> CREATOR = new Creator<Records>() {
            @Override
            public Records createFromParcel(Parcel in) {
                return new Records(in);
            }

            @Override
            public Records[] newArray(int size) {
                return new Records[size];
            }
        };

        /**
         * Zero means none of the flattened fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes every field in declaration order. Ints and strings go straight into the Parcel;
         * the two nested beans go through writeParcelable, which writes a class name plus
         * contents, or a null marker when the field is null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(authFee);
            dest.writeString(authTime);
            dest.writeString(bucketName);
            dest.writeInt(commentNum);
            dest.writeInt(createBy);
            dest.writeString(createTime);
            dest.writeInt(enable);
            dest.writeInt(handleStatus);
            dest.writeInt(id);
            dest.writeInt(iaAuth);
            dest.writeInt(isReg);
            dest.writeInt(isRelease);
            dest.writeString(keyword);
            dest.writeString(lyricOwner);
            dest.writeString(mvUrl);
            dest.writeString(orderBy);
            // flags is passed on unchanged, so the nested bean is written under the same flags as
            // this entry.
            dest.writeParcelable(owner, flags);
            dest.writeInt(ownerId);
            dest.writeInt(pageNumber);
            dest.writeInt(pageSize);
            dest.writeInt(regFee);
            dest.writeString(regTime);
            dest.writeString(releaseTime);
            dest.writeString(remark);
            dest.writeString(songImg);
            dest.writeInt(songType);
            dest.writeString(sortAsc);
            dest.writeInt(sortOrder);
            dest.writeInt(status);
            dest.writeString(tuneOwner);
            dest.writeInt(updateBy);
            dest.writeString(updateTime);
            dest.writeInt(userId);
            dest.writeParcelable(works, flags);
            dest.writeInt(worksId);
        }
    }

    /**
     * Nested inside each Records; like Records it has public fields and only a Parcel constructor.
     */
    public static class Works implements Parcelable {

        public int commentNum;
        public int createBy;
        public String createDate;
        public String createIdentity;
        public String createTime;
        public int enable;
        public int favourNum;
        public int id;
        public int isAllowFollow;
        public int isExistLyric;
        public int isExistMV;
        public int isExistTune;
        public int isFavout;
        public int isFollow;
        public int isFollowCat;
        public int isFollowEach;
        public int isHomePage;
        public int isHot;
        public int isRelease;
        public String keywork;
        public LyricBean lyric;
        public int lyricId;
        public int moodType;
        public MVBean mv;
        public int mvId;
        public OwnerBean owner;
        public int ownerId;
        public String releaseTime;
        public String remark;
        public int searchType;
        public int setTop;
        public int shareNum;
        public String songImg;
        public String songName;
        public int songType;
        public int sortOrder;
        public int status;
        public TuneBean tune;
        public int tuneId;
        public int updateBy;

        /**
         * Mirrors writeToParcel field for field. The last read fills updateTime, which is declared
         * further down after CREATOR; a constructor can assign an instance field wherever that
         * field is declared.
         */
        protected Works(Parcel in) {
            this.commentNum = in.readInt();
            this.createBy = in.readInt();
            this.createDate = in.readString();
            this.createIdentity = in.readString();
            this.createTime = in.readString();
            this.enable = in.readInt();
            this.favourNum = in.readInt();
            this.id = in.readInt();
            this.isAllowFollow = in.readInt();
            this.isExistLyric = in.readInt();
            this.isExistMV = in.readInt();
            this.isExistTune = in.readInt();
            this.isFavout = in.readInt();
            this.isFollow = in.readInt();
            this.isFollowCat = in.readInt();
            this.isFollowEach = in.readInt();
            this.isHomePage = in.readInt();
            this.isHot = in.readInt();
            this.isRelease = in.readInt();
            this.keywork = in.readString();
            // Four nested beans are read in this body, each with its own class loader. Each
            // occupies a variable-length block, so a mismatch here shifts every read that follows.
            this.lyric = in.readParcelable(LyricBean.class.getClassLoader());
            this.lyricId = in.readInt();
            this.moodType = in.readInt();
            this.mv = in.readParcelable(MVBean.class.getClassLoader());
            this.mvId = in.readInt();
            this.owner = in.readParcelable(OwnerBean.class.getClassLoader());
            this.ownerId = in.readInt();
            this.releaseTime = in.readString();
            this.remark = in.readString();
            this.searchType = in.readInt();
            this.setTop = in.readInt();
            this.shareNum = in.readInt();
            this.songImg = in.readString();
            this.songName = in.readString();
            this.songType = in.readInt();
            this.sortOrder = in.readInt();
            this.status = in.readInt();
            this.tune = in.readParcelable(TuneBean.class.getClassLoader());
            this.tuneId = in.readInt();
            this.updateBy = in.readInt();
            this.updateTime = in.readString();
        }

        public static final Creator<Works> CREATOR = new Creator<Works>() {
            @Override
            public Works createFromParcel(Parcel in) {
                return new Works(in);
            }

            @Override
            public Works[] newArray(int size) {
                return new Works[size];
            }
        };

        /**
         * Declared after CREATOR but read last in the constructor and written last in
         * writeToParcel, so a field added near here must go at the matching end of both lists.
         */
        public String updateTime;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fields in the same order the Parcel constructor reads them, ending with
         * updateTime; writeParcelable lets null nested beans round-trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(commentNum);
            dest.writeInt(createBy);
            dest.writeString(createDate);
            dest.writeString(createIdentity);
            dest.writeString(createTime);
            dest.writeInt(enable);
            dest.writeInt(favourNum);
            dest.writeInt(id);
            dest.writeInt(isAllowFollow);
            dest.writeInt(isExistLyric);
            dest.writeInt(isExistMV);
            dest.writeInt(isExistTune);
            dest.writeInt(isFavout);
            dest.writeInt(isFollow);
            dest.writeInt(isFollowCat);
            dest.writeInt(isFollowEach);
            dest.writeInt(isHomePage);
            dest.writeInt(isHot);
            dest.writeInt(isRelease);
            dest.writeString(keywork);
            dest.writeParcelable(lyric, flags);
            dest.writeInt(lyricId);
            dest.writeInt(moodType);
            dest.writeParcelable(mv, flags);
            dest.writeInt(mvId);
            dest.writeParcelable(owner, flags);
            dest.writeInt(ownerId);
            dest.writeString(releaseTime);
            dest.writeString(remark);
            dest.writeInt(searchType);
            dest.writeInt(setTop);
            dest.writeInt(shareNum);
            dest.writeString(songImg);
            dest.writeString(songName);
            dest.writeInt(songType);
            dest.writeInt(sortOrder);
            dest.writeInt(status);
            dest.writeParcelable(tune, flags);
            dest.writeInt(tuneId);
            dest.writeInt(updateBy);
            dest.writeString(updateTime);
        }
    }
}
