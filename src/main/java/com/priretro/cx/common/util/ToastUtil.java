package com.priretro.cx.common.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.priretro.cx.common.app.BaseApplication;

/**
 * Toasts on the application context, so callers need no Context. Calls from other threads are
 * posted to the main thread.
 */
public class ToastUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void show(int resId) {
        // The string is looked up on the caller's thread, before any hand-off.
        show(BaseApplication.getInstance().getString(resId));
    }

    public static void show(final String msg) {
        // Toast.makeText needs a thread with a Looper, so a call from another thread is posted and
        // run again on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
            return;
        }
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
