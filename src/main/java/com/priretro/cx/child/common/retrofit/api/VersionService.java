package com.priretro.cx.child.common.retrofit.api;

import com.priretro.cx.child.common.retrofit.model.ObjectResult;
import com.priretro.cx.child.model.LastVersionInfo;

import io.reactivex.z;

import java.util.Map;

import retrofit2.b.o;

/**
 * The path starts with a slash, so it resolves from the host root regardless of the base URL's
 * path.
 */
public interface VersionService {
    @o(a = "/app/versionMgr/get")
    z<ObjectResult<LastVersionInfo>> getLastVersion(@retrofit2.b.a Map<String, Object> params);
}
