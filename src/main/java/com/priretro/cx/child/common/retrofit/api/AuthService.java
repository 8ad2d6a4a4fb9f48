package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.main.model.UserAuthInfo;
import com.priretro.cx.child.purse.model.AliYunResponse;
import com.priretro.cx.child.purse.model.SignResponse;
import com.priretro.cx.child.purse.model.ZhimaAuthResultResponse;
import com.priretro.cx.child.purse.model.ZhimaResponse;

import io.reactivex.z;

import java.util.Map;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * The "kid/v1/zhima" calls pass their values as query strings. The "/app/userAuthentication" calls
 * post maps instead.
 */
public interface AuthService {
    /**
     * This call takes no arguments, so the request carries no body of its own.
     */
    @o(a = "kid/v1/putForward/sign")
    z<ObjectResult<SignResponse>> getPutForwardSign();

    @f(a = "kid/v1/zhima/auth/result")
    z<ObjectResult<ZhimaAuthResultResponse>> getZhimaAuthResult(@t(a = "biz_no") String bizNo);

    /**
     * cert_name and cert_no are passed as query values, so they become part of the request URL.
     */
    @f(a = "kid/v1/zhima/auth/init")
    z<ObjectResult<ZhimaResponse>> initZhimaAuth(@t(a = "cert_name") String certName,
                                                @t(a = "cert_no") String certNo);

    @o(a = "/app/userAuthentication/getVerifyToken")
    z<ObjectResult<AliYunResponse>> getVerifyToken(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/userAuthentication/verifySuccess")
    z<ObjectResult> notifyVerifySuccess(@retrofit2.b.a Map<String, Object> params);

    /**
     * This shares its path with AccountService.getUserAuthentication, which returns aa instead of
     * UserAuthInfo.
     */
    @o(a = "/app/userAuthentication/get")
    z<ObjectResult<UserAuthInfo>> getUserAuthInfo(@retrofit2.b.a Map<String, Object> params);

}
