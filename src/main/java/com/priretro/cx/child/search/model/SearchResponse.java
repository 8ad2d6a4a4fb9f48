package com.priretro.cx.child.search.model;

import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.model.OwnerBean;
import com.priretro.cx.child.main.model.Song;

import java.util.List;

/**
 * Search result. kid/v1/song/search fills song_list and kid/v1/album/search album_list, as in
 * StoryListResponse and AlbumListResponse; /app/search fills userList and worksList.
 */
public class SearchResponse {

    /**
     * Field names follow each endpoint's own style: snake_case for kid/v1 and camelCase for
     * /app/search. SearchActivity treats every list as possibly null.
     */
    public List<Song> song_list;
    public List<Album> album_list;
    public List<OwnerBean> userList;
    public List<NewWorksListResponse.Records> worksList;
}
