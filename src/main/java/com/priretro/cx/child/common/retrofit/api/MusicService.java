/*
 * Declares the lyric-creation and accompaniment endpoints for Retrofit, each sending its Map body
 * through the converter. Each returns an RxJava 2 Observable that fires on subscription.
 */
package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.record.model.CreationLyricResponse;
import com.priretro.cx.child.record.model.GetMusicNoParameterResponse;
import com.priretro.cx.child.record.model.OptimizeAccompanyResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.POST;

public interface MusicService {
    @POST("/app/lyric/creationLyric")
    Observable<ObjectResult<CreationLyricResponse>> createLyric(@retrofit2.http.Body Map<String, Object> params);

    /**
     * This, hunAccompany and generateAccompany share the GetMusicNoParameterResponse result type,
     * so callers parse all three the same way.
     */
    @POST("/app/audio/get_music_no_parameter")
    Observable<ObjectResult<GetMusicNoParameterResponse>> getMusicNoParameter(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/audio/hun_accompany")
    Observable<ObjectResult<GetMusicNoParameterResponse>> hunAccompany(@retrofit2.http.Body Map<String, Object> params);

    /**
     * The one call here with its own result type, OptimizeAccompanyResponse.
     */
    @POST("/app/audio/optimize_accompany")
    Observable<ObjectResult<OptimizeAccompanyResponse>> optimizeAccompany(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/audio/generate_accompany")
    Observable<ObjectResult<GetMusicNoParameterResponse>> generateAccompany(@retrofit2.http.Body Map<String, Object> params);
}
