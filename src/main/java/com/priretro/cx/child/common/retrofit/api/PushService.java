/*
 * Declares bind and unbind calls for a push device, both posting the same PushBindRequest body and
 * returning a raw ObjectResult through an RxJava 2 Observable.
 */
package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.model.PushBindRequest;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface PushService {
    @POST("kid/v1/push/device/bind")
    Observable<ObjectResult> bindPushDevice(@retrofit2.http.Body PushBindRequest request);

    @POST("kid/v1/push/device/unbind")
    Observable<ObjectResult> unbindPushDevice(@retrofit2.http.Body PushBindRequest request);
}
