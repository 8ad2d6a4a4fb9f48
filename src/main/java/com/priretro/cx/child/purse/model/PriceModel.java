/*
 * Holds one entry of a price list: an id, a total, a fee, a discount value, two integer flags, a
 * first-pay gift and a unit cost. The fields are private and reached through getters and setters,
 * and their names match the keys of the sample above.
 */
package com.priretro.cx.child.purse.model;

public class PriceModel {

    /*
    "price_id": "1",
    "is_favorable": 1,
    "is_first_pay": 2,
    "first_pay_gift": 0,
    "total": 20,
    "total_fee": 2,
    "favorable": 1,
    "unit_cost": 0.1

   */

    private String price_id;
    /**
     * A whole-number count; the sample shows 20.
     */
    private int total;
    private int is_favorable;
    /**
     * Held as a float; the sample shows 2.
     */
    private float total_fee;
    private float favorable;
    /**
     * An integer flag; the sample shows 2.
     */
    private int is_first_pay;
    /**
     * Held as a double; the sample shows 0.
     */
    private double first_pay_gift;
    /**
     * Held as a double, since the sample shows 0.1, which is a fraction.
     */
    private double unit_cost;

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

    public float getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(float total_fee) {
        this.total_fee = total_fee;
    }

    /**
     * The stored float is widened to double, so the value does not change on the way out.
     */
    public double getFavorable() {
        return favorable;
    }

    /**
     * Takes a float, matching the field, even though the getter returns a double.
     */
    public void setFavorable(float favorable) {
        this.favorable = favorable;
    }

    public int getIs_first_pay() {
        return is_first_pay;
    }

    public void setIs_first_pay(int is_first_pay) {
        this.is_first_pay = is_first_pay;
    }

    /**
     * Returns the double as stored; the setter below takes a double as well.
     */
    public double getFirst_pay_gift() {
        return first_pay_gift;
    }

    public void setFirst_pay_gift(double first_pay_gift) {
        this.first_pay_gift = first_pay_gift;
    }

    public int getUnit_cost() {
        return (int) unit_cost;
    }

    public void setUnit_cost(int unit_cost) {
        this.unit_cost = unit_cost;
    }
}
