package com.priretro.cx.child.record.model;

/**
 * Order created by /app/worksRegister/apply; it is paid on PayListActivity.
 */
public class ApplyWorksRegisterResponse {

    private String orderSn;
    /**
     * price is a String as received, so parse it before doing any arithmetic.
     */
    private String price;
    private String orderName;

    public String getOrderSn() {
        return orderSn;
    }

    public String getPrice() {
        return price;
    }

    public String getOrderName() {
        return orderName;
    }
}
