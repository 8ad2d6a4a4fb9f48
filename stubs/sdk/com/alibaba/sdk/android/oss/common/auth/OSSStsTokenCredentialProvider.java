// Stand-in for the Alibaba Cloud OSS Android SDK (not served): temporary STS credentials.
package com.alibaba.sdk.android.oss.common.auth;

/**
 * Unlike the SDK's class, this stub extends no credential-provider type.
 */
public class OSSStsTokenCredentialProvider {
    private String accessKeyId;
    private String secretKeyId;
    private String securityToken;

    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.secretKeyId = secretKeyId;
        this.securityToken = securityToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretKeyId() {
        return secretKeyId;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
