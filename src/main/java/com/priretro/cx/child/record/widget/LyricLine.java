package com.priretro.cx.child.record.widget;

import android.text.TextUtils;

import com.priretro.cx.child.record.model.LrcPartEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a lyric with the time (ms) it starts at.
 */
public class LyricLine {
    private long time;
    private String text;

    public LyricLine(long time, String text) {
        this.time = time;
        this.text = text;
    }

    /**
     * Pairs the non-empty lines of songWord with the times ("mm:ss.xx") of lrcTimeList by index;
     * a line past the end of the list takes the last time.
     */
    public static List<LyricLine> parse(String songWord, List<String> lrcTimeList) {
        List<LyricLine> lines = new ArrayList<>();
        if (TextUtils.isEmpty(songWord)) {
            return lines;
        }
        // The time carries over between lines, so a line past the end of lrcTimeList keeps the
        // last converted time; with a null or empty list every line gets 0.
        long time = 0;
        int index = 0;
        for (String line : songWord.split("\n")) {
            String text = line.trim();
            if (text.isEmpty()) {
                continue;
            }
            if (lrcTimeList != null && index < lrcTimeList.size()) {
                time = LrcPartEntry.timeConvert(lrcTimeList.get(index));
            }
            lines.add(new LyricLine(time, text));
            // index counts only non-empty lines, so blank lines in songWord do not shift the
            // pairing with lrcTimeList.
            index++;
        }
        return lines;
    }

    public long getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
