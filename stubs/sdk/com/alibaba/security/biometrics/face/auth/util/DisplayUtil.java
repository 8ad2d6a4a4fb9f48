// Stand-in for the RPSDK biometrics helpers (com.alibaba.security, not served): dp to px.
package com.alibaba.security.biometrics.face.auth.util;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
