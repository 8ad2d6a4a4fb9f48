/*
 * Event carried on the bus. The constructor sets only what; the other fields stay null or zero
 * until assigned.
 */
package com.priretro.cx.common.event;

/**
 * 事件消息
 */
public class EventMessage {

    /**
     * 负载数据
     */
    public Object payload;

    /**
     * 额外数据
     */
    public Object extra;

    /**
     * 参数1
     */
    public int arg1;

    /**
     * 参数2
     */
    public int arg2;

    /**
     * 事件
     */
    public int what;

    public EventMessage(int what) {
        this.what = what;
    }

}
