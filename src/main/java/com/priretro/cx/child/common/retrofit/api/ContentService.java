/*
 * Declares the song, album, works and music-video content endpoints for Retrofit. Each method
 * returns an RxJava 2 Observable that sends its request on subscription. Older "kid/v1" relative
 * paths take typed request objects or query parameters. The absolute "/app/..." paths take a Map
 * body passed unchanged to the converter, with field names left to the caller. Some calls return
 * single NewWorksListResponse.Records or MvListResponse.Records items rather than whole lists.
 */
package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.model.Album;
import com.priretro.cx.child.common.model.BalanceResponse;
import com.priretro.cx.child.common.model.SongEventModel;
import com.priretro.cx.child.common.model.SongIdRequest;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.main.model.MvListResponse;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.model.StoryListResponse;
import com.priretro.cx.child.main.model.WorkCommentResponse;
import com.priretro.cx.child.personal.like.MyLikeListInfo;
import com.priretro.cx.child.personal.model.HomePageResponse;
import com.priretro.cx.child.personal.model.PublishConfigResponse;
import com.priretro.cx.child.personal.model.PublishSongRequest;
import com.priretro.cx.child.record.model.ApplyWorksRegisterResponse;
import com.priretro.cx.child.record.model.WorksSettingDataResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ContentService {
    /**
     * No parameters, so the whole liked set comes back in one response.
     */
    @GET("kid/v1/song/like/all")
    Observable<ObjectResult<HomePageResponse>> getLikedSongs();

    /**
     * The result type is ResponseBody rather than ObjectResult, so the caller parses the body itself.
     */
    @GET("kid/v1/index/v2")
    Observable<ResponseBody> getHomeIndex(@Query("page_size") int pageSize);

    /**
     * Paged by index and size, while getBoughtSongIndex further down takes only a size.
     */
    @GET("kid/v1/song/buyed")
    Observable<ObjectResult<StoryListResponse>> getBoughtSongs(
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize);

    /**
     * HTTP DELETE carries the id as a query parameter and sends no body.
     */
    @DELETE("kid/v1/song/like")
    Observable<ObjectResult> unlikeSong(@Query("song_id") long songId);

    /**
     * This and buySong both return a BalanceResponse, the account balance after purchase.
     */
    @POST("kid/v1/album/buy")
    Observable<ObjectResult<BalanceResponse>> buyAlbum(@retrofit2.http.Body Album album);

    @POST("kid/v1/event/click/rec")
    Observable<ObjectResult> recordSongClick(@retrofit2.http.Body SongEventModel model);

    @POST("kid/v1/song/buy")
    Observable<ObjectResult<BalanceResponse>> buySong(@retrofit2.http.Body SongIdRequest request);

    @POST("kid/v1/song/add")
    Observable<ObjectResult> addSong(@retrofit2.http.Body PublishSongRequest request);

    /**
     * Returns one NewWorksListResponse.Records item, not a list, chosen by whatever the map
     * identifies.
     */
    @POST("/app/works/info")
    Observable<ObjectResult<NewWorksListResponse.Records>> getWorksInfo(@retrofit2.http.Body Map<String, Object> params);

    /**
     * Retrofit adds query parameters in the order they are declared, so map entries come first.
     * The boxed Integer values are dropped when null. For example, an empty map, accountId 5, the
     * other Integers null, pageIndex 1 and pageSize 20 give
     * "?account_id=5&page_index=1&page_size=20". A map key such as "page_size" would be sent
     * twice. A null map value makes Retrofit throw IllegalArgumentException.
     */
    @GET("kid/v1/song/list")
    Observable<ObjectResult<StoryListResponse>> listSongs(
            @QueryMap Map<String, String> params,
            @Query("account_id") Integer accountId,
            @Query("album_id") Integer albumId,
            @Query("is_classes") Integer isClasses,
            @Query("order") Integer order,
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize);

    @GET("kid/v1/song/add/conf")
    Observable<ObjectResult<PublishConfigResponse>> getPublishConfig();

    @GET("kid/v1/song/my")
    Observable<ObjectResult<HomePageResponse>> getMySongs(@Query("page_size") int pageSize);

    @POST("kid/v1/song/modify")
    Observable<ObjectResult> modifySong(@retrofit2.http.Body PublishSongRequest request);

    /**
     * Returns a page wrapper, while getUserMv further down returns a single Records item.
     */
    @POST("/app/userMv/query")
    Observable<ObjectResult<MvListResponse>> queryUserMvs(@retrofit2.http.Body Map<String, Object> params);

    @GET("kid/v1/song/buyed/index")
    Observable<ObjectResult<HomePageResponse>> getBoughtSongIndex(@Query("page_size") int pageSize);

    @POST("/app/userMv/get")
    Observable<ObjectResult<MvListResponse.Records>> getUserMv(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/userMv/add")
    Observable<ObjectResult> addUserMv(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/works/getCommentByWorks")
    Observable<ObjectResult<WorkCommentResponse>> getWorksComments(@retrofit2.http.Body Map<String, Object> params);

    /**
     * data{pageNumber (1-based), pageSize}: comments other users left on the current user's works.
     */
    @POST("/app/works/receivedComments")
    Observable<ObjectResult<WorkCommentResponse>> getReceivedComments(@retrofit2.http.Body Map<String, Object> params);

    /**
     * data{pageNumber, pageSize}: likes the current user's works received, one record per like.
     */
    @POST("/app/works/receivedFavours")
    Observable<ObjectResult<MyLikeListInfo>> getReceivedFavours(@retrofit2.http.Body Map<String, Object> params);

    /**
     * data{pageNumber, pageSize}: works the current user liked.
     */
    @POST("/app/works/myFavours")
    Observable<ObjectResult<MyLikeListInfo>> getMyFavours(@retrofit2.http.Body Map<String, Object> params);

    /**
     * This and the next five works actions return a raw ObjectResult, so only the envelope is
     * readable.
     */
    @POST("/app/works/comment")
    Observable<ObjectResult> commentWorks(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/works/favour")
    Observable<ObjectResult> favourWorks(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/works/cancelFavour")
    Observable<ObjectResult> cancelFavourWorks(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/works/release")
    Observable<ObjectResult> releaseWorks(@retrofit2.http.Body Map<String, Object> params);

    /**
     * Unlike releaseWorks, this returns the saved NewWorksListResponse.Records item.
     */
    @POST("/app/works/saveWorks")
    Observable<ObjectResult<NewWorksListResponse.Records>> saveWorks(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/works/share")
    Observable<ObjectResult> shareWorks(@retrofit2.http.Body Map<String, Object> params);

    /**
     * Declared raw even though it is a list query, so the categories come back untyped.
     */
    @POST("/app/worksCategory/queryList")
    Observable<ObjectResult> queryWorksCategories(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/worksRegister/apply")
    Observable<ObjectResult<ApplyWorksRegisterResponse>> applyWorksRegister(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/works/worksSettingData")
    Observable<ObjectResult<WorksSettingDataResponse>> getWorksSettingData(@retrofit2.http.Body Map<String, Object> params);
}
