// Stand-in for the Alipay SDK (com.alipay.sdk.app, not served). There is no Alipay app or cashier
// here, so every payment handed to it comes back as cancelled by the user (resultStatus 6001) and
// nothing is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real call (it must not run on the main thread) and answers with the keys of
     * the real result map: resultStatus, result, memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
