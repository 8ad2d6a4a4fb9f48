/*
 * Carries the Alipay account, account name and gold amount for a withdrawal request, all set
 * through the one constructor.
 */
package com.priretro.cx.child.purse.model;

/**
 * 申请提现请求参数
 */

public class ApplyCashRequest {
    public String alipay_account;
    public String alipay_name;
    public float gold;

    public ApplyCashRequest(String alipay_account, String alipay_name, float gold) {
        this.alipay_account = alipay_account;
        this.alipay_name = alipay_name;
        this.gold = gold;
    }
}
