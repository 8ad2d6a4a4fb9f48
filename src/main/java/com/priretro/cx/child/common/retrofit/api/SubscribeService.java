package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.main.model.AlbumListResponse;
import com.priretro.cx.child.personal.model.SubscribeRequest;

import io.reactivex.z;

import retrofit2.b.b;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Unsubscribing sends album_id as a query on the same path that subscribeAlbum posts a body to.
 */
public interface SubscribeService {
    @b(a = "kid/v1/subscribe/album")
    z<ObjectResult> unsubscribeAlbum(@t(a = "album_id") int albumId);

    @f(a = "kid/v1/subscribe/album/list")
    z<ObjectResult<AlbumListResponse>> getSubscribedAlbums(
            @t(a = "page_index") int pageIndex,
            @t(a = "page_size") int pageSize);

    @o(a = "kid/v1/subscribe/album")
    z<ObjectResult> subscribeAlbum(@retrofit2.b.a SubscribeRequest request);
}
