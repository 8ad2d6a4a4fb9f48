/*
 * Declares user endpoints as Retrofit methods returning Observables of ObjectResult. Two styles
 * are mixed: the "/app" paths take a Map body and resolve from the host root, while the "kid/v1"
 * paths take a request object or query parameter and resolve against the base URL's path.
 */
package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.main.model.WorkRegisterInfo;
import com.priretro.cx.child.personal.model.FollowListResponse;
import com.priretro.cx.child.personal.model.FollowRequest;
import com.priretro.cx.child.purse.model.OssResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * User calls: upload credentials, follows, feedback and work registration.
 */
public interface UserApi {
    @POST("/app/oss/getOssData")
    Observable<ObjectResult<OssResponse>> getOssData(@Body Map<String, Object> params);

    @POST("/app/follow/add")
    Observable<ObjectResult> addFollow(@Body Map<String, Object> params);

    @POST("/app/follow/cancel")
    Observable<ObjectResult> cancelFollow(@Body Map<String, Object> params);

    /**
     * data{userId, pageNumber (1-based), pageSize}: the users who follow userId.
     */
    @POST("/app/follow/fansList")
    Observable<ObjectResult<FollowListResponse>> getFansList(@Body Map<String, Object> params);

    /**
     * data{userId, pageNumber (1-based), pageSize}: the users userId follows.
     */
    @POST("/app/follow/followList")
    Observable<ObjectResult<FollowListResponse>> getFollowList(@Body Map<String, Object> params);

    /**
     * Follow and unfollow in the kid/v1 style: POST with a FollowRequest body here, DELETE with
     * the followed account as the pub_account_id query parameter below.
     */
    @POST("kid/v1/account/attention")
    Observable<ObjectResult> addAttention(@Body FollowRequest request);

    @DELETE("kid/v1/account/attention")
    Observable<ObjectResult> cancelAttention(@Query("pub_account_id") int accountId);

    @POST("/app/feedback/submit")
    Observable<ObjectResult> submitFeedback(@Body Map<String, Object> params);

    @POST("/app/worksRegister/get")
    Observable<ObjectResult<WorkRegisterInfo>> getWorkRegisterById(@Body Map<String, Object> params);
}
