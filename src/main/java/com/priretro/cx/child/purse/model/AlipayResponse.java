/*
 * Holds a result status and a request_params string, sampled as an app link.
 */
package com.priretro.cx.child.purse.model;

public class AlipayResponse {

    /*
    "result": "SUCCESS",
    "request_params": "alipays://platformapi/startapp?...",
    */
    public String result;
    public String request_params;
}
