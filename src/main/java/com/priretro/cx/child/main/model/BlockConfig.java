/*
 * Holds one block's settings: names, a String-to-String field_classes_id map, and int values for
 * type, is_show, size and is_paging.
 */
package com.priretro.cx.child.main.model;

import java.util.HashMap;

public class BlockConfig {
    public String key_name;
    public int type;
    public String field_name;
    public HashMap<String, String> field_classes_id;
    public int is_show;
    public int size;
    public int is_paging;
}
