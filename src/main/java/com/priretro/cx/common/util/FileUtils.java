package com.priretro.cx.common.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * File and directory helpers.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * Creates the file and its parent directories. With mode 1 an existing file is deleted and
     * created empty again; with any other mode an existing file is kept.
     */
    public static File prepareFile(String path, int mode) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create directory " + parent);
        }
        if (mode == 1 && file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }

    /**
     * Same as prepareFile, returning false instead of throwing.
     */
    public static boolean ensureFile(String path, int mode) {
        try {
            prepareFile(path, mode);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Creates the directory and its parents if they are missing.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes everything inside the directory; the directory itself stays.
     */
    public static void clearDir(String path) {
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearDir(child.getPath());
            }
            child.delete();
        }
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * The app's files directory on external storage, or the internal one when external storage is
     * not available.
     */
    public static File getExternalDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
