/*
 * Builds the app's directory paths on external storage; each ends with a separator, so file names
 * can be appended directly.
 */
package com.priretro.cx.child.common.constant;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    /**
     * Evaluated once, when the class loads; for example, a root of /sdcard gives an imageDir of
     * /sdcard/child/cache/.image/.
     */
    public static final String externalDir = Environment.getExternalStorageDirectory().toString();
    public static final String childDir = externalDir + "/child/";
    public static final String cacheDir = childDir + "cache/";
    public static final String imageDir = cacheDir + ".image/";
    public static final String audioDir = cacheDir + ".audio/";
    public static final String recordAudioDir =  childDir + "record/audio/";
    public static final String recordVideoDir =  childDir + "record/video/";
    public static final String uploadDir = childDir + ".upload/";
    /**
     * Sits outside childDir, under a separate childplayer folder.
     */
    public static final String errorLogDir = externalDir + File.separator + "childplayer" + File.separator + "error"
            + File.separator;
}
