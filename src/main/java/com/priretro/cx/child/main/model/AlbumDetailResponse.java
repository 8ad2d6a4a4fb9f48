/*
 * Wraps a single Album in the public album_info field, which stays null until assigned.
 */
package com.priretro.cx.child.main.model;

import com.priretro.cx.child.common.model.Album;

public class AlbumDetailResponse {
    public Album album_info;
}
