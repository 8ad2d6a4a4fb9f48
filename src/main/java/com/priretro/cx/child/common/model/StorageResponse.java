/*
 * Holds the URIs, URLs and Content_MD5 value returned after storing a file.
 */
package com.priretro.cx.child.common.model;

/**
 * 存储返回信息
 */
public class StorageResponse {

    public String uri;

    public String url;

    public String thumb_uri;

    public String thumb_url;

    public String Content_MD5;

}
