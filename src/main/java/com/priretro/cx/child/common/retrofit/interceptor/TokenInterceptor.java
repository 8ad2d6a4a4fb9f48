/*
 * OkHttp interceptor that signs requests and attaches headers. GET and DELETE get a dateline
 * timestamp and a token signature appended to the query. A POST with no body, or with a body that
 * has no content type, gets a signed JSON parameter map as its body instead; other requests keep
 * their body. Each request then goes out with the incoming request's headers plus the non-null
 * defaults from HttpUtil and, when a non-empty one is stored, the user token header.
 */
package com.priretro.cx.child.common.retrofit.interceptor;

import android.support.annotation.NonNull;

import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.constant.PrefKeys;
import com.priretro.cx.child.common.retrofit.api.ParamKeys;
import com.priretro.cx.child.common.state.PreferenceHelper;
import com.priretro.cx.common.util.DigestUtil;
import com.priretro.cx.common.util.JsonUtils;
import com.google.gson.Gson;
import com.zaltatro.cx.child.common.util.AppInfoUtil;
import com.zaltatro.cx.child.common.util.HttpUtil;
import com.zaltatro.cx.child.common.util.ParamsSorter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 请求拦截器
 */
public class TokenInterceptor implements Interceptor {

    private static final String TAG = "TokenInterceptor";

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String method = request.method();
        if (method.equalsIgnoreCase("GET") || method.equalsIgnoreCase("DELETE")) {
            request = appendSignedParams(request);
        } else if (method.equalsIgnoreCase("POST")) {
            //body为空或没有contentType时，生成带签名的json body
            if (request.body() == null || request.body().contentType() == null) {
                request = buildSignedJsonBody(request);
            }
        }
        //添加默认Header
        Map<String, String> defaultHeaders = HttpUtil.defaultHeaders();
        // Headers start from chain.request(), the untouched incoming request, and at the end
        // replace whatever headers the rewritten request carries.
        Headers.Builder newHeaderBuilder = chain.request().headers().newBuilder();
        for (String key : defaultHeaders.keySet()) {
            // Null default values are skipped; set overwrites an existing header of the same name
            // instead of adding a second one.
            if (defaultHeaders.get(key) != null) {
                newHeaderBuilder.set(key, defaultHeaders.get(key));
            }
        }
        //登录用户的token, stored by UserSession
        String userToken = PreferenceHelper.getString(ChildApplication.getInstance(), PrefKeys.USER_TOKEN);
        if (userToken != null && !userToken.isEmpty()) {
            newHeaderBuilder.set(ParamKeys.USER_TOKEN, userToken);
        }
        return chain.proceed(request.newBuilder().headers(newHeaderBuilder.build()).build());
    }

    //generate sign for query params and add it to the url (GET/DELETE).
    private Request appendSignedParams(Request request) {
        HttpUrl url = request.url();
        LinkedHashMap<String, Object> originalParams = new LinkedHashMap<>();
        // Query parameters are copied into a LinkedHashMap in URL order; a repeated name keeps
        // only its last value.
        for (int i = 0; i < url.querySize(); i++) {
            originalParams.put(url.queryParameterName(i), url.queryParameterValue(i));
        }
        // The timestamp is in whole seconds, for example 12345678 ms becomes "12345".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        originalParams.put("dateline", timestamp);
        //签名前需先加入dateline字段
        url = url.newBuilder().addQueryParameter("dateline", timestamp)
            .addQueryParameter("token", HttpUtil.signParams(originalParams)).build();
        return request.newBuilder().url(url).build();
    }

    //generate sign for params and build to json body,if body is empty(post).
    private Request buildSignedJsonBody(Request request) {
        Gson mGson = JsonUtils.GSON;
        LinkedHashMap<String, Object> outterParams = new LinkedHashMap<>();
        outterParams.clear();

        outterParams.put(ParamKeys.CLIENT_KEY, ParamKeys.CLIENT_VALUE);
        // This signature entry is computed while the map holds only the client key, so the fields
        // added after it are not part of this value.
        outterParams.put(ParamKeys.SIGNATURE_KEY, HttpUtil.signParams(outterParams));
        outterParams.put(ParamKeys.TIMESTAMP_KEY, String.valueOf(System.currentTimeMillis() / 1000));
        outterParams.put(ParamKeys.DEVICE_KEY, ParamKeys.DEVICE_VALUE);
        outterParams.put(ParamKeys.VERSION_KEY, AppInfoUtil.getVersionCode());
        // The final signature is an MD5 of the fixed prefix joined with ParamsSorter's rendering
        // of the map, which at this point already includes the earlier signature entry.
        String digest = String.format("%s%s", "YOUR_SIGN_SALT", ParamsSorter.sort(outterParams));
        outterParams.put(ParamKeys.SIGNATURE, DigestUtil.md5(digest));
        String json = mGson.toJson(outterParams);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json);
        // Any original body is replaced by the signed JSON.
        return request.newBuilder()
            .post(requestBody).build();
    }
}
