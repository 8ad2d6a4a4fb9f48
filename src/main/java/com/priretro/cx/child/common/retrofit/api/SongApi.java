package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.main.model.NewWorksListResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Song work calls on "/app" paths, with the call's own fields under "data".
 */
public interface SongApi {
    /**
     * Released works for the home feed, a page of data.pageSize from data.pageNumber (1-based).
     */
    @POST("/app/works/query")
    Observable<ObjectResult<NewWorksListResponse>> querySongWorks(@Body Map<String, Object> params);
}
