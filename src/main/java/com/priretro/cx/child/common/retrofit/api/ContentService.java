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
import com.priretro.cx.child.personal.model.HomePageResponse;
import com.priretro.cx.child.personal.model.PublishConfigResponse;
import com.priretro.cx.child.personal.model.PublishSongRequest;
import com.priretro.cx.child.record.model.ApplyWorksRegisterResponse;
import com.priretro.cx.child.record.model.WorksSettingDataResponse;

import io.reactivex.z;

import java.util.Map;

import okhttp3.aa;

import retrofit2.b.b;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;
import retrofit2.b.u;

/**
 * This interface mixes "kid/v1" calls that use typed requests with "/app" calls that take maps.
 * Both styles depend on the same base URL.
 */
public interface ContentService {
    @f(a = "kid/v1/song/like/all")
    z<ObjectResult<HomePageResponse>> getLikedSongs();

    /**
     * The result type is aa rather than ObjectResult, so the caller parses the body itself.
     */
    @f(a = "kid/v1/index/v2")
    z<aa> getHomeIndex(@t(a = "page_size") int pageSize);

    @f(a = "kid/v1/song/buyed")
    z<ObjectResult<StoryListResponse>> getBoughtSongs(
            @t(a = "page_index") int pageIndex,
            @t(a = "page_size") int pageSize);

    /**
     * This uses the same path as other song-like calls but a different annotation. Only the
     * song_id query identifies the song.
     */
    @b(a = "kid/v1/song/like")
    z<ObjectResult> unlikeSong(@t(a = "song_id") long songId);

    @o(a = "kid/v1/album/buy")
    z<ObjectResult<BalanceResponse>> buyAlbum(@retrofit2.b.a Album album);

    @o(a = "kid/v1/event/click/rec")
    z<ObjectResult> recordSongClick(@retrofit2.b.a SongEventModel model);

    @o(a = "kid/v1/song/buy")
    z<ObjectResult<BalanceResponse>> buySong(@retrofit2.b.a SongIdRequest request);

    @o(a = "kid/v1/song/add")
    z<ObjectResult> addSong(@retrofit2.b.a PublishSongRequest request);

    /**
     * This call and saveWorks both return NewWorksListResponse.Records, a nested type. Moving that
     * type changes both.
     */
    @o(a = "/app/works/info")
    z<ObjectResult<NewWorksListResponse.Records>> getWorksInfo(@retrofit2.b.a Map<String, Object> params);

    /**
     * The account, album, class and order values are boxed Integers, so a caller can pass null.
     * The page fields are primitives and are always sent. Each key in the map must not collide
     * with the named query names.
     */
    @f(a = "kid/v1/song/list")
    z<ObjectResult<StoryListResponse>> listSongs(
            @u Map<String, String> params,
            @t(a = "account_id") Integer accountId,
            @t(a = "album_id") Integer albumId,
            @t(a = "is_classes") Integer isClasses,
            @t(a = "order") Integer order,
            @t(a = "page_index") int pageIndex,
            @t(a = "page_size") int pageSize);

    @f(a = "kid/v1/song/add/conf")
    z<ObjectResult<PublishConfigResponse>> getPublishConfig();

    @f(a = "kid/v1/song/my")
    z<ObjectResult<HomePageResponse>> getMySongs(@t(a = "page_size") int pageSize);

    @o(a = "kid/v1/song/modify")
    z<ObjectResult> modifySong(@retrofit2.b.a PublishSongRequest request);

    @o(a = "/app/userMv/query")
    z<ObjectResult<MvListResponse>> queryUserMvs(@retrofit2.b.a Map<String, Object> params);

    @f(a = "kid/v1/song/buyed/index")
    z<ObjectResult<HomePageResponse>> getBoughtSongIndex(@t(a = "page_size") int pageSize);

    @o(a = "/app/userMv/get")
    z<ObjectResult<MvListResponse.Records>> getUserMv(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/userMv/add")
    z<ObjectResult> addUserMv(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/works/getCommentByWorks")
    z<ObjectResult<WorkCommentResponse>> getWorksComments(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/works/comment")
    z<ObjectResult> commentWorks(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/works/favour")
    z<ObjectResult> favourWorks(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/works/cancelFavour")
    z<ObjectResult> cancelFavourWorks(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/works/release")
    z<ObjectResult> releaseWorks(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/works/saveWorks")
    z<ObjectResult<NewWorksListResponse.Records>> saveWorks(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/works/share")
    z<ObjectResult> shareWorks(@retrofit2.b.a Map<String, Object> params);

    /**
     * This returns a raw ObjectResult, so the category list is not parsed into a type here.
     */
    @o(a = "/app/worksCategory/queryList")
    z<ObjectResult> queryWorksCategories(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/worksRegister/apply")
    z<ObjectResult<ApplyWorksRegisterResponse>> applyWorksRegister(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/works/worksSettingData")
    z<ObjectResult<WorksSettingDataResponse>> getWorksSettingData(@retrofit2.b.a Map<String, Object> params);
}
