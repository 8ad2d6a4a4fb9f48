/*
 * Carries an image id, an empty-state text and a button text, all set through the constructor and
 * left public.
 */
package com.priretro.cx.child.main.model;

/**
 * 用于展示空布局
 */
public class EmptyMode {

    public int imageId;
    public String emptyText;
    public String btnText;

    public EmptyMode(int imageId, String emptyText, String btnText) {
        this.imageId = imageId;
        this.emptyText = emptyText;
        this.btnText = btnText;
    }
}
