/*
 * Holds two public lists, song_list and classes, with no behavior.
 */
package com.priretro.cx.child.main.model;

import java.util.List;

public class StoryListResponse {

    public List<Song> song_list;
    public List<TypeWrapper> classes;


}
