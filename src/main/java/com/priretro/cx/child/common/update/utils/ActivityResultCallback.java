/*
 * Callback that receives the result code and data returned by an activity launched for a result.
 */
package com.priretro.cx.child.common.update.utils;

import android.content.Intent;

/**
 * desc   : 当startActivityForResult之后预设的回调方法
 */
public interface ActivityResultCallback {
    void onResult(int resultCode, Intent data);
}
