/*
 * Carries one video work's data, including its URL, fees, timestamps and audit counters, as a
 * Parcelable so Android can pass it between components. writeToParcel writes all 24 fields in
 * declaration order, and the protected constructor, reached through CREATOR, reads them back in
 * that same order. Parcel slots carry no names, so both methods must list the same fields at the
 * same positions with matching int or String calls. The getters and setters only read and assign
 * the public fields.
 */
package com.priretro.cx.child.main.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MVBean implements Parcelable {

    public int authFee;
    public String authTime;
    public int createBy;
    /**
     * Timestamps such as createTime and updateTime are plain Strings, passed through writeString
     * and readString unparsed; null survives the round trip as null.
     */
    public String createTime;
    public int enable;
    public int handleStatus;
    public int id;
    public int isAuth;
    public int isReg;
    public int isRelease;
    public int moodType;
    public String mvUrl;
    public int ownerId;
    public int regFee;
    public String regTime;
    public String releaseTime;
    public String remark;
    public String songImg;
    public int songType;
    public int sortOrder;
    public int status;
    public int updateBy;
    public String updateTime;
    public int worksId;

    /**
     * Reads the 24 slots that writeToParcel writes, in the same order. It is the only declared
     * constructor, so instances outside a parcel need a subclass or same-package code. Moving one
     * read, for example reading createBy before authFee, would give every following field its
     * neighbour's data.
     */
    protected MVBean(Parcel in) {
        authFee = in.readInt();
        authTime = in.readString();
        createBy = in.readInt();
        createTime = in.readString();
        enable = in.readInt();
        handleStatus = in.readInt();
        id = in.readInt();
        isAuth = in.readInt();
        isReg = in.readInt();
        isRelease = in.readInt();
        moodType = in.readInt();
        mvUrl = in.readString();
        ownerId = in.readInt();
        regFee = in.readInt();
        regTime = in.readString();
        releaseTime = in.readString();
        remark = in.readString();
        songImg = in.readString();
        songType = in.readInt();
        sortOrder = in.readInt();
        status = in.readInt();
        updateBy = in.readInt();
        updateTime = in.readString();
        worksId = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild instances; it only delegates to the protected
     * constructor.
     */
    public static final Creator<MVBean> CREATOR = new Creator<MVBean>() {
        @Override
        public MVBean createFromParcel(Parcel in) {
            return new MVBean(in);
        }

        @Override
        public MVBean[] newArray(int size) {
            // Returns an array of the given length with every element null.
            return new MVBean[size];
        }
    };

    /**
     * The fields are public, so direct writes bypass these accessors; none of them adds checks.
     */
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

    public int getCreateBy() {
        return createBy;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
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

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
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

    public int getMoodType() {
        return moodType;
    }

    public void setMoodType(int moodType) {
        this.moodType = moodType;
    }

    public String getMvUrl() {
        return mvUrl;
    }

    public void setMvUrl(String mvUrl) {
        this.mvUrl = mvUrl;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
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

    public String getSongImg() {
        return songImg;
    }

    public void setSongImg(String songImg) {
        this.songImg = songImg;
    }

    public int getSongType() {
        return songType;
    }

    public void setSongType(int songType) {
        this.songType = songType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(int updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getWorksId() {
        return worksId;
    }

    public void setWorksId(int worksId) {
        this.worksId = worksId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only ints and strings, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(authFee);
        dest.writeString(authTime);
        dest.writeInt(createBy);
        dest.writeString(createTime);
        dest.writeInt(enable);
        dest.writeInt(handleStatus);
        dest.writeInt(id);
        dest.writeInt(isAuth);
        dest.writeInt(isReg);
        dest.writeInt(isRelease);
        dest.writeInt(moodType);
        dest.writeString(mvUrl);
        dest.writeInt(ownerId);
        dest.writeInt(regFee);
        dest.writeString(regTime);
        dest.writeString(releaseTime);
        dest.writeString(remark);
        dest.writeString(songImg);
        dest.writeInt(songType);
        dest.writeInt(sortOrder);
        dest.writeInt(status);
        dest.writeInt(updateBy);
        dest.writeString(updateTime);
        // worksId is the last slot in both methods and must stay aligned with the final read.
        dest.writeInt(worksId);
    }
}
