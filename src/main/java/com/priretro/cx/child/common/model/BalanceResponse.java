/*
 * Response holding two balances as float fields, gold and kcoin.
 */
package com.priretro.cx.child.common.model;

public class BalanceResponse {

    //钻石
    public float gold;

    // k豆
    public float kcoin;

}
