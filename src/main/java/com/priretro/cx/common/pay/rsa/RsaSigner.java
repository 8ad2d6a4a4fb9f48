/*
 * Signs a UTF-8 string with an RSA private key and returns the signature in the text form produced
 * by BytesEncoder. The key text is decoded by BytesEncoder into PKCS#8 bytes and turned into a key
 * through the Bouncy Castle provider. It is then used with SHA-256 or SHA-1, as the flag chooses.
 */
package com.priretro.cx.common.pay.rsa;

import com.priretro.cx.common.pay.util.BytesEncoder;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    private static final String ALGORITHM_RSA = "RSA";
    private static final String SIGN_ALGORITHM_SHA1 = "SHA1WithRSA";
    private static final String SIGN_ALGORITHM_SHA256 = "SHA256WithRSA";

    private static final String CHARSET_NAME = "UTF-8";

    private static String algorithmName(boolean useSHA256) {
        return useSHA256 ? SIGN_ALGORITHM_SHA256 : SIGN_ALGORITHM_SHA1;
    }

    /**
     * Returns null when any step fails, such as an unreadable key or an unavailable provider; the
     * stack trace is printed and not rethrown.
     */
    public static String sign(String src,String privateKey,boolean useSha256){
        String pStr = null;
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(BytesEncoder.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM_RSA,"BC");
            PrivateKey key = keyFactory.generatePrivate(keySpec);
            Signature signature = Signature.getInstance(algorithmName(useSha256));
            signature.initSign(key);
            signature.update(src.getBytes(CHARSET_NAME));
            pStr = BytesEncoder.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  pStr;

    }
}
