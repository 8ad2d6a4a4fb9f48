/*
 * Static wrappers over one Tray preferences store that get and put booleans, ints, longs, floats
 * and strings by key. Every call goes through getStore, which creates the store lazily from the
 * first Context passed in and reuses it afterwards, so later contexts have no effect on which
 * store is used. Getters without a default fall back to false, 0, 0f or null.
 */
package com.priretro.cx.child.common.state;

import android.content.Context;

import net.grandcentrix.tray.TrayPreferences;

/**
 * <p/>
 * 静态工具方法
 */
public class PreferenceHelper {

    private static final int VERSION = 1;
    private static PreferenceStore instance;

    /**
     * Tray store whose module name is the app's package name, at version VERSION.
     */
    private static class PreferenceStore extends TrayPreferences {

        public PreferenceStore(Context context) {
            super(context, context.getPackageName(), VERSION);
        }
    }

    /**
     * The constructor is private, so the class is used only through its static methods.
     */
    private PreferenceHelper(Context context) {

    }

    /**
     * Double-checked lazy creation: the test outside the lock skips locking once the store exists,
     * and the test inside stops two threads from each creating one.
     */
    private static PreferenceStore getStore(Context context) {
        if (instance == null) {
            synchronized ("synchronized") {
                if (instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        final TrayPreferences store = getStore(context);
         store.put(key, value);
    }

    public static void putInt(Context context, String key, int value) {
        final TrayPreferences store = getStore(context);
         store.put(key, value);
    }

    public static void putLong(Context context, String key, long value) {
        final TrayPreferences store = getStore(context);
        store.put(key, value);
    }

    public static void putString(Context context, String key, String value) {
        final TrayPreferences store = getStore(context);
        store.put(key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        final TrayPreferences store = getStore(context);
        return store.getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        final TrayPreferences store = getStore(context);
        return store.getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, 0);
    }

    public static void putFloat(Context context, String key, float value) {
        final TrayPreferences store = getStore(context);
        store.put(key, value);
    }

    public static float getFloat(Context context, String key) {
        return getFloat(context, key, 0f);
    }


    public static long getLong(Context context, String key, long defaultValue) {
        final TrayPreferences store = getStore(context);
        return store.getLong(key, defaultValue);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        final TrayPreferences store = getStore(context);
        return store.getFloat(key, defaultValue);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        final TrayPreferences store = getStore(context);
        return store.getString(key, defaultValue);
    }

    public static void remove(Context context, String key) {
        final PreferenceStore store = getStore(context);
        // A null key is ignored rather than passed to the store.
        if (key != null) {
            store.remove(key);
        }
    }

    /**
     * Removes every value in this store's module, not just one key.
     */
    public static void clear(Context context) {
        final TrayPreferences store = getStore(context);
        store.clear();
    }
}
