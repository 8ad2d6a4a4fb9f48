/*
 * Holds one integer result code, whose values the comment below lists.
 */
package com.priretro.cx.child.purse.model;

public class ZhimaAuthResultResponse {
    /*
    "result":1
    结果（-1、查询失败 ，0、致命风险，1、未查询到客户，2、基本除外，3、普通通过，4、优质客户
    */

    public int result;
}
