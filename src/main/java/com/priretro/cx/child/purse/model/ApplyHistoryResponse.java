package com.priretro.cx.child.purse.model;

import java.util.List;

/**
 * Cash-out history list, together with total_money as an integer total.
 */
public class ApplyHistoryResponse {

    /*
    "total_money": 1000,
    objects: [{
        "money": 10,
        "message": "提现",
        "put_forward_message": "成功",
        "status": 1,
        "session_id": "1",
        "create_at": 134567890
    }]
    */
    public int total_money;
    public List<ApplyHistoryModel> objects;

    /**
     * One history entry; status is numeric and put_forward_message carries its display text.
     */
    public static class ApplyHistoryModel {
        /*
        "money": 10,
        "message": "提现",
        "put_forward_message": "成功",
        "status": 1,
        "session_id": "1",
        "create_at": 134567890
        */
        public float money;
        public String message;
        public String put_forward_message;
        public int status;
        public String session_id;
        /**
         * A long is used so that a timestamp larger than an int can still fit.
         */
        public long create_at;
    }
}
