/*
 * Reads and writes the system screen-off timeout; the read gives 0 when the setting is missing,
 * and a value of 15000 means 15 seconds.
 */
package com.evralix.batterydoctor.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The system screen-off timeout, in milliseconds.
 */
public class SleepTool {

    public static int getScreenOffTime(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
    }

    public static void setScreenOffTime(Context context, int millis) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, millis);
    }
}
