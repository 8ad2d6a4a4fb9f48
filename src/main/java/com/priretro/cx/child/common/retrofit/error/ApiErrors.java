/*
 * Turns any Throwable from a request into a BaseError. HTTP errors have their error body parsed as
 * JSON. An IOException becomes code 5001, and any other throwable or any parse failure becomes
 * code 5000. ErrorCodes.applyErrorMessage is applied to each result before it is returned.
 */
package com.priretro.cx.child.common.retrofit.error;

import android.text.TextUtils;

import com.priretro.cx.child.common.constant.ErrorCodes;
import com.priretro.cx.child.common.retrofit.model.BaseError;
import com.priretro.cx.common.util.JsonUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import java.nio.charset.StandardCharsets;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.HttpException;

/**
 * HTTP and other interface layer exception handling.
 */
public class ApiErrors {

    /**
     * Runs the full conversion, including the message lookup, just to read the code.
     */
    public static int getErrorCode(Throwable throwable) {
        return toBaseError(throwable).code;
    }

    public static BaseError toBaseError(Throwable e) {
        BaseError error;
        if (e instanceof HttpException) {
            try {
                error = parseErrorBody(((HttpException) e).response().errorBody());
            } catch (Exception e1) {
                error = unknownError();
                e1.printStackTrace();
            }
            // parseErrorBody returns null for an empty body, so this fallback keeps the result
            // non-null.
            if (error == null) {
                error = unknownError();
            }
        } else if (e instanceof IOException) {
            error = networkError();
        } else {
            e.printStackTrace();
            error = unknownError();
        }
        ErrorCodes.applyErrorMessage(error);
        return error;
    }

    private static BaseError parseErrorBody(ResponseBody errorBody) throws Exception {
        BaseError error = null;
        if (errorBody != null) {
            BufferedSource source = errorBody.source();
            if (source != null) {
                // Requesting Long.MAX_VALUE makes the source buffer the entire body before it is
                // read.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                Charset charset = StandardCharsets.UTF_8;
                MediaType contentType = errorBody.contentType();
                if (contentType != null) {
                    // Falls back to StandardCharsets.UTF_8 when the content type names no charset.
                    charset = contentType.charset(StandardCharsets.UTF_8);
                }
                // Reading a clone leaves the buffered bytes in place for any other reader of the
                // same body.
                String bodyStr = buffer.clone().readString(charset);
                if (!TextUtils.isEmpty(bodyStr)) {
                    error = JsonUtils.fromJson(bodyStr, BaseError.class);
                }
            }
        } else {
            // A missing error body counts as an unknown error.
            error = unknownError();
        }
        return error;
    }

    private static BaseError unknownError() {
        return new BaseError(5000);
    }

    private static BaseError networkError() {
        return new BaseError(5001);
    }

}
