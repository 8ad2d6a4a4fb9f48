package com.priretro.cx.child.common.image;

/**
 * One folder of the device gallery: its name, a type tag, its newest image (the cover) and how
 * many images it holds.
 */
public class PhotoFolder {
    /**
     * This is a plain holder. Every field stays null or 0 until its setter is called, and nothing
     * here checks that the name or path is set.
     */
    private String name;
    private int type;
    private String firstImagePath;
    private int imageCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }
}
