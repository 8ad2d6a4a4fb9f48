/*
 * Holds one tune record as public String and int fields plus a single nested OwnerBean, and lets
 * the whole record be flattened into an Android Parcel and rebuilt from it. writeToParcel appends
 * every field in one fixed sequence. CREATOR hands the Parcel to the protected constructor, which
 * reads the fields back in that same sequence, so those two lists are one contract and must change
 * together. The getters and setters only pass values to and from the same public fields, so direct
 * field access and accessor calls share one state with no checks in between.
 */
package com.priretro.cx.child.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcel constructor is the only declared constructor, so Java supplies no no-argument one.
 * Code in this class, its package and its subclasses can call it directly; other code obtains
 * instances through CREATOR.
 */
public class TuneBean implements Parcelable {
    /**
     * Fields are declared in the same order they travel through the parcel, so the read list and
     * the write list can be compared line by line when a field is added or moved.
     */
    public String accompanyMp3Key;
    public String accompanyMp3Url;
    /**
     * authFee and regFee are plain ints with no range check here, so zero or negative values pass
     * through the accessors and the parcel unchanged.
     */
    public int authFee;
    public String authTime;
    public String bucketName;
    public String changeMp3Key;
    public String changeMp3Url;
    public int createBy;
    public String createTime;
    public String data;
    public int enable;
    public String enmfKey;
    public String enmfUrl;
    public int genderVoice;
    public int handleStatus;
    public int id;
    public String instrumentSymbol;
    /**
     * isAuth, isReg and isRelease are ints rather than booleans, and the parcel carries them as
     * plain ints, so any value that is set comes back unchanged, not just 0 or 1.
     */
    public int isAuth;
    public int isReg;
    public int isRelease;
    public String jianpuImageKey;
    public String jianpuImageUrl;
    public String lrcTimeList;
    public String midiList;
    public int moodType;
    public String musicUrl;
    public String musicalNotation;
    public String originalMp3Key;
    public String originalMp3Url;
    /**
     * This field sits after originalMp3Url instead of in alphabetical position, and both parcel
     * methods handle it at that same spot. Sorting the calls in only one of them would shift every
     * later field.
     */
    public String musicalStructure;
    public String noMelodyFileKey;
    public String noMelodyFileUrl;
    /**
     * The only field that is neither primitive nor String. It crosses the parcel through its own
     * Parcelable code and may be null, in which case it is rebuilt as null.
     */
    public OwnerBean owner;
    public int ownerGender;
    public String ownerIco;
    public int ownerId;
    public String ownerLevel;
    public String ownerName;
    public String ownerNickname;
    public int ownerType;
    public int regFee;
    public String regTime;
    public String releaseTime;
    public String remark;
    public String rhythmType;
    public String simpleMusicalNotation;
    public int songType;
    public int sortOrder;
    public int speed;
    public String sr;
    public int status;
    public int style;
    public String timeList;
    public int updateBy;
    public String updateTime;
    public String voiceMp3Key;
    public String voiceMp3Url;
    public int worksId;

    /**
     * Reads fields in the exact order writeToParcel wrote them, because a Parcel carries no field
     * names and each read takes the next value at the current position. If two readString calls
     * were swapped, their values would trade places silently. If a readString and a readInt were
     * swapped, every later field would be read from the wrong bytes. A String written as null
     * reads back as null, and ints come back exactly as written.
     */
    protected TuneBean(Parcel in) {
        accompanyMp3Key = in.readString();
        accompanyMp3Url = in.readString();
        authFee = in.readInt();
        authTime = in.readString();
        bucketName = in.readString();
        changeMp3Key = in.readString();
        changeMp3Url = in.readString();
        createBy = in.readInt();
        createTime = in.readString();
        data = in.readString();
        enable = in.readInt();
        enmfKey = in.readString();
        enmfUrl = in.readString();
        genderVoice = in.readInt();
        handleStatus = in.readInt();
        id = in.readInt();
        instrumentSymbol = in.readString();
        isAuth = in.readInt();
        isReg = in.readInt();
        isRelease = in.readInt();
        jianpuImageKey = in.readString();
        jianpuImageUrl = in.readString();
        lrcTimeList = in.readString();
        midiList = in.readString();
        moodType = in.readInt();
        musicUrl = in.readString();
        musicalNotation = in.readString();
        originalMp3Key = in.readString();
        originalMp3Url = in.readString();
        musicalStructure = in.readString();
        noMelodyFileKey = in.readString();
        noMelodyFileUrl = in.readString();
        // Passes OwnerBean's class loader so the Parcel can find OwnerBean and build it through
        // its CREATOR, since the default loader used while unparcelling may not see app classes.
        // If a null owner was written, this sets owner to null.
        owner = in.readParcelable(OwnerBean.class.getClassLoader());
        ownerGender = in.readInt();
        ownerIco = in.readString();
        ownerId = in.readInt();
        ownerLevel = in.readString();
        ownerName = in.readString();
        ownerNickname = in.readString();
        ownerType = in.readInt();
        regFee = in.readInt();
        regTime = in.readString();
        releaseTime = in.readString();
        remark = in.readString();
        rhythmType = in.readString();
        simpleMusicalNotation = in.readString();
        songType = in.readInt();
        sortOrder = in.readInt();
        speed = in.readInt();
        sr = in.readString();
        status = in.readInt();
        style = in.readInt();
        timeList = in.readString();
        updateBy = in.readInt();
        updateTime = in.readString();
        voiceMp3Key = in.readString();
        voiceMp3Url = in.readString();
        worksId = in.readInt();
    }

