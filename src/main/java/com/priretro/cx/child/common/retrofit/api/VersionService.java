/*
 * Declares one call that posts a Map body and returns the latest version information through an
 * RxJava 2 Observable.
 */
package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.model.LastVersionInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.POST;

public interface VersionService {
    @POST("/app/versionMgr/get")
    Observable<ObjectResult<LastVersionInfo>> getLastVersion(@retrofit2.http.Body Map<String, Object> params);
}
