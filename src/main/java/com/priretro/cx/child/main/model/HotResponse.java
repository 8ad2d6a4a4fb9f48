/*
 * Holds banners, block configs, accounts, albums and three Song lists, plus an int
 * field_classes_id and a field_name; every field is public and starts as null or 0.
 */
package com.priretro.cx.child.main.model;

import com.priretro.cx.child.common.model.Account;
import com.priretro.cx.child.common.model.Album;

import java.util.List;

public class HotResponse {
    public List<BannerInfo> banners;

    public List<Song> field_songs;
    public int field_classes_id;
    public String field_name;

    public List<Account> rec_accounts;
    public List<BlockConfig> configs;
    public List<Song> rec_songs;
    public List<Album> rec_albums;
    public List<Song> latest_songs;

}
