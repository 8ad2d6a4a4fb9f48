package com.priretro.cx.child.purse.model;

public class ZhimaResponse {

    /*
    "biz_no": "aaaaaa",
    "merchant_id": "bbbbb"
    */
    public String biz_no;
    public String merchant_id;
}
