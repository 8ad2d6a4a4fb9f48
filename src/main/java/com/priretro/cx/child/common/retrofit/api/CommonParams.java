/*
 * Builds the outer map of "/app" requests: fixed client and device values, the version code, a
 * Unix timestamp in seconds, a fresh request tag and, when one is stored, the user token.
 * addDeviceInfo writes into whatever map it is given, replacing any deviceSn and deviceModel
 * there.
 */
package com.priretro.cx.child.common.retrofit.api;

import android.content.Context;
import android.text.TextUtils;

import com.priretro.cx.child.common.constant.PrefKeys;
import com.priretro.cx.child.common.state.PreferenceHelper;
import com.zaltatro.cx.child.common.util.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 公共请求参数: "/app" calls post these top-level keys with the call's own fields under "data".
 */
public class CommonParams {

    public static Map<String, Object> buildCommonParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put(ParamKeys.CLIENT_KEY, ParamKeys.CLIENT_VALUE);
        params.put(ParamKeys.DEVICE_KEY, ParamKeys.DEVICE_VALUE);
        params.put(ParamKeys.VERSION_KEY, AppInfoUtil.getVersionCode());
        // Milliseconds are divided by 1000 and truncated, so 12345678 ms becomes "12345".
        params.put(ParamKeys.TIMESTAMP_KEY, String.valueOf(System.currentTimeMillis() / 1000));
        // A random UUID without hyphens: 32 hex characters, new on each call.
        params.put(ParamKeys.UPLOAD_TAG, UUID.randomUUID().toString().replace("-", ""));
        String token = PreferenceHelper.getString(context, PrefKeys.USER_TOKEN);
        // An empty or missing token leaves the key out rather than sending an empty value.
        if (!TextUtils.isEmpty(token)) {
            params.put(ParamKeys.USER_TOKEN, token);
        }
        return params;
    }

    /**
     * Adds the device fields to the given map.
     */
    public static void addDeviceInfo(Context context, Map<String, Object> params) {
        params.put("deviceSn", AppInfoUtil.getDeviceUuid(context));
        params.put("deviceModel", AppInfoUtil.getDeviceModel());
    }
}
