/*
 * Holds the gold value returned after a withdrawal request.
 */
package com.priretro.cx.child.purse.model;

/**
 * 申请提现响应
 */

public class ApplyCashResponse {
    public float gold;
}
