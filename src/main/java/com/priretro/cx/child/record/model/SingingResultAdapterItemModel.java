/*
 * Plain holder for one sung segment: start and stop times, audio file path, an audition flag,
 * lyric time strings, parsed lyric lines and the lyric text, with no logic.
 */
package com.priretro.cx.child.record.model;

import com.priretro.cx.child.record.widget.LyricLine;

import java.util.ArrayList;
import java.util.List;

public class SingingResultAdapterItemModel {
    public long startTime;
    public long stopTime;
    public String audioPath;
    public boolean isAudition=false;    //是否试听中
    public ArrayList<String> lyricTimeStringList;
    public List<LyricLine>lrcEntries;
    public String lyric;
}
