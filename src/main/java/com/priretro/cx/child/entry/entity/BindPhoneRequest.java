/*
 * Carries a contact value and a check code for a phone binding request, both set by the
 * constructor.
 */
package com.priretro.cx.child.entry.entity;

public class BindPhoneRequest {

    public String contact;

    public String check_code;

    public BindPhoneRequest(String contact, String check_code) {
        this.contact = contact;
        this.check_code = check_code;
    }
}
