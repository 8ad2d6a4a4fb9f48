/*
 * Describes one banner: an image URL, e_name, an int jump_type and a nested ContentBean holding a
 * click string.
 */
package com.priretro.cx.child.main.model;

public class BannerInfo {
    public String img_url;
    public String e_name;
    public int jump_type;
    public ContentBean content;

    public static class ContentBean {
        public String click;
    }
}
