/*
 * Carries a price id and a phone type, both held as strings.
 */
package com.priretro.cx.child.purse.model;

public class PayRequest {
    /*
    "price_id": "10",
    "phone_type": "1"
    */
    public String price_id;
    public String phone_type;
}
