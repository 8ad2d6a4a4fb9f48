/*
 * Holds the settings and order details for one payment request as plain strings: app and merchant
 * credentials, an API key, a notification URL, and the order's id, name, description and amount.
 * Each field has only a getter and a setter, so no value is checked or converted here. The amount
 * stays a string, and callers decide its format. Being Serializable lets an instance be passed
 * whole, for example between Android components.
 */
package com.priretro.cx.common.pay.model;

import java.io.Serializable;

public class AliPayInfo implements Serializable {

    private String AppId;
    /**
     * AppSecret and ApiKey come back from their getters exactly as stored.
     */
    private String AppSecret;
    private String MchID;
    private String ApiKey;
    private String NotifyUrl;
    private String OrderId;
    private String OrderName;
    private String Orderdesc;
    private String OrderMoney;


    public void setAppId(String appId) {
        AppId = appId;
    }

    public void setAppSecret(String appSecret) {
        AppSecret = appSecret;
    }

    public void setMchID(String mchID) {
        MchID = mchID;
    }

    public void setApiKey(String apiKey) {
        ApiKey = apiKey;
    }

    public void setNotifyUrl(String notifyUrl) {
        NotifyUrl = notifyUrl;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public void setOrderName(String orderName) {
        OrderName = orderName;
    }

    public void setOrderdesc(String orderdesc) {
        Orderdesc = orderdesc;
    }

    public void setOrderMoney(String orderMoney) {
        OrderMoney = orderMoney;
    }

    public String getAppId() {
        return AppId;
    }

    public String getAppSecret() {
        return AppSecret;
    }

    public String getMchID() {
        return MchID;
    }

    public String getApiKey() {
        return ApiKey;
    }

    public String getNotifyUrl() {
        return NotifyUrl;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getOrderName() {
        return OrderName;
    }

    public String getOrderdesc() {
        return Orderdesc;
    }

    public String getOrderMoney() {
        return OrderMoney;
    }
}
