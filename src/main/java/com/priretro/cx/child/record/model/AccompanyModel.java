/*
 * Describes one accompaniment song. It holds the fields from the server and, next to them, local
 * state: whether the song was added, its operation state, download progress, list position,
 * download time and file path. Equality and the hash code depend only on song_id, so two instances
 * with the same id match in sets and maps whatever their other fields hold. It is Parcelable:
 * writeToParcel and the Parcel constructor handle every field in one fixed order.
 * AccompanyModelDao stores it in a table keyed by song_id.
 */
package com.priretro.cx.child.record.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccompanyModel implements Parcelable {

    // 未下载
    public static final int STATE_INIT = 0;
    // 已下载
    public static final int STATE_DOWNLOAD = 1;
    // 已加入播放列表
    public static final int STATE_ADDED = 2;

    /**
     * Held as a long, though the sample shows a quoted string. It is the identity used by equals
     * and hashCode.
     */
    public long song_id;//"song_id": "111",
    public String url; //"url": "http://url",
    public String song_hash;//"song_hash": "sss",
    public String type;//"type": "11",
    public String song_name;//"song_name": "我爱你",
    public String img_url;//"img_url": "aaa",
    /**
     * An int, though the sample shows a quoted string.
     */
    public int length;//"length": "222",
    public String ext_name;//"ext_name": "ddd",
    public String desc;//"desc": "fff"

    /**
     * Starts false for a new instance; it is a local flag and not one of the server fields above.
     */
    public boolean hasAdded = false;
    //下载状态
    public int operationState;
    //下载进度
    public int progress;
    //位置
    public int position;

    /**
     * A long, kept in the parcel and in the DAO's DOWNLOADTIME column.
     */
    public long downloadtime;

    /**
     * Stays null until set; the parcel and the DAO both allow null here.
     */
    public String filePath;

    public AccompanyModel() {
    }

    /**
     * Takes every field except operationState, which stays at 0, the value of STATE_INIT.
     * AccompanyModelDao.readEntity builds rows through this constructor.
     */
    public AccompanyModel(long song_id, String url, String song_hash, String type,
                          String song_name, String img_url, int length, String ext_name,
                          String desc, boolean hasAdded, int progress, int position, long downloadtime,String filePath) {
        this.song_id = song_id;
        this.url = url;
        this.song_hash = song_hash;
        this.type = type;
        this.song_name = song_name;
        this.img_url = img_url;
        this.length = length;
        this.ext_name = ext_name;
        this.desc = desc;
        this.hasAdded = hasAdded;
        this.progress = progress;
        this.position = position;
        this.downloadtime = downloadtime;
        this.filePath = filePath;
    }

    public long getSong_id() {
        return song_id;
    }

    public void setSong_id(long song_id) {
        this.song_id = song_id;
    }

    public String getSong_hash() {
        return song_hash;
    }

    public void setSong_hash(String song_hash) {
        this.song_hash = song_hash;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getExt_name() {
        return ext_name;
    }

    public void setExt_name(String ext_name) {
        this.ext_name = ext_name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getHasAdded() {
        return hasAdded;
    }

    public void setHasAdded(boolean hasAdded) {
        this.hasAdded = hasAdded;
    }

    public int getOperationState() {
        return operationState;
    }

    public void setOperationState(int operationState) {
        this.operationState = operationState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getDownloadtime() {
        return downloadtime;
    }

    public void setDownloadtime(long downloadtime) {
        this.downloadtime = downloadtime;
    }

    /**
     * Compares song_id only. Two songs with the same id but different names or progress are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // instanceof also accepts subclasses of AccompanyModel.
        if (!(o instanceof AccompanyModel)) {
            return false;
        }

        AccompanyModel theOther = (AccompanyModel) o;
        return this.song_id == theOther.song_id;
    }

    @Override
    public int hashCode() {
        // Hashes the decimal text of song_id, so equal ids always give equal hashes, which keeps
        // it in step with equals. For example, id 111 hashes as "111".hashCode().
        return String.valueOf(song_id).hashCode();
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly. Adding a
     * field means adding it at the same place in both, or every later field is read wrongly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.song_id);
        dest.writeString(this.url);
        dest.writeString(this.song_hash);
        dest.writeString(this.type);
        dest.writeString(this.song_name);
        dest.writeString(this.img_url);
        dest.writeInt(this.length);
        dest.writeString(this.ext_name);
        dest.writeString(this.desc);
        // The boolean goes out as byte 1 or 0 and is read back as true for any byte that is not 0.
        dest.writeByte(this.hasAdded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.operationState);
        dest.writeInt(this.progress);
        dest.writeInt(this.position);
        dest.writeLong(this.downloadtime);
        dest.writeString(this.filePath);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. Here, unlike the long
     * constructor, operationState is restored.
     */
    protected AccompanyModel(Parcel in) {
        this.song_id = in.readLong();
        this.url = in.readString();
        this.song_hash = in.readString();
        this.type = in.readString();
        this.song_name = in.readString();
        this.img_url = in.readString();
        this.length = in.readInt();
        this.ext_name = in.readString();
        this.desc = in.readString();
        this.hasAdded = in.readByte() != 0;
        this.operationState = in.readInt();
        this.progress = in.readInt();
        this.position = in.readInt();
        this.downloadtime = in.readLong();
        this.filePath = in.readString();
    }

    /**
     * Used by the platform to rebuild instances and arrays of them from a Parcel.
     */
    public static final Creator<AccompanyModel> CREATOR = new Creator<AccompanyModel>() {
        @Override
        public AccompanyModel createFromParcel(Parcel source) {
            return new AccompanyModel(source);
        }

        @Override
        public AccompanyModel[] newArray(int size) {
            return new AccompanyModel[size];
        }
    };
}
