/*
 * Pairs an int count with a total string, and the constructor stores both exactly as given.
 */
package com.priretro.cx.child.main.model;

/**
 * 用于展示评论的标题
 */
public class DetailCommentTitle {

    public int count;
    public String total;

    public DetailCommentTitle(int count, String total) {
        this.count = count;
        this.total = total;
    }
}
