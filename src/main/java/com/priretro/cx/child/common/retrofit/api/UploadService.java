/*
 * Declares image and multipart upload endpoints whose per-request metadata travels in headers
 * through HeaderMap. Parts go up by uploadMultipartPart, progress comes from getMultipartStatus,
 * and finishMultipartUpload closes the upload with a StorageResponse. The fetch variants send the
 * same requests as Retrofit Calls, for callers that run them synchronously or enqueue them.
 */
package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.model.StorageResponse;
import com.priretro.cx.child.common.model.UploadStatusResponse;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The multipart paths each appear twice, once as an Observable result and once as a retrofit2 Call. Both
 * forms must name the same paths.
 */
public interface UploadService {
    /**
     * Each map entry becomes a request header. A null key or value makes Retrofit throw
     * IllegalArgumentException.
     */
    @GET("kid/v1/upload/multipart/status")
    Observable<ObjectResult<UploadStatusResponse>> getMultipartStatus(@HeaderMap Map<String, String> params);

    /**
     * The RequestBody is sent as given, so its own content type reaches the server.
     */
    @POST("kid/v1/upload/kgidc/img")
    Observable<ObjectResult<StorageResponse>> uploadImage(@HeaderMap Map<String, String> params, @retrofit2.http.Body RequestBody body);

    @POST("kid/v1/upload/multipart/finish")
    Observable<ObjectResult<StorageResponse>> finishMultipartUpload(@HeaderMap Map<String, String> params);

    @POST("kid/v1/upload/multipart/upload")
    Observable<ObjectResult<UploadStatusResponse>> uploadMultipartPart(
            @HeaderMap Map<String, String> params,
            @retrofit2.http.Body RequestBody body);

    /**
     * A Call runs only when execute or enqueue is called, and each instance can run once, so a
     * retry needs clone().
     */
    @GET("kid/v1/upload/multipart/status")
    Call<ObjectResult<UploadStatusResponse>> fetchMultipartStatus(@HeaderMap Map<String, String> params);

    @POST("kid/v1/upload/multipart/upload")
    Call<ObjectResult<UploadStatusResponse>> fetchMultipartUpload(
            @HeaderMap Map<String, String> params,
            @retrofit2.http.Body RequestBody body);

    @POST("kid/v1/upload/multipart/finish")
    Call<ObjectResult<StorageResponse>> fetchMultipartFinish(@HeaderMap Map<String, String> params);
}
