// Stand-in for Alibaba real-person verification RPSDK (com.alibaba.security.rp, not served). The
// face check needs the device's front camera and Alibaba's liveness service, neither of which is
// there: start() reports, on the main thread, that the user was not verified (AUDIT_NOT), or
// AUDIT_EXCEPTION for a missing token or context. Only a test's own call to setDevicePasses(true)
// makes the device answer AUDIT_PASS instead.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RPSDK {

    private static Context context;
    private static boolean devicePasses;

    public enum AUDIT {
        AUDIT_PASS,
        AUDIT_FAIL,
        AUDIT_IN_AUDIT,
        AUDIT_NOT,
        AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    /** For tests only: whether the device's face check passes (default: it does not). */
    public static void setDevicePasses(boolean passes) {
        devicePasses = passes;
    }

    public static void initialize(Context context) {
        RPSDK.context = context.getApplicationContext();
    }

    public static void start(String token, Context context, final RPCompletedListener listener) {
        if (listener == null) {
            return;
        }
        final AUDIT result = TextUtils.isEmpty(token) || (context == null && RPSDK.context == null)
                ? AUDIT.AUDIT_EXCEPTION : devicePasses ? AUDIT.AUDIT_PASS : AUDIT.AUDIT_NOT;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(result);
            }
        });
    }
}
