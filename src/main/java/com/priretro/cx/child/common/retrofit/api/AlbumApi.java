/*
 * Declares the album endpoints as Retrofit methods returning RxJava Observables, each result
 * wrapped in ObjectResult. These paths have no leading slash, so Retrofit resolves them against
 * the base URL's path, while the "/app" paths elsewhere start at the host root.
 */
package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.main.model.AlbumDetailResponse;
import com.priretro.cx.child.main.model.AlbumListResponse;
import com.priretro.cx.child.personal.model.AlbumEditInfoResponse;
import com.priretro.cx.child.personal.model.PublishAlbumRequest;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Album calls, "kid/v1" style: query parameters, 0-based page_index.
 */
public interface AlbumApi {
    /**
     * The map holds one selected label value per class name; null Integers are left out.
     */
    @GET("kid/v1/album/list")
    Observable<ObjectResult<AlbumListResponse>> getAlbumList(
            @QueryMap Map<String, String> labels,
            @Query("account_id") Integer accountId,
            @Query("is_classes") Integer isClasses,
            @Query("order") Integer order,
            @Query("type") Integer type,
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize);

    @GET("kid/v1/album/info")
    Observable<ObjectResult<AlbumDetailResponse>> getAlbumDetail(@Query("album_id") int albumId);

    @GET("kid/v1/album/my")
    Observable<ObjectResult<AlbumListResponse>> getMyAlbums(
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize);

    /**
     * The request object is serialized into the body by the Gson converter factory that
     * ServiceCache adds.
     */
    @POST("kid/v1/album/add")
    Observable<ObjectResult<AlbumEditInfoResponse>> addAlbum(@retrofit2.http.Body PublishAlbumRequest request);
}
