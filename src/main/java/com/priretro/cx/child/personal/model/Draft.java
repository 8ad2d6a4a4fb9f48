/*
 * Value object for an unpublished story, with public fields, matching getters and setters, a full
 * constructor and Parcelable support. With Parcelable, a Draft can travel in an Intent or Bundle.
 * The Parcel constructor reads the 22 fields in exactly the order writeToParcel writes them, and
 * the 22-argument constructor takes them in that same order. A field added or moved must change in
 * all three places together. Parcel values carry no names, so one mismatch shifts every later
 * field.
 */
package com.priretro.cx.child.personal.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A story the user has not finished publishing, kept in the local "draft" table (DraftDao),
 * keyed by the MD5 of its audio file. state is the upload state shown in the draft box.
 */
public class Draft implements Parcelable {
    public String storyFileMd5;
    public String storyFilePath;
    public long storyFileSize;
    public long storyId;
    public String storyUri;
    public String storyName;
    public String storyDescription;
    /**
     * Three forms of the cover image are kept side by side: a URI, a URL and a local path. Nothing
     * here keeps them consistent with one another.
     */
    public String storyImageUri;
    public String storyImageUrl;
    public String storyImageLocalPath;
    public String uploadId;
    public int uploadProgress;
    public int state;
    public int canModifyAlbum;
    public String albumTitle;
    public int albumId;
    public String ageTitle;
    public int ageId;
    public String labelTitle;
    public int labelId;
    public long createAt;
    public long duration;

    /**
     * Used by DraftDao.readEntity; the parameter order is the column order.
     */
    public Draft(String storyFileMd5, String storyFilePath, long storyFileSize, long storyId, String storyUri, String storyName, String storyDescription, String storyImageUri, String storyImageUrl, String storyImageLocalPath, String uploadId, int uploadProgress, int state, int canModifyAlbum, String albumTitle, int albumId, String ageTitle, int ageId, String labelTitle, int labelId, long createAt, long duration) {
        // Stores each argument in the field of the same name without checks; nulls and zeros are
        // kept as given.
        this.storyFileMd5 = storyFileMd5;
        this.storyFilePath = storyFilePath;
        this.storyFileSize = storyFileSize;
        this.storyId = storyId;
        this.storyUri = storyUri;
        this.storyName = storyName;
        this.storyDescription = storyDescription;
        this.storyImageUri = storyImageUri;
        this.storyImageUrl = storyImageUrl;
        this.storyImageLocalPath = storyImageLocalPath;
        this.uploadId = uploadId;
        this.uploadProgress = uploadProgress;
        this.state = state;
        this.canModifyAlbum = canModifyAlbum;
        this.albumTitle = albumTitle;
        this.albumId = albumId;
        this.ageTitle = ageTitle;
        this.ageId = ageId;
        this.labelTitle = labelTitle;
        this.labelId = labelId;
        this.createAt = createAt;
        this.duration = duration;
    }

    /**
     * For code that fills fields one at a time; until then every String is null and every number
     * is 0.
     */
    public Draft() {
    }

    /**
     * Mirrors writeToParcel field for field, using readString, readLong or readInt to match each
     * write. For example, reading storyFileSize with readInt would misalign every value after it.
     */
    protected Draft(Parcel in) {
        storyFileMd5 = in.readString();
        storyFilePath = in.readString();
        storyFileSize = in.readLong();
        storyId = in.readLong();
        storyUri = in.readString();
        storyName = in.readString();
        storyDescription = in.readString();
        storyImageUri = in.readString();
        storyImageUrl = in.readString();
        storyImageLocalPath = in.readString();
        uploadId = in.readString();
        uploadProgress = in.readInt();
        state = in.readInt();
        canModifyAlbum = in.readInt();
        albumTitle = in.readString();
        albumId = in.readInt();
        ageTitle = in.readString();
        ageId = in.readInt();
        labelTitle = in.readString();
        labelId = in.readInt();
        createAt = in.readLong();
        duration = in.readLong();
    }

