package com.priretro.cx.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time formatting.
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * A play position or duration in milliseconds as mm:ss, e.g. 83000 gives "01:23".
     */
    public static String formatTime(long millis) {
        // Whole seconds, truncated: 83999 still gives "01:23". Minutes do not wrap at 59, so
        // 5400000 ms gives "90:00".
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A length in seconds as mm:ss, e.g. 83 gives "01:23".
     */
    public static String formatDuration(long seconds) {
        return formatTime(seconds * 1000);
    }

    /**
     * A duration in milliseconds in the given pattern (e.g. "mm:ss.SS"); the format is set to GMT
     * so that no time zone offset is added.
     */
    public static String formatDuration(long millis, SimpleDateFormat format) {
        // This changes the caller's format object, which stays on GMT after the call.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    /**
     * The current time in the given format.
     */
    public static String formatNow(SimpleDateFormat format) {
        // Uses the format's own time zone, so a format passed to formatDuration earlier prints GMT
        // here.
        return format.format(new Date());
    }
}
