/*
 * Describes one price option: an id, an integer total, a fee, a special-offer flag with its
 * discount, and a first-payment flag with its bonus amount. The int flags use 0 and 1, matching
 * the constants at the top. NewPriceModel groups options into a regular list and a custom list.
 * The custom field marks an entry as user-defined; it starts false, so only an explicit
 * setCustom(true) changes it.
 */
package com.priretro.cx.common.pay.model;

import java.io.Serializable;
import java.util.List;

public class NewPrice implements Serializable {

    /**
     * Values compared against is_favorable; FIRSTPAY is the value of is_first_pay for a
     * first-payment option.
     */
    public static final int NO_FAVORABLED = 0;
    public static final int FAVORABLED = 1;
    public static final int FIRSTPAY = 1;

    private String price_id;
    private int total;
    private int is_favorable;//是否特价 1是 0否
    private double total_fee;
    private double favorable;  //特价优惠

    private boolean custom=false;

    private int is_first_pay;//是否是首充那
    private double first_pay_gift; //首充赠送的金额
    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIs_favorable() {
        return is_favorable;
    }

    public void setIs_favorable(int is_favorable) {
        this.is_favorable = is_favorable;
    }

    public double getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(double total_fee) {
        this.total_fee = total_fee;
    }

    public double getFavorable() {
        return favorable;
    }

    public void setFavorable(double favorable) {
        this.favorable = favorable;
    }

    public int getIs_first_pay() {
        return is_first_pay;
    }

    public void setIs_first_pay(int is_first_pay) {
        this.is_first_pay = is_first_pay;
    }

    public double getFirst_pay_gift() {
        return first_pay_gift;
    }

    public void setFirst_pay_gift(double first_pay_gift) {
        this.first_pay_gift = first_pay_gift;
    }

    /**
     * Public lists with no defaults, so either stays null until assigned.
     */
    public static class NewPriceModel {
        public List<NewPrice> price_list;
        public List<NewPrice> custom_price_list;
    }
}
