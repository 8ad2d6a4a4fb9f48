// Stand-in for the Alibaba Cloud OSS Android SDK (not served): answer to a PutObjectRequest.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult extends OSSResult {
    private String eTag;

    public PutObjectResult(int statusCode, String requestId, String eTag) {
        super(statusCode, requestId);
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }
}
