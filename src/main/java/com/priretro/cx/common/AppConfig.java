/*
 * Fixed build constants read by the app; debug parses the literal "true", so it is true.
 */
package com.priretro.cx.common;

public final class AppConfig {
    public static final boolean enableLogging = true;
    public static final boolean enableAnalytics = true;
    public static final boolean debug = Boolean.parseBoolean("true");
    public static final String applicationId = "com.priretro.cx.common";
    public static final String buildType = "debug";
    public static final String flavor = "";
    public static final int versionCode = 1;
    public static final String versionName = "1.0";
}
