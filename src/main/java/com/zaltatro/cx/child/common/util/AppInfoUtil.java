/*
 * Gathers app and device facts for the rest of the client: the package version code and name (read
 * from PackageManager through the ChildApplication singleton), a dotted-version comparison, the
 * channel id, device identifiers, the model and whether the process is in front. getDeviceUuid
 * keeps one identifier in two places, a file under StoragePaths.childDir and a preference entry,
 * and restores whichever is missing from the other. It makes a fresh UUID only when both are
 * empty. All methods are static, and the cached version name is the only state kept between calls.
 */
package com.zaltatro.cx.child.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.priretro.cx.child.common.app.ChildApplication;
import com.priretro.cx.child.common.constant.StoragePaths;
import com.priretro.cx.common.log.Logger;
import com.priretro.cx.common.util.PreferenceUtils;
import com.meituan.android.walle.WalleChannelReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class AppInfoUtil {

  /**
   * Preference key under which getDeviceUuid mirrors the identifier stored in the file.
   */
  private static final String deviceUuidKey = "device_uuid";

  public static int getVersionCode() {
    try {
      PackageManager pm = ChildApplication.getInstance().getPackageManager();
      String packageName = ChildApplication.getInstance().getPackageName();
      PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
      return packageInfo.versionCode;
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached only when the package lookup throws.
    return -1;
  }

  /**
   * Empty means not loaded yet, so an empty versionName from the package leads to a fresh lookup
   * on every call.
   */
  private static String cachedVersionName = "";

  /**
   * 应用版本名称
   */
  public static String getVersionName() {
    if (!TextUtils.isEmpty(cachedVersionName)) {
      return cachedVersionName;
    }
    try {
      PackageManager pm = ChildApplication.getInstance().getPackageManager();
      String packageName = ChildApplication.getInstance().getPackageName();
      PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
      cachedVersionName = packageInfo.versionName;
      return cachedVersionName;
    } catch (Exception e) {
      e.printStackTrace();
    }
    // This fallback is not cached, so the next call tries the lookup again.
    return "1.0.0";
  }

  /**
   * 版本号比较
   *
   * @return -1 0 1
   */
  public static int compareVersion(String version1, String version2) {
    // Any exception returns 0, the same as equal. This includes a null argument or a segment that
    // is not a plain integer, such as "1.0-beta".
    try {
      if (version1.equals(version2)) {
        return 0;
      }
      // The dot is escaped because split takes a regular expression.
      String[] version1Array = version1.split("\\.");
      String[] version2Array = version2.split("\\.");
      int index = 0;
      // 获取最小长度值
      int minLen = Math.min(version1Array.length, version2Array.length);
      // Holds the difference of the last compared segment, so the loop leaves the first unequal
      // difference here.
      int diff = 0;
      // 循环判断每位的大小
      while (index < minLen
              && (diff = Integer.parseInt(version1Array[index])
              - Integer.parseInt(version2Array[index])) == 0) {
        index++;
      }
      if (diff == 0) {// 如果位数不一致，比较多余位数
        for (int i = index; i < version1Array.length; i++) {
          if (Integer.parseInt(version1Array[i]) > 0) {
            return 1;
          }
        }

        for (int i = index; i < version2Array.length; i++) {
          if (Integer.parseInt(version2Array[i]) > 0) {
            return -1;
          }
        }
        return 0;
      } else {
        // Segments compare as numbers, not text: "1.10" against "1.9" gives diff 10 - 9 = 1, so
        // the result is 1.
        return diff > 0 ? 1 : -1;
      }
    } catch (Exception e) {
      return 0;
    }
  }

  public static String getChannelId() {
    // Passes the application and "0" to WalleChannelReader.a and returns its result unchanged.
    return WalleChannelReader.a(ChildApplication.getInstance(), "0");
  }


  /**
   * 获取设备id
   */
  public static String getDeviceId(Context context) {
    // Unlike getDeviceIdOrAndroidId, exceptions thrown by the telephony lookup reach the caller
    // here.
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (tm != null) {
      return tm.getDeviceId();
    }
    return "";
  }

  /**
   * 获取设备id
   */
  public static String getDeviceIdOrAndroidId(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String deviceId = "";
    // Any exception is swallowed, including the NullPointerException from a null tm, so the
    // ANDROID_ID fallback below still runs.
    try {
      deviceId = tm.getDeviceId();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    return deviceId;
  }

  /**
   * 获取设备号，对外有效的设备id
   */
  public static String getDeviceUuid(Context context) {

    // The file name is joined directly onto StoragePaths.childDir, with no separator added.
    File file = new File(StoragePaths.childDir + ".device_uuid");
    Logger.log("AppUtil", "file.path = " + file.getPath());
    String deviceUuid = null;
    FileInputStream fis = null;
    try {
      // When the file is missing it is only created empty here. deviceUuid stays null, and the
      // restore branch below fills the file.
      if (!file.exists()) {
        Logger.log("AppUtil", "file  not exists,create the file");
        file.createNewFile();
      } else {
        fis = new FileInputStream(file);
        // Sizes the buffer with available() and reads the whole file in one read call.
        byte[] buf = new byte[fis.available()];
        fis.read(buf);
        deviceUuid = new String(buf);
        // A value from the file overwrites the preference, so the file wins when both exist. An
        // empty file writes an empty string to the preference, and the branch below then makes a
        // new UUID.
        PreferenceUtils.put(context, deviceUuidKey, deviceUuid);
        Logger.log("AppUtil", "file .deviceUuid = " + deviceUuid);
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Reached when the file was missing, empty or unreadable. A saved preference value is used
    // before a new UUID, and the result is written back to both the file and the preference.
    if (TextUtils.isEmpty(deviceUuid)) {
      String savedUuid = PreferenceUtils.getString(context, deviceUuidKey);
      deviceUuid = TextUtils.isEmpty(savedUuid) ? generateUuid() : savedUuid;
      // Write failures are ignored, and the value is still returned and saved in the preference.
      try {
        FileOutputStream os = new FileOutputStream(file);
        os.write(deviceUuid.getBytes());
        os.close();
      } catch (Exception e) {
      }
      PreferenceUtils.put(context, deviceUuidKey, deviceUuid);
    }
    Logger.log("AppUtil", "device id  = " + deviceUuid);
    return deviceUuid;
  }

  public static String generateUuid() {
    // Gives 32 lowercase hex characters with the dashes removed.
    return UUID.randomUUID().toString().replace("-", "");
  }

  /**
   * 设备型号，如:HUAWEI TAG-CLO9,小米 Mi-4LTE,三星 GT-I9508
   */
  public static String getDeviceModel() {
    return Build.MODEL;
  }

  /**
   * 下单时的手机平台，"1" 为 Android
   */
  public static String getPhoneType() {
    return "1";
  }

  public static boolean isAppForeground() {
    // getMyMemoryState fills the passed object for the calling process. Both the foreground and
    // the visible importance count as in front.
    ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
    ActivityManager.getMyMemoryState(appProcessInfo);
    return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
  }
}
