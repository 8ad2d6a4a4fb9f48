package com.priretro.cx.common.pay.util;

import android.util.Base64;

/**
 * Base64 for key material, signatures and encrypted passwords. encode wraps lines every 76
 * characters; callers that need one line strip the line breaks.
 */
public class BytesEncoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Line breaks and other whitespace inside the text are skipped.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
