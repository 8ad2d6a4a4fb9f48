/*
 * Encrypts and decrypts strings with DES in CBC mode and PKCS5 padding, using the class's key and
 * IV constants. Hex text carries the ciphertext: encrypt passes the cipher bytes to toHex, and
 * decrypt turns its input back into bytes with hexToBytes before deciphering. encryptOrEmpty does
 * not use this cipher; it calls DesEncryptUtils.encrypt instead.
 */
package com.zaltatro.cx.child.common.util;

import com.priretro.cx.child.record.utils.DesEncryptUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具类
 */
public class DesUtil {

  public static final String DES_KEY = "CHANGEME";
  public static final String DES_IV = "sleephss";

  /**
   * 数据加密
   */
  public static String encrypt(String stringData) {

    try {
      Cipher dcipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      // DESKeySpec takes the first 8 bytes of the UTF-8 key.
      DESKeySpec keySpec = new DESKeySpec(DES_KEY.getBytes("UTF-8"));
      SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DES");

      SecretKey key = keyfactory.generateSecret(keySpec);
      // A DES CBC IV must be exactly 8 bytes, and it is read here with the platform default
      // charset.
      IvParameterSpec iv = new IvParameterSpec(DES_IV.getBytes());
      dcipher.init(Cipher.ENCRYPT_MODE, key, iv);
      return toHex(dcipher.doFinal(stringData.getBytes("UTF-8")));
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    // Returns null on any failure, including a null input.
    return null;
  }

  /**
   * 数据解密
   */
  public static String decrypt(String stringData) throws Exception {
    // Despite the throws clause, every exception is caught here and null is returned.
    try {
      byte[] byteMi = null;

      IvParameterSpec zeroIv = new IvParameterSpec(DES_IV.getBytes());
      // Uses the raw key bytes directly. This matches encrypt only while the key is 8 single-byte
      // characters, because DESKeySpec keeps just the first 8 bytes.
      SecretKeySpec key = new SecretKeySpec(DES_KEY.getBytes(), "DES");
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

      cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
      byteMi = hexToBytes(stringData);

      // The plaintext is decoded with the platform default charset, while encrypt used UTF-8.
      byte[] byteMing = cipher.doFinal(byteMi);
      //生成明文
      return new String(byteMing);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
    return null;
  }

  /**
   * 二进制转十六进制字符串
   */
  public static String toHex(byte[] b) {
    int n = b.length;
    StringBuffer hs = new StringBuffer(n * 2);
    int stmp;
    for (int i = 0; i < n; i++) {
      // Adds 256 to a negative byte: -16 becomes 240 and prints as "f0". A byte of 10 prints as
      // "0a" because of the padding below.
      for (stmp = b[i]; stmp < 0; stmp += 256) {
      }
      if (stmp < 16) hs.append("0");
      hs.append(Integer.toString(stmp, 16));
    }
    return hs.toString();
  }

  public static byte[] hexToBytes(String str) {
    byte[] byteArray = str.getBytes();
    int length = byteArray.length;
    byte[] byteUnhex = new byte[length / 2];
    // Expects an even number of hex characters. An odd length or a non-hex pair throws, and inside
    // decrypt that throw becomes null.
    for (int i = 0; i < length; i += 2) {
      String subStr = new String(byteArray, i, 2);
      int nSub = Integer.parseInt(subStr, 16);
      // For example, "ff" parses to 255 and the cast stores it as -1.
      byteUnhex[i / 2] = (byte) nSub;
    }
    return byteUnhex;
  }

  public static String encryptOrEmpty(String data) {
    String encrypt = "";
    try {
      // Any exception leaves the result as the empty string.
      encrypt = DesEncryptUtils.encrypt(data);
    } catch (Exception e) {
    }
    return encrypt;
  }

}
