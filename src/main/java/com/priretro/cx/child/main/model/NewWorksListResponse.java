/*
 * Carries a list of entries plus four header values across Android components by flattening them
 * into a Parcel and rebuilding them through CREATOR. The outer type writes two ints, two strings
 * and a typed list of Records. Each Records writes its own fields plus nested Lyric, MVBean,
 * OwnerBean and TuneBean objects; Lyric is defined at the bottom of this file. Every Parcel
 * constructor here reads exactly the values its writeToParcel wrote, in the same order, and that
 * pairing keeps a round trip intact. Records and Lyric also expose getter and setter pairs over
 * their public fields.
 */
package com.priretro.cx.child.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Implements Parcelable at the outer level, so the header values and the whole list travel
 * together as one object.
 */
public class NewWorksListResponse implements Parcelable {

    public int current;
    public int limit;
    /**
     * pages and total are held as strings, not ints, and go through writeString, so a caller
     * wanting arithmetic has to parse them and handle null.
     */
    public String pages;
    public String total;
    public List<Records> records;


    /**
     * Reads in the order current, limit, pages, records, total, matching writeToParcel. A list
     * written as null comes back as null rather than empty.
     */
    protected NewWorksListResponse(Parcel in) {
        current = in.readInt();
        limit = in.readInt();
        pages = in.readString();
        // createTypedArrayList reads the element count first, then for each slot a presence marker
        // and, if one is present, a Records built by its CREATOR. For a two-element list the
        // stream holds 2, then 1 plus fields, then 1 plus fields.
        records = in.createTypedArrayList(Records.CREATOR);
        total = in.readString();
    }

    /**
     * Entry point Parcel uses to rebuild the wrapper; newArray(4) yields an array of four nulls.
     */
    public static final Creator<NewWorksListResponse> CREATOR = new Creator<NewWorksListResponse>() {
        @Override
        public NewWorksListResponse createFromParcel(Parcel in) {
            return new NewWorksListResponse(in);
        }

        @Override
        public NewWorksListResponse[] newArray(int size) {
            return new NewWorksListResponse[size];
        }
    };

    /**
     * Zero: no file descriptors among the flattened contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Emits the header ints, then pages, then the list, then total. Moving total before the list
     * here, without moving it in the constructor too, would make the constructor read list data as
     * a string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(current);
        dest.writeInt(limit);
        dest.writeString(pages);
        // writeTypedList writes each element through its own writeToParcel without a class name,
        // so the reader always rebuilds plain Records via Records.CREATOR; a subclass would come
        // back as a plain Records.
        dest.writeTypedList(records);
        dest.writeString(total);
    }

    /**
     * One entry in the list. Its public fields can be reached directly and through the accessor
     * pairs below, which add no checks or conversions.
     */
    public static class Records implements Parcelable {

        public int commentNum;//作品评论数
        public String createDate;
        public String createIdentity;
        public String createTime;
        public int favourNum;//点赞数
        public int handleStatus;
        public int id;
        public int isAllowFollow;//是否允许跟唱
        public int isExistLyric;//是否有歌词
        public int isExistMV;//是否MV
        public int isExistTune;//是否有旋律
        public int isFavour;//是否已点赞
        public int isFollow;
        public int isFollowCat;
        public int isFollowEach;
        public int isHomePage;
        public int isHot;
        public int isRelease;
        /**
         * Typed with the Lyric class declared later in this file and parceled through
         * writeParcelable, so it may be null after a round trip.
         */
        public Lyric lyric;
        public int lyricId;
        public MVBean mv;
        public int mvId;
        public OwnerBean owner;
        public int ownerId;
        public String regTime;
        public String releaseTime;
        public String remark;//标签信息
        public int searchType;
        public int setTop;
        public int shareNum;//作品转发数
        public String songImg;//作品图片
        public String songName;//作品标题
        public int songType;
        public TuneBean tune;
        public int tuneId;
        public String updateTime;

        /**
         * Accessors from here to setUpdateTime are one-line reads and writes of the matching
         * field; what writeToParcel emits changes only through the field a setter assigns.
         */
        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateIdentity() {
            return createIdentity;
        }

