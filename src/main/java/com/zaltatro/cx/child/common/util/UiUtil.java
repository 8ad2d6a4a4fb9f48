/*
 * Static UI helpers: an MD5 hex digest, dp and px conversion, resource lookup by id or by name
 * through getIdentifier, view inflation and one shared toast. Lookups by name resolve the id in
 * the calling context's own package.
 */
package com.zaltatro.cx.child.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;

public class UiUtil {

  /**
   * One Toast is reused for every call. It is built with the first context passed in and kept
   * after that.
   */
  public static Toast toast;

  private UiUtil() {
    // Also stops instantiation through reflection.
    throw new IllegalStateException("you can't instantiate me!");
  }

  public static String md5(final String text) {
    // If the digest throws, hash stays empty and the method returns "".
    byte[] hash = new byte[0];
    try {
      hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    StringBuilder hex = new StringBuilder(hash.length * 2);
    for (byte b : hash) {
      // Pads single-digit bytes: 0x0a becomes "0a", not "a".
      if ((b & 0xFF) < 0x10) {
        hex.append("0");
      }
      hex.append(Integer.toHexString(b & 0xFF));
    }
    return hex.toString();
  }
  public static void setHintWithSize(Context context,int size, TextView tv, int stringId) {
    SpannableString content = new SpannableString(getResources(context).getString(stringId));
    // Passing true reads size in dip. The span covers the whole hint text.
    content.setSpan(new AbsoluteSizeSpan(size, true), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tv.setHint(new SpannedString(content));
  }

  public static int dp2px(Context context, float dpValue){
    final float scale = getResources(context).getDisplayMetrics().density;
    // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px. The added 0.5 rounds
    // positive values to the nearest whole number.
    return (int) (dpValue * scale + 0.5f);
  }

  public static Resources getResources(Context context){
    return context.getResources();
  }

  public static String[] getStringArray(Context context, int id) {
    return getResources(context).getStringArray(id);
  }

  public static int px2dp(Context context,int pxValue){
    final float scale = getResources(context).getDisplayMetrics().density;
    // Example: 28 px at density 2.75 gives 10.18 + 0.5, which truncates to 10 dp.
    return (int) (pxValue / scale + 0.5f);
  }

  public static int getDimensionPixelSize(Context context,int id){
    // Truncates getDimension instead of using getDimensionPixelSize, so 12.9 px becomes 12.
    return (int) getResources(context).getDimension(id);
  }

  public static float getDimensionByName(Context context,String name){
    // getIdentifier returns 0 for an unknown name, and getDimension then throws
    // Resources.NotFoundException.
    return getResources(context).getDimension(
            getResources(context).getIdentifier(name, "dimen", context.getPackageName()));
  }

  public static String getStringById(Context context,int id){
    return getResources(context).getString(id);
  }

  public static String getStringByName(Context context,String name){
    // An unknown name resolves to id 0, and getString throws Resources.NotFoundException.
    return getStringById(context,getResources(context).getIdentifier(name, "string", context.getPackageName()));
  }

  public static <T extends View> T findViewByName(Context context,View parentView, String name){
    return parentView.findViewById(
            getResources(context).getIdentifier(name, "id", context.getPackageName()));
  }

  public static <T extends View> T findViewByName(Context context,Activity parentActivity, String name){
    return parentActivity.findViewById(
            getResources(context).getIdentifier(name, "id", context.getPackageName()));
  }

  public static int getLayoutId(Context context,String name){
    return getResources(context).getIdentifier(name, "layout", context.getPackageName());
  }

  public static View inflateView(Context context,int resource){
    // With a null root, the layout parameters of the inflated root are not applied.
    return View.inflate(context,resource,null);
  }

  public static void showToast(Context context, String text) {
    if (toast == null) {
      toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
    // Setting the text again makes a reused toast show the newest message.
    toast.setText(text);
    toast.show();
  }

  public static Drawable getDrawable(Context context,int id){
    return getResources(context).getDrawable(id);
  }

}