    /**
     * Parcelable requires a public static field with this exact name; the framework uses it to
     * rebuild single Drafts and arrays of them.
     */
    public static final Creator<Draft> CREATOR = new Creator<Draft>() {
        @Override
        public Draft createFromParcel(Parcel in) {
            return new Draft(in);
        }

        @Override
        public Draft[] newArray(int size) {
            // The array starts with null slots; callers fill them.
            return new Draft[size];
        }
    };

    /**
     * Each accessor reads or writes the public field of the same name, so getters and direct field
     * access always see the same value.
     */
    public String getStoryFileMd5() {
        return this.storyFileMd5;
    }

    public void setStoryFileMd5(String storyFileMd5) {
        this.storyFileMd5 = storyFileMd5;
    }

    public String getStoryFilePath() {
        return this.storyFilePath;
    }

    public void setStoryFilePath(String storyFilePath) {
        this.storyFilePath = storyFilePath;
    }

    public long getStoryFileSize() {
        return this.storyFileSize;
    }

    public void setStoryFileSize(long storyFileSize) {
        this.storyFileSize = storyFileSize;
    }

    public long getStoryId() {
        return this.storyId;
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }

    public String getStoryUri() {
        return this.storyUri;
    }

    public void setStoryUri(String storyUri) {
        this.storyUri = storyUri;
    }

    public String getStoryName() {
        return this.storyName;
    }

    public void setStoryName(String storyName) {
        this.storyName = storyName;
    }

    public String getStoryDescription() {
        return this.storyDescription;
    }

    public void setStoryDescription(String storyDescription) {
        this.storyDescription = storyDescription;
    }

    public String getStoryImageUri() {
        return this.storyImageUri;
    }

    public void setStoryImageUri(String storyImageUri) {
        this.storyImageUri = storyImageUri;
    }

    public String getStoryImageUrl() {
        return this.storyImageUrl;
    }

    public void setStoryImageUrl(String storyImageUrl) {
        this.storyImageUrl = storyImageUrl;
    }

    public String getStoryImageLocalPath() {
        return this.storyImageLocalPath;
    }

    public void setStoryImageLocalPath(String storyImageLocalPath) {
        this.storyImageLocalPath = storyImageLocalPath;
    }

    public String getUploadId() {
        return this.uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int getUploadProgress() {
        return this.uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    /**
     * No values of state are defined here; any int a caller sets is stored and parceled as it is.
     */
    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCanModifyAlbum() {
        return this.canModifyAlbum;
    }

    public void setCanModifyAlbum(int canModifyAlbum) {
        this.canModifyAlbum = canModifyAlbum;
    }

    public String getAlbumTitle() {
        return this.albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public int getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAgeTitle() {
        return this.ageTitle;
    }

    public void setAgeTitle(String ageTitle) {
        this.ageTitle = ageTitle;
    }

    public int getAgeId() {
        return this.ageId;
    }

    public void setAgeId(int ageId) {
        this.ageId = ageId;
    }

    public String getLabelTitle() {
        return this.labelTitle;
    }

    public void setLabelTitle(String labelTitle) {
        this.labelTitle = labelTitle;
    }

    public int getLabelId() {
        return this.labelId;
    }

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public long getCreateAt() {
        return this.createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not used, and every field is written, including null Strings; writeString
        // accepts null and readString returns it as null.
        dest.writeString(storyFileMd5);
        dest.writeString(storyFilePath);
        dest.writeLong(storyFileSize);
        dest.writeLong(storyId);
        dest.writeString(storyUri);
        dest.writeString(storyName);
        dest.writeString(storyDescription);
        dest.writeString(storyImageUri);
        dest.writeString(storyImageUrl);
        dest.writeString(storyImageLocalPath);
        dest.writeString(uploadId);
        dest.writeInt(uploadProgress);
        dest.writeInt(state);
        dest.writeInt(canModifyAlbum);
        dest.writeString(albumTitle);
        dest.writeInt(albumId);
        dest.writeString(ageTitle);
        dest.writeInt(ageId);
        dest.writeString(labelTitle);
        dest.writeInt(labelId);
        dest.writeLong(createAt);
        // Last value written. A new field goes after this line and after the matching read in the
        // Parcel constructor.
        dest.writeLong(duration);
    }
}