        public void setCreateIdentity(String createIdentity) {
            this.createIdentity = createIdentity;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getFavourNum() {
            return favourNum;
        }

        public void setFavourNum(int favourNum) {
            this.favourNum = favourNum;
        }

        public int getHandleStatus() {
            return handleStatus;
        }

        public void setHandleStatus(int handleStatus) {
            this.handleStatus = handleStatus;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsAllowFollow() {
            return isAllowFollow;
        }

        public void setIsAllowFollow(int isAllowFollow) {
            this.isAllowFollow = isAllowFollow;
        }

        public int getIsExistLyric() {
            return isExistLyric;
        }

        public void setIsExistLyric(int isExistLyric) {
            this.isExistLyric = isExistLyric;
        }

        public int getIsExistMV() {
            return isExistMV;
        }

        public void setIsExistMV(int isExistMV) {
            this.isExistMV = isExistMV;
        }

        public int getIsExistTune() {
            return isExistTune;
        }

        public void setIsExistTune(int isExistTune) {
            this.isExistTune = isExistTune;
        }

        public int getIsFavour() {
            return isFavour;
        }

        public void setIsFavour(int isFavour) {
            this.isFavour = isFavour;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }

        public int getIsFollowCat() {
            return isFollowCat;
        }

        public void setIsFollowCat(int isFollowCat) {
            this.isFollowCat = isFollowCat;
        }

        public int getIsFollowEach() {
            return isFollowEach;
        }

        public void setIsFollowEach(int isFollowEach) {
            this.isFollowEach = isFollowEach;
        }

        public int getIsHomePage() {
            return isHomePage;
        }

        public void setIsHomePage(int isHomePage) {
            this.isHomePage = isHomePage;
        }

        public int getIsHot() {
            return isHot;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public int getIsRelease() {
            return isRelease;
        }

        public void setIsRelease(int isRelease) {
            this.isRelease = isRelease;
        }

        /**
         * Returns the nested Lyric as stored; it is null when none was assigned or when a null was
         * parceled.
         */
        public Lyric getLyric() {
            return lyric;
        }

        public void setLyric(Lyric lyric) {
            this.lyric = lyric;
        }

        public int getLyricId() {
            return lyricId;
        }

        public void setLyricId(int lyricId) {
            this.lyricId = lyricId;
        }

        /**
         * The same null rule as getLyric applies to the nested MVBean, OwnerBean and TuneBean.
         */
        public MVBean getMv() {
            return mv;
        }

        public void setMv(MVBean mv) {
            this.mv = mv;
        }

        public int getMvId() {
            return mvId;
        }

        public void setMvId(int mvId) {
            this.mvId = mvId;
        }

        public OwnerBean getOwner() {
            return owner;
        }

        public void setOwner(OwnerBean owner) {
            this.owner = owner;
        }

        public int getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(int ownerId) {
            this.ownerId = ownerId;
        }

        public String getRegTime() {
            return regTime;
        }

        public void setRegTime(String regTime) {
            this.regTime = regTime;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getSearchType() {
            return searchType;
        }

        public void setSearchType(int searchType) {
            this.searchType = searchType;
        }

        public int getSetTop() {
            return setTop;
        }

        public void setSetTop(int setTop) {
            this.setTop = setTop;
        }

        public int getShareNum() {
            return shareNum;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }

        public String getSongImg() {
            return songImg;
        }

        public void setSongImg(String songImg) {
            this.songImg = songImg;
        }

        public String getSongName() {
            return songName;
        }

        public void setSongName(String songName) {
            this.songName = songName;
        }

        public int getSongType() {
            return songType;
        }

        public void setSongType(int songType) {
            this.songType = songType;
        }

        public TuneBean getTune() {
            return tune;
        }

        public void setTune(TuneBean tune) {
            this.tune = tune;
        }

        public int getTuneId() {
            return tuneId;
        }

        public void setTuneId(int tuneId) {
            this.tuneId = tuneId;
        }


        /**
         * Last accessor pair; updateTime is also the last value written and read in an entry's
         * parcel layout.
         */
        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Zero means no file descriptors are flattened in an entry.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes ints, strings and nested beans in declaration order. writeParcelable prefixes
         * each nested bean with its class name or writes a null marker, so nulls round-trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(commentNum);
            dest.writeString(createDate);
            dest.writeString(createIdentity);
            dest.writeString(createTime);
            dest.writeInt(favourNum);
            dest.writeInt(handleStatus);
            dest.writeInt(id);
            dest.writeInt(isAllowFollow);
            dest.writeInt(isExistLyric);
            dest.writeInt(isExistMV);
            dest.writeInt(isExistTune);
            dest.writeInt(isFavour);
            dest.writeInt(isFollow);
            dest.writeInt(isFollowCat);
            dest.writeInt(isFollowEach);
            dest.writeInt(isHomePage);
            dest.writeInt(isHot);
            dest.writeInt(isRelease);
            // Lyric lands between isRelease and lyricId. Its own writeToParcel writes ten values
            // here, and the constructor must read them at this same point.
            dest.writeParcelable(lyric, flags);
            dest.writeInt(lyricId);
            dest.writeParcelable(mv, flags);
            dest.writeInt(mvId);
            dest.writeParcelable(owner, flags);
            dest.writeInt(ownerId);
            dest.writeString(regTime);
            dest.writeString(releaseTime);
            dest.writeString(remark);
            dest.writeInt(searchType);
            dest.writeInt(setTop);
            dest.writeInt(shareNum);
            dest.writeString(songImg);
            dest.writeString(songName);
            dest.writeInt(songType);
            dest.writeParcelable(tune, flags);
            dest.writeInt(tuneId);
            dest.writeString(updateTime);
        }

        /**
         * Reads back in writeToParcel's order. Because this protected constructor is the only one,
         * code outside the package and its subclasses gets new entries only through CREATOR.
         */
        protected Records(Parcel in) {
            commentNum = in.readInt();
            createDate = in.readString();
            createIdentity = in.readString();
            createTime = in.readString();
            favourNum = in.readInt();
            handleStatus = in.readInt();
            id = in.readInt();
            isAllowFollow = in.readInt();
            isExistLyric = in.readInt();
            isExistMV = in.readInt();
            isExistTune = in.readInt();
            isFavour = in.readInt();
            isFollow = in.readInt();
            isFollowCat = in.readInt();
            isFollowEach = in.readInt();
            isHomePage = in.readInt();
            isHot = in.readInt();
            isRelease = in.readInt();
            // Lyric's class loader resolves the class name stored by writeParcelable; a loader
            // that cannot see Lyric would make this read fail.
            lyric = in.readParcelable(Lyric.class.getClassLoader());
            lyricId = in.readInt();
            mv = in.readParcelable(MVBean.class.getClassLoader());
            mvId = in.readInt();
            owner = in.readParcelable(OwnerBean.class.getClassLoader());
            ownerId = in.readInt();
            regTime = in.readString();
            releaseTime = in.readString();
            remark = in.readString();
            searchType = in.readInt();
            setTop = in.readInt();
            shareNum = in.readInt();
            songImg = in.readString();
            songName = in.readString();
            songType = in.readInt();
            tune = in.readParcelable(TuneBean.class.getClassLoader());
            tuneId = in.readInt();
            updateTime = in.readString();
        }

        /**
         * Used by createTypedArrayList in the outer constructor to rebuild each entry; newArray(2)
         * returns two null slots.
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
    }

    /**
     * Holds one nested lyric record of ten fields. It is written inside a Records entry and read
     * back by its own Parcel constructor.
     */
    public static class Lyric implements Parcelable {

        public String createTime;
        public int handleStatus;
        public int id;
        public int makeType;
        public int ownerId;
        public String regTime;
        public String remark;
        public int songType;
        public String songWord;
        public int worksId;

        /**
         * Reads the ten values in the sequence writeToParcel writes them: string, four ints, two
         * strings, int, string, int.
         */
        protected Lyric(Parcel in) {
            createTime = in.readString();
            handleStatus = in.readInt();
            id = in.readInt();
            makeType = in.readInt();
            ownerId = in.readInt();
            regTime = in.readString();
            remark = in.readString();
            songType = in.readInt();
            songWord = in.readString();
            worksId = in.readInt();
        }

        /**
         * Parcel reaches this through readParcelable when it finds this class name in the stream;
         * createFromParcel delegates to the constructor above.
         */
        public static final Creator<Lyric> CREATOR = new Creator<Lyric>() {
            @Override
            public Lyric createFromParcel(Parcel in) {
                return new Lyric(in);
            }

            @Override
            public Lyric[] newArray(int size) {
                return new Lyric[size];
            }
        };

        /**
         * Plain getter and setter pairs for each Lyric field follow, with no validation; setters
         * replace the value outright, including with null for strings.
         */
        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getHandleStatus() {
            return handleStatus;
        }

        public void setHandleStatus(int handleStatus) {
            this.handleStatus = handleStatus;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMakeType() {
            return makeType;
        }

        public void setMakeType(int makeType) {
            this.makeType = makeType;
        }

        public int getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(int ownerId) {
            this.ownerId = ownerId;
        }

        public String getRegTime() {
            return regTime;
        }

        public void setRegTime(String regTime) {
            this.regTime = regTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getSongType() {
            return songType;
        }

        public void setSongType(int songType) {
            this.songType = songType;
        }

        public String getSongWord() {
            return songWord;
        }

        public void setSongWord(String songWord) {
            this.songWord = songWord;
        }

        public int getWorksId() {
            return worksId;
        }

        public void setWorksId(int worksId) {
            this.worksId = worksId;
        }


        /**
         * Zero: none of the ten fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must keep the exact type sequence the constructor reads. Swapping songWord and songType
         * here alone would make the reader misread both values and every value after them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(createTime);
            dest.writeInt(handleStatus);
            dest.writeInt(id);
            dest.writeInt(makeType);
            dest.writeInt(ownerId);
            dest.writeString(regTime);
            dest.writeString(remark);
            dest.writeInt(songType);
            dest.writeString(songWord);
            dest.writeInt(worksId);
        }
    }

}
