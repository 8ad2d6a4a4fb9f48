/*
 * Pairs a TypeWrapper list with an Album list; each stays null unless assigned.
 */
package com.priretro.cx.child.main.model;

import com.priretro.cx.child.common.model.Album;

import java.util.List;

public class AlbumListResponse {
    public List<TypeWrapper> classes;
    public List<Album> album_list;
}
