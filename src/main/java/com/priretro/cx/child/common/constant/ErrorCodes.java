/*
 * Maps error codes to fixed user-facing messages held in a SparseArray that is filled when the
 * class loads.
 */
package com.priretro.cx.child.common.constant;

import android.text.TextUtils;
import android.util.SparseArray;

import com.priretro.cx.child.common.retrofit.model.BaseError;

public class ErrorCodes {

    public static final int SERVER_ERROR = 5000;
    public static final int NETWORK_UNAVAILABLE = 5001;
    public static final int PARSE_ERROR = 5002;
    public static final int LOGIN_EXPIRED = 10002;
    public static final int CODE_10014 = 10014;
    public static final int CODE_10018 = 10018;
    public static final int CODE_10021 = 10021;

    /**
     * A mapped message always replaces the error's own message; otherwise the server's message is
     * kept, and an empty one gets a default. For example, code 10002 gets the login-expired text,
     * while 10014 keeps whatever message it arrived with.
     */
    public static void applyErrorMessage(BaseError baseError){
        String message = messageMap.get(baseError.code);
        if(!TextUtils.isEmpty(message)){
            baseError.message = message;
        }else{
            if(TextUtils.isEmpty(baseError.message)){
                baseError.message = "貌似出了点小问题~";
            }
        }
        baseError.message = TextUtils.isEmpty(message)?baseError.message:message;
    }

    private static SparseArray<String> messageMap = new SparseArray<>();

    static {
        messageMap.put(LOGIN_EXPIRED, "登录身份过期，请重新登录");
        messageMap.put(SERVER_ERROR, "服务器开小差");
        messageMap.put(NETWORK_UNAVAILABLE, "客户端无网络连接");
        messageMap.put(PARSE_ERROR, "数据解析出错");

    }

    /**
     * Unknown codes get the same text as SERVER_ERROR.
     */
    public static String getErrorMessage(int code) {
        return messageMap.get(code,"服务器开小差");
    }
}