    /**
     * Like every accessor below, this reads or writes the public field with no checks or copying,
     * so a value set here is the one writeToParcel later sends.
     */
    public String getAccompanyMp3Key() {
        return accompanyMp3Key;
    }

    public void setAccompanyMp3Key(String accompanyMp3Key) {
        this.accompanyMp3Key = accompanyMp3Key;
    }

    public String getAccompanyMp3Url() {
        return accompanyMp3Url;
    }

    public void setAccompanyMp3Url(String accompanyMp3Url) {
        this.accompanyMp3Url = accompanyMp3Url;
    }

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

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getChangeMp3Key() {
        return changeMp3Key;
    }

    public void setChangeMp3Key(String changeMp3Key) {
        this.changeMp3Key = changeMp3Key;
    }

    public String getChangeMp3Url() {
        return changeMp3Url;
    }

    public void setChangeMp3Url(String changeMp3Url) {
        this.changeMp3Url = changeMp3Url;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getEnmfKey() {
        return enmfKey;
    }

    public void setEnmfKey(String enmfKey) {
        this.enmfKey = enmfKey;
    }

    public String getEnmfUrl() {
        return enmfUrl;
    }

    public void setEnmfUrl(String enmfUrl) {
        this.enmfUrl = enmfUrl;
    }

    public int getGenderVoice() {
        return genderVoice;
    }

    public void setGenderVoice(int genderVoice) {
        this.genderVoice = genderVoice;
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

    public String getInstrumentSymbol() {
        return instrumentSymbol;
    }

    public void setInstrumentSymbol(String instrumentSymbol) {
        this.instrumentSymbol = instrumentSymbol;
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

    public String getJianpuImageKey() {
        return jianpuImageKey;
    }

    public void setJianpuImageKey(String jianpuImageKey) {
        this.jianpuImageKey = jianpuImageKey;
    }

    public String getJianpuImageUrl() {
        return jianpuImageUrl;
    }

    public void setJianpuImageUrl(String jianpuImageUrl) {
        this.jianpuImageUrl = jianpuImageUrl;
    }

    public String getLrcTimeList() {
        return lrcTimeList;
    }

    public void setLrcTimeList(String lrcTimeList) {
        this.lrcTimeList = lrcTimeList;
    }

    public String getMidiList() {
        return midiList;
    }

    public void setMidiList(String midiList) {
        this.midiList = midiList;
    }

    public int getMoodType() {
        return moodType;
    }

    public void setMoodType(int moodType) {
        this.moodType = moodType;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getMusicalNotation() {
        return musicalNotation;
    }

    public void setMusicalNotation(String musicalNotation) {
        this.musicalNotation = musicalNotation;
    }

    public String getOriginalMp3Key() {
        return originalMp3Key;
    }

    public void setOriginalMp3Key(String originalMp3Key) {
        this.originalMp3Key = originalMp3Key;
    }

    public String getOriginalMp3Url() {
        return originalMp3Url;
    }

    public void setOriginalMp3Url(String originalMp3Url) {
        this.originalMp3Url = originalMp3Url;
    }

    public String getMusicalStructure() {
        return musicalStructure;
    }

    public void setMusicalStructure(String musicalStructure) {
        this.musicalStructure = musicalStructure;
    }

    public String getNoMelodyFileKey() {
        return noMelodyFileKey;
    }

    public void setNoMelodyFileKey(String noMelodyFileKey) {
        this.noMelodyFileKey = noMelodyFileKey;
    }

    public String getNoMelodyFileUrl() {
        return noMelodyFileUrl;
    }

    public void setNoMelodyFileUrl(String noMelodyFileUrl) {
        this.noMelodyFileUrl = noMelodyFileUrl;
    }

    /**
     * Returns null when the record was rebuilt from a parcel that held no owner or when setOwner
     * was given null, so callers reading owner's members need to handle that case.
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

    public String getRhythmType() {
        return rhythmType;
    }

    public void setRhythmType(String rhythmType) {
        this.rhythmType = rhythmType;
    }

    public String getSimpleMusicalNotation() {
        return simpleMusicalNotation;
    }

    public void setSimpleMusicalNotation(String simpleMusicalNotation) {
        this.simpleMusicalNotation = simpleMusicalNotation;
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

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getTimeList() {
        return timeList;
    }

    public void setTimeList(String timeList) {
        this.timeList = timeList;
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

    public String getVoiceMp3Key() {
        return voiceMp3Key;
    }

    public void setVoiceMp3Key(String voiceMp3Key) {
        this.voiceMp3Key = voiceMp3Key;
    }

    public String getVoiceMp3Url() {
        return voiceMp3Url;
    }

    public void setVoiceMp3Url(String voiceMp3Url) {
        this.voiceMp3Url = voiceMp3Url;
    }

    public int getWorksId() {
        return worksId;
    }

    public void setWorksId(int worksId) {
        this.worksId = worksId;
    }

    /**
     * Returns 0, the value meaning no special objects such as file descriptors are flagged in the
     * flattened data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Appends all fields to dest in a fixed sequence that the Parcel constructor mirrors, so a new
     * field has to be written and read at the same position in both methods. Null Strings are
     * written as null. Nothing marks field boundaries, so the reader depends entirely on that
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accompanyMp3Key);
        dest.writeString(accompanyMp3Url);
        dest.writeInt(authFee);
        dest.writeString(authTime);
        dest.writeString(bucketName);
        dest.writeString(changeMp3Key);
        dest.writeString(changeMp3Url);
        dest.writeInt(createBy);
        dest.writeString(createTime);
        dest.writeString(data);
        dest.writeInt(enable);
        dest.writeString(enmfKey);
        dest.writeString(enmfUrl);
        dest.writeInt(genderVoice);
        dest.writeInt(handleStatus);
        dest.writeInt(id);
        dest.writeString(instrumentSymbol);
        dest.writeInt(isAuth);
        dest.writeInt(isReg);
        dest.writeInt(isRelease);
        dest.writeString(jianpuImageKey);
        dest.writeString(jianpuImageUrl);
        dest.writeString(lrcTimeList);
        dest.writeString(midiList);
        dest.writeInt(moodType);
        dest.writeString(musicUrl);
        dest.writeString(musicalNotation);
        dest.writeString(originalMp3Key);
        dest.writeString(originalMp3Url);
        dest.writeString(musicalStructure);
        dest.writeString(noMelodyFileKey);
        dest.writeString(noMelodyFileUrl);
        // Forwards flags so the nested OwnerBean writes with the same options as this object. A
        // null owner is written as a null marker that readParcelable turns back into null.
        dest.writeParcelable(owner, flags);
        dest.writeInt(ownerGender);
        dest.writeString(ownerIco);
        dest.writeInt(ownerId);
        dest.writeString(ownerLevel);
        dest.writeString(ownerName);
        dest.writeString(ownerNickname);
        dest.writeInt(ownerType);
        dest.writeInt(regFee);
        dest.writeString(regTime);
        dest.writeString(releaseTime);
        dest.writeString(remark);
        dest.writeString(rhythmType);
        dest.writeString(simpleMusicalNotation);
        dest.writeInt(songType);
        dest.writeInt(sortOrder);
        dest.writeInt(speed);
        dest.writeString(sr);
        dest.writeInt(status);
        dest.writeInt(style);
        dest.writeString(timeList);
        dest.writeInt(updateBy);
        dest.writeString(updateTime);
        dest.writeString(voiceMp3Key);
        dest.writeString(voiceMp3Url);
        // worksId is the last value written and the last read. A new field appended after it needs
        // only the matching read added at the end of the constructor to keep both lists aligned.
        dest.writeInt(worksId);
    }

    /**
     * Android looks up this public static final field named CREATOR by reflection when
     * unparcelling a TuneBean, so its name and modifiers can't change.
     */
    public static final Creator<TuneBean> CREATOR = new Creator<TuneBean>() {
        @Override
        public TuneBean createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which expects the parcel positioned at the
            // first value writeToParcel wrote.
            return new TuneBean(in);
        }

        @Override
        public TuneBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, which the framework fills
            // while reading typed arrays of this class.
            return new TuneBean[size];
        }
    };
}
