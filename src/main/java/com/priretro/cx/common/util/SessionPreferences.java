package com.priretro.cx.common.util;

import android.content.Context;

import net.grandcentrix.tray.TrayPreferences;

/**
 * Session values (the session id), in the Tray module "session".
 */
public class SessionPreferences extends TrayPreferences {

    private static volatile SessionPreferences instance;

    private SessionPreferences(Context context) {
        super(context, "session", 1);
    }

    public static SessionPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (SessionPreferences.class) {
                if (instance == null) {
                    instance = new SessionPreferences(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
