/*
 * Formats a millisecond duration as zero-padded minutes and seconds.
 */
package com.priretro.cx.child.record.utils;

import java.util.Locale;

public class TimeFormatUtils {

    /**
     * 将毫秒时长格式化为 mm:ss
     *
     * @param duration 时长（毫秒）
     */
    public static String formatDuration(long duration) {
        // minute 分钟
        int minute = (int) (duration / (1000 * 60));
        // sec 秒
        int sec = (int) ((duration / 1000) % 60);
        // Minutes are not wrapped at 60, so 3,725,000 ms gives 62:05. %02d pads but never
        // truncates, so 100 minutes shows as 100:00.
        String strMinute = String.format(Locale.getDefault(), "%02d", minute);
        String strSec = String.format(Locale.getDefault(), "%02d", sec);
        return strMinute + ":" + strSec;

    }
}
