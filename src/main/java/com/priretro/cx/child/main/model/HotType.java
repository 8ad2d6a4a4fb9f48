/*
 * Plain holder of a type code, a name, a cover image URL and theme_classes_id.
 */
package com.priretro.cx.child.main.model;

public class HotType {

    public int type;
    public String name; //	名称
    public String img_url;// 	封面
    public int theme_classes_id;
}
