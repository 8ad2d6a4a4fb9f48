package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.model.PushBindRequest;
import com.priretro.cx.child.common.retrofit.model.ObjectResult;

import io.reactivex.z;

import retrofit2.b.o;

/**
 * Bind and unbind take the same request type, so one PushBindRequest instance can be sent to
 * either path.
 */
public interface PushService {
    @o(a = "kid/v1/push/device/bind")
    z<ObjectResult> bindPushDevice(@retrofit2.b.a PushBindRequest request);

    @o(a = "kid/v1/push/device/unbind")
    z<ObjectResult> unbindPushDevice(@retrofit2.b.a PushBindRequest request);
}
