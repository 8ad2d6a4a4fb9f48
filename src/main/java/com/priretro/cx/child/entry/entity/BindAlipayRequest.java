/*
 * Carries the Alipay account, account name and check code for a binding request, as public fields
 * set by the constructor.
 */
package com.priretro.cx.child.entry.entity;

/**
 * 绑定支付宝请求实体
 */
public class BindAlipayRequest {
    public String alipay_account;
    public String alipay_name;
    public String check_code;

    public BindAlipayRequest(String alipay_account, String alipay_name, String check_code) {
        this.alipay_name = alipay_name;
        this.check_code = check_code;
        this.alipay_account = alipay_account;
    }
}
