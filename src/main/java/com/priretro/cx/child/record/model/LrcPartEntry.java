package com.priretro.cx.child.record.model;

/**
 * One part of a song: its start time in milliseconds, its lyric and its name. Sorted by time.
 */
public class LrcPartEntry implements Comparable<LrcPartEntry> {

    private long time;
    private String content;
    private String partName;

    public LrcPartEntry(long time, String content, String partName) {
        this.time = time;
        this.content = content;
        this.partName = partName;
    }

    /**
     * "mm:ss.xx" (brackets allowed, or plain seconds) to milliseconds, e.g. "01:02.50" gives
     * 62500. An unreadable time gives 0.
     */
    public static long timeConvert(String timeString) {
        if (timeString == null) {
            return 0;
        }
        // Brackets are removed so that "[01:02.50]" and "01:02.50" read the same.
        String time = timeString.replace("[", "").replace("]", "").trim();
        try {
            double seconds = 0;
            for (String part : time.split(":")) {
                // Each colon group multiplies the total so far by 60. "1:02:03" gives 3723
                // seconds, so an hour field also works.
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            // Rounds rather than truncates, so floating-point error in 62.5 * 1000 still gives
            // 62500.
            return Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            // An empty string lands here too, because "".split(":") yields one empty part.
            return 0;
        }
    }

    public long getTime() {
        return time;
    }

    public String getPartName() {
        return partName;
    }

    @Override
    public int compareTo(LrcPartEntry another) {
        // Orders by time alone. Entries with equal times compare as 0 whatever their content or
        // part name.
        if (time == another.time) {
            return 0;
        }
        return time < another.time ? -1 : 1;
    }
}
