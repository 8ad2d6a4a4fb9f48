/*
 * Holds the latest-version reply as four read-only fields; the class has no setters or
 * constructor, so the values are filled from outside it.
 */
package com.priretro.cx.child.model;

/**
 * Latest app version from /app/versionMgr/get.
 */
public class LastVersionInfo {

    private String version;
    private String description;
    private int forceUpdate;//1 强制更新
    private String downloadUrl;

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
