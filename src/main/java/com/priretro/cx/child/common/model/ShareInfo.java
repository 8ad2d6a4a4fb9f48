/*
 * Carries four share strings between components as a Parcelable. The Parcel constructor and
 * writeToParcel read and write the fields in the same order (title, image URL, content, URL). That
 * order must stay matched, since the parcel stores no field names.
 */
package com.priretro.cx.child.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a share shows: title, image, text and the link it opens.
 */
public class ShareInfo implements Parcelable {

    private String shareTitle;
    private String shareImageUrl;
    private String shareContent;
    private String shareUrl;

    public ShareInfo(String shareTitle, String shareImageUrl, String shareContent, String shareUrl) {
        this.shareTitle = shareTitle;
        this.shareImageUrl = shareImageUrl;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
    }

    protected ShareInfo(Parcel in) {
        shareTitle = in.readString();
        shareImageUrl = in.readString();
        shareContent = in.readString();
        shareUrl = in.readString();
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareTitle);
        dest.writeString(shareImageUrl);
        dest.writeString(shareContent);
        dest.writeString(shareUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Parcelable needs a public static field named CREATOR; it rebuilds single objects and arrays
     * from a parcel.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
