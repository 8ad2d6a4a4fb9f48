/*
 * Publishing settings sent by the server: age and theme choice lists, agreement link and name,
 * display text, and an album-required flag.
 */
package com.priretro.cx.child.personal.model;

import com.priretro.cx.child.main.model.Type;

import java.util.List;

/**
 * 发布配置 反参
 */

public class PublishConfigResponse {

    public List<Type> age;
    public List<Type> theme;
    public String protocol_url;
    public String protocol_name;
    public String text;

    public int is_must_album;   // 是否强制设定专辑
}
