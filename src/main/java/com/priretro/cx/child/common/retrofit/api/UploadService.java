package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.model.StorageResponse;
import com.priretro.cx.child.common.model.UploadStatusResponse;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;

import io.reactivex.z;

import java.util.Map;

import okhttp3.y;

import retrofit2.Call;
import retrofit2.b.f;
import retrofit2.b.j;
import retrofit2.b.o;

/**
 * The multipart paths each appear twice, once as a z result and once as a retrofit2 Call. Both
 * forms must name the same paths.
 */
public interface UploadService {
    @f(a = "kid/v1/upload/multipart/status")
    z<ObjectResult<UploadStatusResponse>> getMultipartStatus(@j Map<String, String> params);

    @o(a = "kid/v1/upload/kgidc/img")
    z<ObjectResult<StorageResponse>> uploadImage(@j Map<String, String> params, @retrofit2.b.a y body);

    @o(a = "kid/v1/upload/multipart/finish")
    z<ObjectResult<StorageResponse>> finishMultipartUpload(@j Map<String, String> params);

    @o(a = "kid/v1/upload/multipart/upload")
    z<ObjectResult<UploadStatusResponse>> uploadMultipartPart(
            @j Map<String, String> params,
            @retrofit2.b.a y body);

    /**
     * The same status path as getMultipartStatus, exposed as a Call so it can run synchronously or
     * be cancelled.
     */
    @f(a = "kid/v1/upload/multipart/status")
    Call<ObjectResult<UploadStatusResponse>> fetchMultipartStatus(@j Map<String, String> params);

    @o(a = "kid/v1/upload/multipart/upload")
    Call<ObjectResult<UploadStatusResponse>> fetchMultipartUpload(
            @j Map<String, String> params,
            @retrofit2.b.a y body);

    /**
     * This must follow the upload calls, since it shares their params map and yields the
     * StorageResponse.
     */
    @o(a = "kid/v1/upload/multipart/finish")
    Call<ObjectResult<StorageResponse>> fetchMultipartFinish(@j Map<String, String> params);
}
