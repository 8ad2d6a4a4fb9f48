/*
 * Tray-backed preferences stored under the module name commonModule at version 1.
 */
package com.priretro.cx.common.app;

import android.content.Context;

import net.grandcentrix.tray.TrayPreferences;

/**
 * Preferences
 */
public class CommonPreferences extends TrayPreferences {

    public CommonPreferences(Context context) {
        super(context, "commonModule", 1);
    }

}
