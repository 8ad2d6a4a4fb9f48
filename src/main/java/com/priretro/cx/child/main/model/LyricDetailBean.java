package com.priretro.cx.child.main.model;

/**
 * One entry of LyricBean.lyticDetails; the same keys saveWorks sends in lyricDetails.
 */
public class LyricDetailBean {

    /**
     * The field names are the JSON keys, so renaming a field changes what is read and sent.
     */
    public String songWord;
    public String keyword;
    public int structureType;
}
