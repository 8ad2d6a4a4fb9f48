package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.record.model.CreationLyricResponse;
import com.priretro.cx.child.record.model.GetMusicNoParameterResponse;
import com.priretro.cx.child.record.model.OptimizeAccompanyResponse;

import io.reactivex.z;

import java.util.Map;

import retrofit2.b.o;

/**
 * Every call here posts a free-form map under the host-root "/app/audio" or "/app/lyric" paths.
 * Misspelled keys only show up at runtime.
 */
public interface MusicService {
    @o(a = "/app/lyric/creationLyric")
    z<ObjectResult<CreationLyricResponse>> createLyric(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/audio/get_music_no_parameter")
    z<ObjectResult<GetMusicNoParameterResponse>> getMusicNoParameter(@retrofit2.b.a Map<String, Object> params);

    /**
     * This call and generateAccompany reuse GetMusicNoParameterResponse. Changing that class
     * changes all three results.
     */
    @o(a = "/app/audio/hun_accompany")
    z<ObjectResult<GetMusicNoParameterResponse>> hunAccompany(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/audio/optimize_accompany")
    z<ObjectResult<OptimizeAccompanyResponse>> optimizeAccompany(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/audio/generate_accompany")
    z<ObjectResult<GetMusicNoParameterResponse>> generateAccompany(@retrofit2.b.a Map<String, Object> params);
}
