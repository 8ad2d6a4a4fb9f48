/*
 * Forwards to CommonParams: buildBaseParams returns its common map, and processParams adds the
 * device fields to the given map in place and returns that same map.
 */
package com.priretro.cx.child.common.retrofit.api;

import android.content.Context;

import java.util.Map;

/**
 * Same request shape as {@link CommonParams}.
 */
public class ParamsHelper {

    public static Map<String, Object> buildBaseParams(Context context) {
        return CommonParams.buildCommonParams(context);
    }

    public static Map<String, Object> processParams(Context context, Map<String, Object> params) {
        CommonParams.addDeviceInfo(context, params);
        return params;
    }
}
