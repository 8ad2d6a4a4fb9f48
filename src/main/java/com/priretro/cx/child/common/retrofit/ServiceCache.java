/*
 * Hands out Retrofit service proxies. getService first fetches the Retrofit for the current base
 * URL, which may rebuild it and clear the proxy cache, then returns the cached proxy or creates
 * and stores one. Every client gets 15 s connect and 30 s read and write timeouts and a
 * TokenInterceptor.
 */
package com.priretro.cx.child.common.retrofit;

import com.priretro.cx.child.common.retrofit.converter.GsonConverterFactory;
import com.priretro.cx.child.common.retrofit.interceptor.TokenInterceptor;
import com.zaltatro.cx.child.common.util.UrlConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 接口服务缓存: one Retrofit per base URL, one proxy per service interface.
 */
public class ServiceCache {

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private static Retrofit retrofit;
    private static String baseUrl;

    public static <T> T getService(Class<T> service) {
        // This must run before the cache lookup, because a base URL change clears services there;
        // looking up first could return a proxy bound to the old URL.
        Retrofit current = getRetrofit();
        Object cached = services.get(service);
        if (cached == null) {
            cached = current.create(service);
            services.put(service, cached);
        }
        return service.cast(cached);
    }

    private static synchronized Retrofit getRetrofit() {
        String url = UrlConfig.getApiBaseUrl();
        // A new base URL (UrlConfig reads a system property first) gets a new client and new services.
        if (retrofit == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor())
                .build();
            retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.createDefault())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
            baseUrl = url;
            // Proxies created by the previous Retrofit still point at the old URL, so they are
            // dropped.
            services.clear();
        }
        return retrofit;
    }
}
