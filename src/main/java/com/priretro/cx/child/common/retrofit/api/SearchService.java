package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.search.model.SearchResponse;

import io.reactivex.z;

import java.util.Map;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Song and album search share the same three query names and the same SearchResponse type.
 * Renaming one name breaks both paths.
 */
public interface SearchService {
    @f(a = "kid/v1/song/search")
    z<ObjectResult<SearchResponse>> searchSongs(
            @t(a = "search") String keyword,
            @t(a = "page_index") int pageIndex,
            @t(a = "page_size") int pageSize);

    /**
     * This search goes to the host root and takes a map, unlike the paged query calls around it.
     */
    @o(a = "/app/search")
    z<ObjectResult<SearchResponse>> searchApp(@retrofit2.b.a Map<String, Object> params);

    @f(a = "kid/v1/album/search")
    z<ObjectResult<SearchResponse>> searchAlbums(
            @t(a = "search") String keyword,
            @t(a = "page_index") int pageIndex,
            @t(a = "page_size") int pageSize);
}
