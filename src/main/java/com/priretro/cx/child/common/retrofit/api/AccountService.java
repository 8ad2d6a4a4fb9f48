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

import io.reactivex.z;

import java.util.Map;

import okhttp3.aa;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

/**
 * This interface mixes "kid/v1" calls that use typed requests with "/app" calls that take maps.
 */
public interface AccountService {
    @f(a = "kid/v1/account/info")
    z<ObjectResult<UserInfoResponse>> getAccountInfo();

    @f(a = "kid/v1/account/rec/list")
    z<ObjectResult<UserListResponse>> getRecommendedAccounts(
            @t(a = "page_index") int pageIndex,
            @t(a = "page_size") int pageSize);

    @o(a = "kid/v1/account/modify")
    z<ObjectResult> modifyAccount(@retrofit2.b.a UserInfoRequest request);

    @o(a = "kid/v1/account/bind/alipay")
    z<ObjectResult> bindAlipay(@retrofit2.b.a BindAlipayRequest request);

    @o(a = "kid/v1/account/bind/phone")
    z<ObjectResult> bindPhone(@retrofit2.b.a BindPhoneRequest request);

    /**
     * registerByPhone and resetPassword both take PhoneRegisterRequest and return LoginResponse.
     */
    @o(a = "kid/v1/register/tel")
    z<ObjectResult<LoginResponse>> registerByPhone(@retrofit2.b.a PhoneRegisterRequest request);

    @o(a = "kid/v1/login/oauth")
    z<ObjectResult<LoginResponse>> loginWithThirdParty(@retrofit2.b.a ThirdLoginRequest request);

    /**
     * Logout posts a map. Only the envelope of the result is read.
     */
    @o(a = "/app/logout")
    z<ObjectResult> logout(@retrofit2.b.a Map<String, Object> params);

    @f(a = "kid/v1/account/balance")
    z<ObjectResult<BalanceResponse>> getBalance();

    /**
     * account_id is a primitive int, so it is always sent. Zero is passed through unchanged.
     */
    @f(a = "kid/v1/account")
    z<ObjectResult<HomePageResponse>> getAccount(
            @t(a = "account_id") int accountId,
            @t(a = "page_size") int pageSize);

    @o(a = "kid/v1/account/password/reset")
    z<ObjectResult<LoginResponse>> resetPassword(@retrofit2.b.a PhoneRegisterRequest request);

    /**
     * loginWithPassword, loginWithCode and setPasswordWithoutLogin all return LoginResponse. Code
     * handling login results must handle all three alike.
     */
    @o(a = "/app/loginWithPwd")
    z<ObjectResult<LoginResponse>> loginWithPassword(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/loginWithCode")
    z<ObjectResult<LoginResponse>> loginWithCode(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/smsCode/send")
    z<ObjectResult> sendSmsCode(@retrofit2.b.a Map<String, Object> params);

    /**
     * findBackPassword returns UserInfoResponse rather than LoginResponse, unlike the other
     * password calls.
     */
    @o(a = "/app/user/findBackPwd")
    z<ObjectResult<UserInfoResponse>> findBackPassword(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/user/setPwdWithoutLogin")
    z<ObjectResult<LoginResponse>> setPasswordWithoutLogin(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/works/myWorks")
    z<ObjectResult<NewWorksListResponse>> getMyWorks(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/userMv/myMv")
    z<ObjectResult<MySingListInfo>> getMyMvs(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/user/saveUserInfo")
    z<ObjectResult<UserInfomation>> saveUserInfo(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/user/get")
    z<ObjectResult<UserDetailInfo>> getUserDetail(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/user/getStatInfo")
    z<ObjectResult<UserStateResponse>> getUserStatInfo(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/works/delete")
    z<ObjectResult> deleteWorks(@retrofit2.b.a Map<String, Object> params);

    @o(a = "/app/userMv/delete")
    z<ObjectResult> deleteUserMv(@retrofit2.b.a Map<String, Object> params);

    /**
     * AuthService.getUserAuthInfo uses the same path but returns ObjectResult<UserAuthInfo>. This
     * one returns aa, which is left for the caller to parse.
     */
    @o(a = "/app/userAuthentication/get")
    z<aa> getUserAuthentication(@retrofit2.b.a Map<String, Object> params);
}
