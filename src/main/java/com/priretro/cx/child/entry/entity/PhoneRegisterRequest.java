/*
 * Holds the fields of a phone registration request. All fields are public and set directly, so the
 * ints start at 0 and the strings at null.
 */
package com.priretro.cx.child.entry.entity;

public class PhoneRegisterRequest {

    public int channel_id;

    public String check_code;

    public String contact;

    public String ip;

    public String key1;

    public String key2;

    public String password;

    public int platform;
}
