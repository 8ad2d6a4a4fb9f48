package com.priretro.cx.common.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One order to pay: number, price, name and description. Passed to PayListActivity as the
 * "orderInfo" extra.
 */
public class PayInfo implements Parcelable {

    private String orderNo;
    private String orderPrice;
    private String orderName;
    private String orderDec;

    public PayInfo() {
    }

    protected PayInfo(Parcel in) {
        orderNo = in.readString();
        orderPrice = in.readString();
        orderName = in.readString();
        orderDec = in.readString();
    }

    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel in) {
            return new PayInfo(in);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderDec() {
        return orderDec;
    }

    public void setOrderDec(String orderDec) {
        this.orderDec = orderDec;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(orderPrice);
        dest.writeString(orderName);
        dest.writeString(orderDec);
    }
}
