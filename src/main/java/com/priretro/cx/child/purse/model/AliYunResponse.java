package com.priretro.cx.child.purse.model;

/**
 * Plain holder for the token, ticketId and biz fields of the response shown in the sample below.
 */
public class AliYunResponse {

    /*
    "token": "<token>",
    "ticketId": "<ticket-id>",
    "biz": "<biz>"
    */
    public String token;
    public String ticketId;
    public String biz;
}
