// Stand-in for the Alibaba Cloud OSS Android SDK (not served): base of all requests.
package com.alibaba.sdk.android.oss.model;

public abstract class OSSRequest {
}
