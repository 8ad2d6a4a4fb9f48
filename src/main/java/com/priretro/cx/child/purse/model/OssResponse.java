package com.priretro.cx.child.purse.model;

/**
 * STS credentials and target of an OSS upload (UserApi.getOssData). The object key is put under
 * dir.
 */
public class OssResponse {

    /**
     * There are no setters or constructor, so these values are read-only once the response is
     * parsed. The key id, secret and security token belong together as one credential.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String endpoint;
    private String bucket;
    private String dir;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getDir() {
        return dir;
    }
}
