/*
 * Holds one result code constant, CODE_10001, whose value is 10001.
 */
package com.priretro.cx.child.common.constant;

public class ResultCodes {
    public static final int CODE_10001 = 10001;
}
