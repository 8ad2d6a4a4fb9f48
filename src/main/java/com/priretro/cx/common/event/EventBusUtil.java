/*
 * Thin static wrapper over the default EventBus, so every caller shares one bus.
 */
package com.priretro.cx.common.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Event工具类,简单封装
 */
public class EventBusUtil {
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(EventMessage message) {
        EventBus.getDefault().post(message);
    }

    /**
     * Posts a bare message that carries only the code, with payload and extra null and both args
     * zero.
     */
    public static void postCode(int code) {
        EventMessage message = new EventMessage(code);
        EventBus.getDefault().post(message);
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }
}
