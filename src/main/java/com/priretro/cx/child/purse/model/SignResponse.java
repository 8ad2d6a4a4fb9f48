/*
 * Holds one result string; the sample shows an app link.
 */
package com.priretro.cx.child.purse.model;

public class SignResponse {
    /*
    "result":"alipays://platformapi/startapp?...",
    */
    public String result;
}
