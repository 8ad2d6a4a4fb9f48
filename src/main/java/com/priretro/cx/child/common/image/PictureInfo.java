/*
 * Serializable holder for one picture's reference string, its width and height as doubles, and a
 * flag saying whether the picture is local; it has only plain getters and setters and checks no
 * values.
 */
package com.priretro.cx.child.common.image;

import java.io.Serializable;

public class PictureInfo implements Serializable {
    private boolean picIsLocal;
    private double picWidth;
    private double picHeight;
    private String picture;

    public boolean isPicIsLocal() {
        return picIsLocal;
    }

    public void setPicIsLocal(boolean picIsLocal) {
        this.picIsLocal = picIsLocal;
    }

    public double getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(double picWidth) {
        this.picWidth = picWidth;
    }

    public double getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(double picHeight) {
        this.picHeight = picHeight;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
