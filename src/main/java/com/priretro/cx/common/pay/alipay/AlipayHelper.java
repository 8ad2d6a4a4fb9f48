/*
 * Starts an Alipay app payment and reports the outcome on the main thread. pay(PayInfo) builds a
 * signed order string from the order fields. pay(String) hands such a string to the SDK's PayTask
 * on a new thread, wraps the raw map in AlipayResult and posts dispatch to the main looper.
 * dispatch sorts the result by status into success, confirming or failure on whichever callback is
 * set at that moment.
 */
package com.priretro.cx.common.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.priretro.cx.common.pay.model.PayInfo;
import com.priretro.cx.common.pay.rsa.RsaSigner;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝支付：由订单信息拼出签名后的订单串交给支付宝 SDK，结果在主线程回调。
 */
public class AlipayHelper {

    /** 支付宝分配给应用的 APPID */
    public static final String APP_ID = "YOUR_ALIPAY_APP_ID";
    /** 应用私钥（RSA2，PKCS8 Base64） */
    public static final String RSA2_PRIVATE = "";

    private static final String STATUS_SUCCESS = "9000";
    private static final String STATUS_CONFIRMING = "8000";

    /**
     * One method is called per delivered result. Any status other than the success and confirming
     * constants counts as a failure.
     */
    public interface PayCallback {

        void onSuccess(AlipayResult result);

        void onFailure(AlipayResult result);

        // 支付结果确认中
        void onConfirming(AlipayResult result);
    }

    private final Activity activity;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread pay was called
     * on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read only when the result is delivered, so a callback set to null before then drops the
     * result.
     */
    private PayCallback payCallback;

    public AlipayHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void pay(PayInfo payInfo) {
        pay(buildOrderInfo(payInfo));
    }

    /**
     * The SDK call blocks, so it runs on its own thread; the callback set at the time the result
     * arrives gets it on the main thread.
     */
    public void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument is the SDK's show-loading flag. The call returns only when
                // the payment flow has ended.
                Map<String, String> raw = new PayTask(activity).payV2(orderInfo, true);
                final AlipayResult result = new AlipayResult(raw);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(result);
                    }
                });
            }
        }).start();
    }

    private void dispatch(AlipayResult result) {
        if (payCallback == null) {
            return;
        }
        if (STATUS_SUCCESS.equals(result.getResultStatus())) {
            payCallback.onSuccess(result);
        } else if (STATUS_CONFIRMING.equals(result.getResultStatus())) {
            payCallback.onConfirming(result);
        } else {
            payCallback.onFailure(result);
        }
    }

    /**
     * alipay.trade.app.pay 的订单串：参数按键名排序后签名，值经 URL 编码，最后附上 sign。
     */
    private String buildOrderInfo(PayInfo payInfo) {
        // A TreeMap keeps the keys in alphabetical order, which is the order the signing string
        // needs; for example, app_id comes before biz_content and sign_type before timestamp.
        Map<String, String> params = new TreeMap<>();
        JSONObject biz = new JSONObject();
        try {
            biz.put("timeout_express", "30m");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            // Amount, subject, body and order number come straight from PayInfo; total_amount is
            // stored as whatever type getOrderPrice returns.
            biz.put("total_amount", payInfo.getOrderPrice());
            biz.put("subject", payInfo.getOrderName());
            biz.put("body", payInfo.getOrderDec());
            biz.put("out_trade_no", payInfo.getOrderNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("app_id", APP_ID);
        params.put("biz_content", biz.toString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "RSA2");
        // Formatted in the device's default time zone; Locale.CHINA only fixes the digits and
        // separators.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        params.put("version", "1.0");

        StringBuilder content = new StringBuilder();
        StringBuilder order = new StringBuilder();
        // Two strings are built from the same sorted pairs. content holds the raw values and is
        // what gets signed; order holds the URL-encoded values and is what the SDK receives.
        // Example: charset=utf-8 reads the same in both, while the braces and quotes of
        // biz_content are percent-encoded only in order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
                order.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
            order.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        String sign = RsaSigner.sign(content.toString(), RSA2_PRIVATE, true);
        // When signing returns null, the order string is sent without a sign parameter.
        if (sign != null) {
            // BytesEncoder wraps its output; the signature goes on one line
            order.append("&sign=").append(encode(sign.replace("\n", "")));
        }
        return order.toString();
    }

    /**
     * Java guarantees UTF-8 support, so the fallback that returns the raw value is not expected to
     * run.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
