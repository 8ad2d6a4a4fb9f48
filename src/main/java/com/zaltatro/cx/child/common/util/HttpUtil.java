/*
 * Signs request parameters and builds the default request headers. signParams sorts the parameters
 * by key, ignoring case, and joins each key directly to its value with no separators. It passes
 * that string to nativeEncrypt from the HttpNative library and returns the bytes as hex using
 * okio. The static initializer loads the library when the class is first used.
 */
package com.zaltatro.cx.child.common.util;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.priretro.cx.common.log.Logger;

import okio.ByteString;

public class HttpUtil {

  private HttpUtil(){}

  public static String signParams(LinkedHashMap<String, Object> params){
    // Keys that differ only in case compare equal. putAll then keeps the first key with the later
    // value.
    Map<String, Object> sortedParams = new TreeMap<>(new Comparator<String>() {
      @Override
      public int compare(String o1, String o2) {
        return o1.compareToIgnoreCase(o2);
      }
    });
    sortedParams.putAll(params);

    Set<Map.Entry<String, Object>> entries = sortedParams.entrySet();
    StringBuilder baseString = new StringBuilder();

    for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
      Object entry = iterator.next();
      String key = ((Map.Entry<String, Object>)entry).getKey();
      Object value = ((Map.Entry<String, Object>)entry).getValue();

      baseString.append(key);
      // append(Object) writes a null value as "null". Example: {b=2, A=1} gives "A1b2".
      baseString.append(value);
    }

    return ByteString.of(nativeEncrypt(baseString.toString())).hex();
  }

  /**
   * Same signing as the LinkedHashMap overload, for maps of strings.
   */
  public static String signParams(Map<String, String> params){
    Map<String, Object> sortedParams = new TreeMap<>(new Comparator<String>() {
      @Override
      public int compare(String o1, String o2) {
        return o1.compareToIgnoreCase(o2);
      }
    });
    sortedParams.putAll(params);

    Set<Map.Entry<String, Object>> entries = sortedParams.entrySet();
    StringBuilder baseString = new StringBuilder();

    for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
      Object entry = iterator.next();
      String key = ((Map.Entry<String, String>)entry).getKey();
      String value = ((Map.Entry<String, String>)entry).getValue();

      baseString.append(key);
      baseString.append(value);
    }

    return ByteString.of(nativeEncrypt(baseString.toString())).hex();
  }

  public static Map<String, String> defaultHeaders() {
    Map<String, String> headers = new HashMap<>();
    headers.put("Content-Type", "application/json; charset=utf-8");
    headers.put("Accept", "application/json");

    // Produces, for example, "android/<versionName>/<channelId>/debug", or ".../release" when
    // Logger is not in debug mode.
    if (Logger.isDebug()) {
      headers.put("X-API-ID", "android/" + AppInfoUtil.getVersionName() + "/" + AppInfoUtil.getChannelId() + "/debug");
    } else {
      headers.put("X-API-ID", "android/" + AppInfoUtil.getVersionName() + "/" + AppInfoUtil.getChannelId() + "/release");
    }
    return headers;
  }

  /**
   * Implemented in the HttpNative library loaded below.
   */
  public static native byte[] nativeEncrypt(String src);

    static {
        // Runs once, when the class is initialized.
        System.loadLibrary("HttpNative");
    }
}
