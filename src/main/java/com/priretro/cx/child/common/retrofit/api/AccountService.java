/*
 * Declares the account, login and personal-content endpoints as a Retrofit interface, where each
 * method maps to one HTTP call built from its annotations. Every method returns an RxJava 2
 * Observable, so no request is sent until the caller subscribes. Two path styles are mixed here.
 * Paths without a leading slash resolve under the base URL's own path. Paths starting with "/"
 * replace that path and keep only the base URL's scheme and host.
 */
package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.model.BalanceResponse;
import com.priretro.cx.child.common.model.UserInfoRequest;
import com.priretro.cx.child.common.model.UserInfoResponse;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.entry.entity.BindAlipayRequest;
import com.priretro.cx.child.entry.entity.BindPhoneRequest;
import com.priretro.cx.child.entry.entity.LoginResponse;
import com.priretro.cx.child.entry.entity.PhoneRegisterRequest;
import com.priretro.cx.child.entry.entity.ThirdLoginRequest;
import com.priretro.cx.child.entry.entity.UserInfomation;
import com.priretro.cx.child.entry.entity.UserStateResponse;
import com.priretro.cx.child.main.model.MySingListInfo;
import com.priretro.cx.child.main.model.NewWorksListResponse;
import com.priretro.cx.child.main.model.UserDetailInfo;
import com.priretro.cx.child.main.model.UserListResponse;
import com.priretro.cx.child.personal.model.HomePageResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountService {
    @GET("kid/v1/account/info")
    Observable<ObjectResult<UserInfoResponse>> getAccountInfo();

    /**
     * Both paging values are primitive ints, so they are always sent; a zero goes out as "0" and
     * is never skipped.
     */
    @GET("kid/v1/account/rec/list")
    Observable<ObjectResult<UserListResponse>> getRecommendedAccounts(
            @Query("page_index") int pageIndex,
            @Query("page_size") int pageSize);

    /**
     * The result is a raw ObjectResult with no type argument, so callers get no typed payload
     * back, only what ObjectResult itself exposes.
     */
    @POST("kid/v1/account/modify")
    Observable<ObjectResult> modifyAccount(@retrofit2.http.Body UserInfoRequest request);

    @POST("kid/v1/account/bind/alipay")
    Observable<ObjectResult> bindAlipay(@retrofit2.http.Body BindAlipayRequest request);

    @POST("kid/v1/account/bind/phone")
    Observable<ObjectResult> bindPhone(@retrofit2.http.Body BindPhoneRequest request);

    /**
     * This and resetPassword take the same request type and both return a LoginResponse.
     */
    @POST("kid/v1/register/tel")
    Observable<ObjectResult<LoginResponse>> registerByPhone(@retrofit2.http.Body PhoneRegisterRequest request);

    @POST("kid/v1/login/oauth")
    Observable<ObjectResult<LoginResponse>> loginWithThirdParty(@retrofit2.http.Body ThirdLoginRequest request);

    /**
     * The leading slash makes this resolve against the host root rather than under the base URL's
     * path. The map is handed whole to the converter, and nothing here checks which keys it holds.
     */
    @POST("/app/logout")
    Observable<ObjectResult> logout(@retrofit2.http.Body Map<String, Object> params);

    @GET("kid/v1/account/balance")
    Observable<ObjectResult<BalanceResponse>> getBalance();

    /**
     * The query carries only account_id and page_size and has no page index.
     */
    @GET("kid/v1/account")
    Observable<ObjectResult<HomePageResponse>> getAccount(
            @Query("account_id") int accountId,
            @Query("page_size") int pageSize);

    @POST("kid/v1/account/password/reset")
    Observable<ObjectResult<LoginResponse>> resetPassword(@retrofit2.http.Body PhoneRegisterRequest request);

    /**
     * This and the next four map-body calls leave all field names to the caller, so a misspelled
     * key reaches the server unchanged.
     */
    @POST("/app/loginWithPwd")
    Observable<ObjectResult<LoginResponse>> loginWithPassword(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/loginWithCode")
    Observable<ObjectResult<LoginResponse>> loginWithCode(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/smsCode/send")
    Observable<ObjectResult> sendSmsCode(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/user/findBackPwd")
    Observable<ObjectResult<UserInfoResponse>> findBackPassword(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/user/setPwdWithoutLogin")
    Observable<ObjectResult<LoginResponse>> setPasswordWithoutLogin(@retrofit2.http.Body Map<String, Object> params);

    /**
     * Paging for this and getMyMvs, if any, must travel inside the map, because there are no query
     * parameters.
     */
    @POST("/app/works/myWorks")
    Observable<ObjectResult<NewWorksListResponse>> getMyWorks(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/userMv/myMv")
    Observable<ObjectResult<MySingListInfo>> getMyMvs(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/user/saveUserInfo")
    Observable<ObjectResult<UserInfomation>> saveUserInfo(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/user/get")
    Observable<ObjectResult<UserDetailInfo>> getUserDetail(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/user/getStatInfo")
    Observable<ObjectResult<UserStateResponse>> getUserStatInfo(@retrofit2.http.Body Map<String, Object> params);

    /**
     * The deletes are sent as POST with a body, not as HTTP DELETE.
     */
    @POST("/app/works/delete")
    Observable<ObjectResult> deleteWorks(@retrofit2.http.Body Map<String, Object> params);

    @POST("/app/userMv/delete")
    Observable<ObjectResult> deleteUserMv(@retrofit2.http.Body Map<String, Object> params);

    /**
     * AuthService.getUserAuthInfo uses the same path but returns ObjectResult<UserAuthInfo>. This
     * one returns ResponseBody, which is left for the caller to parse.
     */
    @POST("/app/userAuthentication/get")
    Observable<ResponseBody> getUserAuthentication(@retrofit2.http.Body Map<String, Object> params);
}
