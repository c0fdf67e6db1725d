/*
 * Wraps two system settings, brightness and brightness mode, together with the per-window
 * brightness override. The window change affects only the given activity while it is shown,
 * whereas the saved system value applies everywhere.
 */
package com.evralix.batterydoctor.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness on the system 0-255 scale and its automatic mode. Writing the system values
 * needs the WRITE_SETTINGS permission.
 */
public class BrightnessTools {

    public static boolean isAutoBrightness(Context context) {
        // Reports false when the mode setting is missing, because the default passed here is
        // manual.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static void startAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public static void stopAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static int getScreenBrightness(Context context) {
        // Falls back to 255, full brightness, when the setting is missing.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * Applies the brightness to this activity's window at once.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps the 0-255 scale onto the window's 0-1 fraction; 128 becomes about 0.502.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Stores the brightness as the system value, so it outlasts the window.
     */
    public static void saveBrightness(Context context, int brightness) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }
}
