/*
 * Constant key strings for stored values: the session, account and user profile fields, the flags
 * for the two playback guides, and the current record accompany entry.
 */
package com.priretro.cx.child.common.constant;

public class PrefKeys {

    public static final String SESSION_ID = "session_id";
    public static final String ACCOUNT_ID = "account_id";
    public static final String USER_IMAGE = "user_image";
    public static final String USER_NAME = "user_name";
    public static final String USER_TOKEN = "user_token";
    public static final String PLAY_GUIDE = "play_guide";
    public static final String PLAY_ALBUM_GUIDE = "play_album_guide";
    public static final String RECORD_CURRENT_ACCOMPANY = "record_current_accompany";

}
