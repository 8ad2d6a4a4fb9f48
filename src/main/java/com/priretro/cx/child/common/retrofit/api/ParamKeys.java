package com.priretro.cx.child.common.retrofit.api;

/**
 * Key names of the common request parameters.
 */
public class ParamKeys {

    public static final String CLIENT_KEY = "client";
    /**
     * Sent under CLIENT_KEY in every common-params body.
     */
    public static final String CLIENT_VALUE = "child";
    public static final String SIGNATURE_KEY = "clientSign";
    public static final String TIMESTAMP_KEY = "timestamp";
    public static final String DEVICE_KEY = "device";
    public static final String DEVICE_VALUE = "android";
    public static final String VERSION_KEY = "version";
    /**
     * Key under which SignedRequestBuilder puts the MD5 signature; SIGNATURE_KEY is a different
     * key.
     */
    public static final String SIGNATURE = "sign";
    /**
     * Unique tag of one request, also used in the names of uploaded files.
     */
    public static final String UPLOAD_TAG = "uploadTag";
    /**
     * The logged-in user's token: a top-level key of the common params and a header on every request.
     */
    public static final String USER_TOKEN = "userToken";
}
