/*
 * Declares album subscribe, unsubscribe and list calls for Retrofit, each returning an RxJava 2
 * Observable.
 */
package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.main.model.AlbumListResponse;
import com.priretro.cx.child.personal.model.SubscribeRequest;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SubscribeService {
    /**
     * Shares its path with subscribeAlbum; the HTTP method separates them. This DELETE sends the
     * id as a query parameter, and the POST sends a SubscribeRequest body.
     */
    @DELETE("kid/v1/subscribe/album")
    Observable<ObjectResult> unsubscribeAlbum(@Query("album_id") int albumId);

    @GET("kid/v1/subscribe/album/list")
    Observable<ObjectResult<AlbumListResponse>> getSubscribedAlbums(
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize);

    @POST("kid/v1/subscribe/album")
    Observable<ObjectResult> subscribeAlbum(@retrofit2.http.Body SubscribeRequest request);
}
