/*
 * Declares song, album and general search endpoints for Retrofit, all yielding a SearchResponse
 * through an RxJava 2 Observable.
 */
package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.search.model.SearchResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SearchService {
    /**
     * A null keyword makes Retrofit omit the "search" parameter. The page values are ints and
     * always sent.
     */
    @GET("kid/v1/song/search")
    Observable<ObjectResult<SearchResponse>> searchSongs(
            @Query("search") String keyword,
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize);

    /**
     * The absolute path and Map body put keyword and paging inside the body.
     */
    @POST("/app/search")
    Observable<ObjectResult<SearchResponse>> searchApp(@retrofit2.http.Body Map<String, Object> params);

    @GET("kid/v1/album/search")
    Observable<ObjectResult<SearchResponse>> searchAlbums(
            @Query("search") String keyword,
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize);
}
