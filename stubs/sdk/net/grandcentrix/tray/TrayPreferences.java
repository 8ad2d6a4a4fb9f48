// Stand-in for Tray (net.grandcentrix.tray, not served): preferences kept per module name, in one
// SharedPreferences file per module. Like Tray, every value is stored as a string and parsed on read.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

public class TrayPreferences {

    private static final String VERSION_KEY = "tray_module_version";

    private final SharedPreferences preferences;

    public TrayPreferences(Context context, String module, int version) {
        this.preferences = context.getApplicationContext()
                .getSharedPreferences("tray_" + module, Context.MODE_PRIVATE);
        // Only stores the new version number. Tray instead calls onCreate, onUpgrade or
        // onDowngrade when the stored version differs, and no such migration hook runs here.
        if (preferences.getInt(VERSION_KEY, 0) != version) {
            preferences.edit().putInt(VERSION_KEY, version).commit();
        }
    }

    public boolean put(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, float value) {
        return put(key, String.valueOf(value));
    }

    public String getString(String key, String defaultValue) {
        if (VERSION_KEY.equals(key)) {
            return defaultValue;
        }
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        return Boolean.parseBoolean(value);
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key, null);
        try {
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        String value = getString(key, null);
        try {
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public float getFloat(String key, float defaultValue) {
        String value = getString(key, null);
        try {
            return value == null ? defaultValue : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean remove(String key) {
        return preferences.edit().remove(key).commit();
    }

    /**
     * Removes every value of this module; the module keeps its version.
     */
    public boolean clear() {
        int version = preferences.getInt(VERSION_KEY, 0);
        return preferences.edit().clear().putInt(VERSION_KEY, version).commit();
    }
}
