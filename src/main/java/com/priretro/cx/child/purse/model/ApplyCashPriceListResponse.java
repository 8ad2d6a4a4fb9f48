/*
 * Holds the withdrawal options: a description, an auth flag and a sign flag, a gold balance, the
 * list of money-to-gold tiers, the saved Alipay account details and a sign link. The two boolean
 * helpers turn the integer flags into yes/no answers.
 */
package com.priretro.cx.child.purse.model;

import java.io.Serializable;
import java.util.List;

public class ApplyCashPriceListResponse {

    /*
    "desc": "账务将在24小时内核算，为保证转账成功，请保持本人实名认证的支付宝账号状态正常",
    "put_forward_price_list": [{
        "money": 10,
        "gold": 100
    }, {
        "money": 20,
        "gold": 200
    }, {
        "money": 50,
        "gold": 500
    }, {
        "money": 100,
        "gold": 1000
    }, {
        "money": 200,
        "gold": 2000
    }, {
        "money": 500,
        "gold": 5000
    }],
    "auth_status": 0,
    "alipay_info": {
        "contact": "...",
        "alipay_name": "...",
        "alipay_account": "..."
    },
    "gold": 1000,
    "sign_url":"alipays://platformapi/startapp?...",
    "is_sign":1//是否授权
    */
    public String desc;
    public int auth_status;
    public int is_sign;
    /**
     * A float, though the sample shows whole numbers such as 1000.
     */
    public float gold;
    /**
     * Each entry pairs a money amount with its gold cost; the sample pairs 10 with 100.
     */
    public List<PriceListModel> put_forward_price_list;
    public AlipayInfoBean alipay_info;
    public String sign_url;

    /**
     * Implements Serializable, so these account details can be written with Java serialization.
     */
    public static class AlipayInfoBean implements Serializable {
        public String contact;
        public String alipay_name;
        public String alipay_account;
    }

    public static class PriceListModel {
        /**
         * money : 10
         * gold : 100
         */

        public float money;
        public float gold;
    }

    /**
     * Only the value 1 counts as passed, so the sample's 0, or any other value, gives false.
     */
    public boolean isAuthPassed() {
        return auth_status == 1;
    }

    /**
     * Only the value 1 counts as signed; any other value gives false.
     */
    public boolean isSign() {
        return is_sign == 1;
    }
}
