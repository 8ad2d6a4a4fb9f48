/*
 * Carries crop settings for an image (four integer edges, an image path and four flags) so they
 * can be passed between Android components as a Parcelable. The four-int constructor sets only the
 * edges, which leaves the path null and the flags at their field defaults. writeToParcel and the
 * Parcel constructor are a matched pair: they write and read the same nine values in the same
 * order. CREATOR sends every unparcelling through that constructor.
 */
package com.priretro.cx.child.common.image;

import android.os.Parcel;
import android.os.Parcelable;

public class CorpImageParas implements Parcelable {
    /**
     * The framework uses this to rebuild instances. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<CorpImageParas> CREATOR = new Creator() {
        @Override
        public CorpImageParas createFromParcel(Parcel parcel) {
            return new CorpImageParas(parcel);
        }

        @Override
        public CorpImageParas[] newArray(int size) {
            return new CorpImageParas[size];
        }
    };
    private int cropBottom;
    private int cropLeft;
    private int cropRight;
    private int cropTop;
    private String imagePath;
    /**
     * These defaults apply only to the four-int constructor; the Parcel constructor overwrites
     * every flag with the parcelled value.
     */
    private boolean freeCrop = true;
    private boolean showGrid = false;
    private boolean rotateEnabled = false;
    private boolean lockAspect = true;

    @Override
    public int describeContents() {
        return 0;
    }

    public CorpImageParas(int cropLeft, int cropTop, int cropRight, int cropBottom) {
        this.cropLeft = cropLeft;
        this.cropTop = cropTop;
        this.cropRight = cropRight;
        this.cropBottom = cropBottom;
    }

    /**
     * The reads must mirror writeToParcel exactly: four ints for left, top, right and bottom, then
     * four flag bytes, then the path. Reordering either side shifts every later value.
     */
    public CorpImageParas(Parcel parcel) {
        this.cropLeft = parcel.readInt();
        this.cropTop = parcel.readInt();
        this.cropRight = parcel.readInt();
        this.cropBottom = parcel.readInt();
        this.freeCrop = toBoolean(parcel.readByte());
        this.showGrid = toBoolean(parcel.readByte());
        this.rotateEnabled = toBoolean(parcel.readByte());
        this.lockAspect = toBoolean(parcel.readByte());
        this.imagePath = parcel.readString();
    }

    public int getCropLeft() {
        return this.cropLeft;
    }

    public void setCropLeft(int cropLeft) {
        this.cropLeft = cropLeft;
    }

    public int getCropTop() {
        return this.cropTop;
    }

    public void setCropTop(int cropTop) {
        this.cropTop = cropTop;
    }

    public int getCropRight() {
        return this.cropRight;
    }

    public void setCropRight(int cropRight) {
        this.cropRight = cropRight;
    }

    public int getCropBottom() {
        return this.cropBottom;
    }

    public void setCropBottom(int cropBottom) {
        this.cropBottom = cropBottom;
    }

    public boolean isFreeCrop() {
        return this.freeCrop;
    }

    public void setFreeCrop(boolean freeCrop) {
        this.freeCrop = freeCrop;
    }

    public boolean isShowGrid() {
        return this.showGrid;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public boolean isRotateEnabled() {
        return this.rotateEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public boolean isLockAspect() {
        return this.lockAspect;
    }

    public void setLockAspect(boolean lockAspect) {
        this.lockAspect = lockAspect;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.cropLeft);
        parcel.writeInt(this.cropTop);
        parcel.writeInt(this.cropRight);
        parcel.writeInt(this.cropBottom);
        parcel.writeByte(toByte(this.freeCrop));
        parcel.writeByte(toByte(this.showGrid));
        parcel.writeByte(toByte(this.rotateEnabled));
        parcel.writeByte(toByte(this.lockAspect));
        // The path is written last, and writeString accepts null, so a path that was never set
        // round-trips as null.
        parcel.writeString(this.imagePath);
    }

    private byte toByte(boolean bool) {
        return (byte) (bool ? 1 : 0);
    }

    /**
     * Only a byte of exactly 1 maps to true; 0 and any other value give false. This matches
     * toByte, which emits only 0 or 1.
     */
    private boolean toBoolean(byte b) {
        return b == 1;
    }
}
