/*
 * Carries one generated-music result between screens: paths and keys for the full mp3 and the
 * no-melody track, rhythm type, speed, style, key signature, sr and three lists, exposed both as
 * public fields and through getters and setters. It travels inside an Intent as a Parcelable, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. CREATOR
 * is what Android calls to rebuild an instance from those bytes. midi_list is never written to the
 * parcel, so a copy rebuilt from a parcel has it null.
 */
package com.priretro.cx.child.record.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetMusicNoParameterResponse implements Parcelable {

    public String mp3_file_path;
    public String no_melody_file_path;
    public String rhythm_type;
    public int speed;
    public String mp3_file_key;
    public String style_name;
    public String key_signature;
    public String key_signature_name;
    public int style;
    public String no_melody_file_key;
    public String sr;
    /**
     * Typed as List<Object> and left out of the parcel code, so it only holds what is set directly
     * on this instance.
     */
    public List<Object> midi_list;
    public List<String> lrc_time_list;
    public List<String> time_list;

    /**
     * No-arg constructor leaves every reference field null and both ints 0 until they are
     * assigned.
     */
    public GetMusicNoParameterResponse() {
    }

    public String getMp3_file_path() {
        return mp3_file_path;
    }

    public void setMp3_file_path(String mp3_file_path) {
        this.mp3_file_path = mp3_file_path;
    }

    public String getNo_melody_file_path() {
        return no_melody_file_path;
    }

    public void setNo_melody_file_path(String no_melody_file_path) {
        this.no_melody_file_path = no_melody_file_path;
    }

    public String getRhythm_type() {
        return rhythm_type;
    }

    public void setRhythm_type(String rhythm_type) {
        this.rhythm_type = rhythm_type;
    }

    public Object getKey_signature() {
        return key_signature;
    }

    public void setKey_signature(String key_signature) {
        this.key_signature = key_signature;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public List<String> getLrc_time_list() {
        return lrc_time_list;
    }

    public void setLrc_time_list(List<String> lrc_time_list) {
        this.lrc_time_list = lrc_time_list;
    }

    public String getMp3_file_key() {
        return mp3_file_key;
    }

    public void setMp3_file_key(String mp3_file_key) {
        this.mp3_file_key = mp3_file_key;
    }

    public String getStyle_name() {
        return style_name;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    public List<Object> getMidi_list() {
        return midi_list;
    }

    public void setMidi_list(List<Object> midi_list) {
        this.midi_list = midi_list;
    }

    public String getKey_signature_name() {
        return key_signature_name;
    }

    public void setKey_signature_name(String key_signature_name) {
        this.key_signature_name = key_signature_name;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<String> getTime_list() {
        return time_list;
    }

    public void setTime_list(List<String> time_list) {
        this.time_list = time_list;
    }

    public String getNo_melody_file_key() {
        return no_melody_file_key;
    }

    public void setNo_melody_file_key(String no_melody_file_key) {
        this.no_melody_file_key = no_melody_file_key;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    /**
     * 0 means the parcel content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. lrc_time_list sits between speed and mp3_file_key rather
        // than in declaration order, and the Parcel constructor follows exactly this order. A new
        // field must go in at the same position in both methods.
        dest.writeString(this.mp3_file_path);
        dest.writeString(this.no_melody_file_path);
        dest.writeString(this.rhythm_type);
        dest.writeInt(this.speed);
        // writeStringList stores a null list as length -1, which createStringArrayList turns back
        // into null, so a null list stays null after the round trip.
        dest.writeStringList(this.lrc_time_list);
        dest.writeString(this.mp3_file_key);
        dest.writeString(this.style_name);
        dest.writeString(this.key_signature);
        dest.writeString(this.key_signature_name);
        dest.writeInt(this.style);
        dest.writeStringList(this.time_list);
        dest.writeString(this.no_melody_file_key);
        dest.writeString(this.sr);
    }

    /**
     * Reads back in write order; any mismatch shifts every later read, for example swapping the
     * two readInt calls would put style into speed and speed into style.
     */
    protected GetMusicNoParameterResponse(Parcel in) {
        this.mp3_file_path = in.readString();
        this.no_melody_file_path = in.readString();
        this.rhythm_type = in.readString();
        this.speed = in.readInt();
        this.lrc_time_list = in.createStringArrayList();
        this.mp3_file_key = in.readString();
        this.style_name = in.readString();
        this.key_signature = in.readString();
        this.key_signature_name = in.readString();
        this.style = in.readInt();
        this.time_list = in.createStringArrayList();
        this.no_melody_file_key = in.readString();
        this.sr = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name when unparcelling, which is how
     * AccompanimentActivity.parseIntent gets an instance from getParcelableExtra.
     */
    public static final Parcelable.Creator<GetMusicNoParameterResponse> CREATOR = new Parcelable.Creator<GetMusicNoParameterResponse>() {
        @Override
        public GetMusicNoParameterResponse createFromParcel(Parcel source) {
            return new GetMusicNoParameterResponse(source);
        }

        @Override
        public GetMusicNoParameterResponse[] newArray(int size) {
            // Used when an array of this type is read from a parcel; every slot starts null.
            return new GetMusicNoParameterResponse[size];
        }
    };
}
