package com.priretro.cx.common.util;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of strings and files. A file that cannot be read gives null.
 */
public class DigestUtil {

    private DigestUtil() {
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of the string.
     */
    public static String md5(String src) {
        return toHex(md5Digest().digest(src.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Lower-case hex MD5 of the file content.
     */
    public static String fileMd5(String path) {
        byte[] digest = fileDigest(path);
        return digest == null ? null : toHex(digest);
    }

    /**
     * Base64 of the file's MD5 (the form of a Content-MD5 header).
     */
    public static String fileMd5Base64(String path) {
        byte[] digest = fileDigest(path);
        return digest == null ? null : Base64.encodeToString(digest, Base64.NO_WRAP);
    }

    private static byte[] fileDigest(String path) {
        MessageDigest md = md5Digest();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return md.digest();
        } catch (IOException e) {
            return null;
        }
    }

    private static MessageDigest md5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
