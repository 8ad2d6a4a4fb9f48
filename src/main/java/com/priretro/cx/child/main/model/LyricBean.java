/*
 * Carries one lyric work's data, with its owner nested as an OwnerBean and a list of
 * LyricDetailBean entries, and lets Android pass it between components as a Parcelable.
 * writeToParcel writes every field except lyticDetails as a flat run of ints, strings and one
 * nested parcelable. The protected constructor, reached through CREATOR, reads that same run back.
 * Parcel slots carry no names, so both methods must keep the same order and the same type at each
 * position. The getters and setters only read and assign the public fields.
 */
package com.priretro.cx.child.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LyricBean implements Parcelable {

    public int authFee;
    public String authTime;
    public String createTime;
    /**
     * Flag-like values such as enable and the is* fields are ints, so they cross the parcel
     * through writeInt and readInt with no boolean conversion.
     */
    public int enable;
    public int handleStatus;
    public int id;
    public int isAllowFollow;
    public int isAuth;
    public int isFavour;
    public int isFollow;
    public int isFollowCat;
    public int isReg;
    public int isRelease;
    public String lyricPath;
    public int makeType;
    public int moodType;
    /**
     * Written with writeParcelable, so OwnerBean must implement Parcelable; it may be null.
     */
    public OwnerBean owner;
    public int ownerGender;
    public String ownerIco;
    public int ownerId;
    public String ownerIsAuth;
    public String ownerLevel;
    public String ownerName;
    public String ownerNickname;
    public int ownerType;
    public int regFee;
    public String regTime;
    public String releaseTime;
    public String remark;
    public int searchType;
    public String songImg;
    public String songName;
    public int songType;
    public String songTypeName;
    public String songWord;
    public int status;
    public int worksId;
    // not written to the parcel
    public List<LyricDetailBean> lyticDetails;

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel, reading 37 slots in write
     * order. This is the only declared constructor, so there is no no-arg constructor. If one read
     * moved, for example readInt for enable placed before authTime, it would take authTime's bytes
     * and every later field would come out shifted or wrong. lyticDetails is never read, so it is
     * null on every rebuilt instance.
     */
    protected LyricBean(Parcel in) {
        authFee = in.readInt();
        authTime = in.readString();
        enable = in.readInt();
        handleStatus = in.readInt();
        id = in.readInt();
        isAllowFollow = in.readInt();
        isAuth = in.readInt();
        isFavour = in.readInt();
        isFollow = in.readInt();
        isFollowCat = in.readInt();
        isReg = in.readInt();
        isRelease = in.readInt();
        lyricPath = in.readString();
        makeType = in.readInt();
        moodType = in.readInt();
        // The OwnerBean class loader lets Parcel instantiate the nested object. A null owner
        // written by writeParcelable comes back as null here.
        owner = in.readParcelable(OwnerBean.class.getClassLoader());
        ownerGender = in.readInt();
        ownerIco = in.readString();
        ownerId = in.readInt();
        ownerIsAuth = in.readString();
        ownerLevel = in.readString();
        ownerName = in.readString();
        ownerNickname = in.readString();
        ownerType = in.readInt();
        regFee = in.readInt();
        regTime = in.readString();
        releaseTime = in.readString();
        remark = in.readString();
        searchType = in.readInt();
        songImg = in.readString();
        songName = in.readString();
        songType = in.readInt();
        songTypeName = in.readString();
        songWord = in.readString();
        status = in.readInt();
        worksId = in.readInt();
        // createTime is read last rather than in its declaration place after authTime, because
        // writeToParcel writes it last; the two must move together.
        createTime = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; it only delegates to the
     * protected constructor.
     */
    public static final Creator<LyricBean> CREATOR = new Creator<LyricBean>() {
        @Override
        public LyricBean createFromParcel(Parcel in) {
            return new LyricBean(in);
        }

        @Override
        public LyricBean[] newArray(int size) {
            // Returns an array of the requested length with every element null.
            return new LyricBean[size];
        }
    };

    public int getAuthFee() {
        return authFee;
    }

    public void setAuthFee(int authFee) {
        this.authFee = authFee;
    }

    public String getAuthTime() {
        return authTime;
    }

    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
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

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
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

    public int getIsReg() {
        return isReg;
    }

    public void setIsReg(int isReg) {
        this.isReg = isReg;
    }

    public int getIsRelease() {
        return isRelease;
    }

    public void setIsRelease(int isRelease) {
        this.isRelease = isRelease;
    }

    public String getLyricPath() {
        return lyricPath;
    }

    public void setLyricPath(String lyricPath) {
        this.lyricPath = lyricPath;
    }

    public int getMakeType() {
        return makeType;
    }

    public void setMakeType(int makeType) {
        this.makeType = makeType;
    }

    public int getMoodType() {
        return moodType;
    }

    public void setMoodType(int moodType) {
        this.moodType = moodType;
    }

    /**
     * Returns the stored reference itself, so changes made through it alter this bean's owner.
     */
    public OwnerBean getOwner() {
        return owner;
    }

    public void setOwner(OwnerBean owner) {
        this.owner = owner;
    }

    public int getOwnerGender() {
        return ownerGender;
    }

    public void setOwnerGender(int ownerGender) {
        this.ownerGender = ownerGender;
    }

    public String getOwnerIco() {
        return ownerIco;
    }

    public void setOwnerIco(String ownerIco) {
        this.ownerIco = ownerIco;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerIsAuth() {
        return ownerIsAuth;
    }

    public void setOwnerIsAuth(String ownerIsAuth) {
        this.ownerIsAuth = ownerIsAuth;
    }

    public String getOwnerLevel() {
        return ownerLevel;
    }

    public void setOwnerLevel(String ownerLevel) {
        this.ownerLevel = ownerLevel;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerNickname() {
        return ownerNickname;
    }

    public void setOwnerNickname(String ownerNickname) {
        this.ownerNickname = ownerNickname;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public int getRegFee() {
        return regFee;
    }

    public void setRegFee(int regFee) {
        this.regFee = regFee;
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

    public String getSongTypeName() {
        return songTypeName;
    }

    public void setSongTypeName(String songTypeName) {
        this.songTypeName = songTypeName;
    }

    public String getSongWord() {
        return songWord;
    }

    public void setSongWord(String songWord) {
        this.songWord = songWord;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWorksId() {
        return worksId;
    }

    public void setWorksId(int worksId) {
        this.worksId = worksId;
    }

    /**
     * Returns the live list, not a copy; on an instance rebuilt from a parcel it is null unless
     * set afterwards.
     */
    public List<LyricDetailBean> getLyticDetails() {
        return lyticDetails;
    }



    /**
     * Stores the list by reference; a receiving component that gets this bean through a parcel
     * sees null here.
     */
    public void setLyticDetails(List<LyricDetailBean> lyticDetails) {
        this.lyticDetails = lyticDetails;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only ints, strings and the nested owner are written, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(authFee);
        dest.writeString(authTime);
        dest.writeInt(enable);
        dest.writeInt(handleStatus);
        dest.writeInt(id);
        dest.writeInt(isAllowFollow);
        dest.writeInt(isAuth);
        dest.writeInt(isFavour);
        dest.writeInt(isFollow);
        dest.writeInt(isFollowCat);
        dest.writeInt(isReg);
        dest.writeInt(isRelease);
        dest.writeString(lyricPath);
        dest.writeInt(makeType);
        dest.writeInt(moodType);
        // Writes a class marker followed by the owner's own data, or a null marker when owner is
        // null.
        dest.writeParcelable(owner, flags);
        dest.writeInt(ownerGender);
        dest.writeString(ownerIco);
        dest.writeInt(ownerId);
        dest.writeString(ownerIsAuth);
        dest.writeString(ownerLevel);
        dest.writeString(ownerName);
        dest.writeString(ownerNickname);
        dest.writeInt(ownerType);
        dest.writeInt(regFee);
        dest.writeString(regTime);
        dest.writeString(releaseTime);
        dest.writeString(remark);
        dest.writeInt(searchType);
        dest.writeString(songImg);
        dest.writeString(songName);
        dest.writeInt(songType);
        dest.writeString(songTypeName);
        dest.writeString(songWord);
        dest.writeInt(status);
        dest.writeInt(worksId);
        // Final slot; it must stay last to match the closing read of createTime in the
        // constructor.
        dest.writeString(createTime);
    }
}
