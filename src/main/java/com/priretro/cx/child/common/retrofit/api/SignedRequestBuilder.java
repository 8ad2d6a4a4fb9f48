package com.priretro.cx.child.common.retrofit.api;

import android.content.Context;

import com.priretro.cx.common.util.DigestUtil;
import com.zaltatro.cx.child.common.util.ParamsSorter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an "/app" request body whose data is signed: the common params, the data with device
 * info, and a signature over the data.
 */
public class SignedRequestBuilder {

    public static Map<String, Object> buildSignedBody(Context context, Map<String, Object> data) {
        Map<String, Object> params = CommonParams.buildCommonParams(context);
        // Device info goes into data before signing, so the signature covers it; the caller's map
        // is changed.
        CommonParams.addDeviceInfo(context, data);
        params.put("data", data);
        // Signed text is the salt followed by the sorted data; its MD5 goes under "sign".
        String digest = String.format("%s%s", "YOUR_SIGN_SALT", ParamsSorter.sort(new LinkedHashMap<>(data)));
        params.put(ParamKeys.SIGNATURE, DigestUtil.md5(digest));
        return params;
    }
}
