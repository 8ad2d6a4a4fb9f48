/*
 * Encrypts a string with Triple DES in ECB mode with PKCS5 padding under a fixed key, and returns
 * the ciphertext encoded by BytesEncoder on a single line.
 */
package com.priretro.cx.child.record.utils;

import com.priretro.cx.common.pay.util.BytesEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DesEncryptUtils {

    public static final String DES_KEY = "REPLACE_WITH_YOUR_DESEDE_KEY_HERE";

    public static String encrypt(String strToEncrypy) throws Exception {
        // DESedeKeySpec takes the first 24 bytes of the key and throws if fewer are given.
        DESedeKeySpec dks = new DESedeKeySpec(DES_KEY.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
        SecretKey key = keyFactory.generateSecret(dks);

        Cipher instance = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        instance.init(Cipher.ENCRYPT_MODE, key);
        // The plaintext uses the platform default charset, while the key bytes use UTF-8.
        byte[] doFinal = instance.doFinal(strToEncrypy.getBytes());

        return BytesEncoder.encode(doFinal).replaceAll("\r", "").replaceAll("\n", "");
    }
}
