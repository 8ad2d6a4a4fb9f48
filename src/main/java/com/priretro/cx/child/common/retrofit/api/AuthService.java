/*
 * Declares the identity-check and sign endpoints for Retrofit, each returning an RxJava 2
 * Observable that sends its request only on subscription.
 */
package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.main.model.UserAuthInfo;
import com.priretro.cx.child.purse.model.AliYunResponse;
import com.priretro.cx.child.purse.model.SignResponse;
import com.priretro.cx.child.purse.model.ZhimaAuthResultResponse;
import com.priretro.cx.child.purse.model.ZhimaResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AuthService {
    /**
     * POST with no body parameter, so Retrofit sends an empty request body.
     */
    @POST("kid/v1/putForward/sign")
    Observable<ObjectResult<SignResponse>> getPutForwardSign();

    @GET("kid/v1/zhima/auth/result")
    Observable<ObjectResult<ZhimaAuthResultResponse>> getZhimaAuthResult(@Query("biz_no") String bizNo);

    /**
     * A null String query value makes Retrofit omit that parameter rather than send it empty.
     */
    @GET("kid/v1/zhima/auth/init")
    Observable<ObjectResult<ZhimaResponse>> initZhimaAuth(@Query("cert_name") String certName,
                                                @Query("cert_no") String certNo);

    @POST("/app/userAuthentication/getVerifyToken")
    Observable<ObjectResult<AliYunResponse>> getVerifyToken(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/userAuthentication/verifySuccess")
    Observable<ObjectResult> notifyVerifySuccess(@retrofit2.http.Body Map<String, Object> params);

    /**
     * This shares its path with AccountService.getUserAuthentication, which returns ResponseBody instead of
     * UserAuthInfo.
     */
    @POST("/app/userAuthentication/get")
    Observable<ObjectResult<UserAuthInfo>> getUserAuthInfo(@retrofit2.http.Body Map<String, Object> params);

}
