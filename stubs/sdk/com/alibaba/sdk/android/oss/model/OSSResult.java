// Stand-in for the Alibaba Cloud OSS Android SDK (not served): base of all results.
package com.alibaba.sdk.android.oss.model;

public class OSSResult {
    private int statusCode;
    private String requestId;

    public OSSResult(int statusCode, String requestId) {
        this.statusCode = statusCode;
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
