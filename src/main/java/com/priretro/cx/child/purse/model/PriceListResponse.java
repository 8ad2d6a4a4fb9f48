package com.priretro.cx.child.purse.model;

import java.util.List;

/**
 * Top-up price list together with the kcoin balance; the sample shows desc may arrive as null.
 */
public class PriceListResponse {

    /*
    {
    "price_list": [
        {
            "price_id": "1",
            "is_favorable": 1,
            "is_first_pay": 2,
            "first_pay_gift": 0,
            "total": 20,
            "total_fee": 2,
            "favorable": 1,
            "unit_cost": 0.1
        }
     ],
    "kcoin": 15,
    "desc": null
   }
   */

    public float kcoin;
    public String desc;
    public List<PriceModel> price_list;
}
