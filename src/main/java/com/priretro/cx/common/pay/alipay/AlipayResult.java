package com.priretro.cx.common.pay.alipay;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 9000 成功，8000 处理中（结果待确认），其他为失败或取消。
 * Reported to the server as it is (Gson), so the field names are the SDK's keys.
 */
public class AlipayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
