package com.evralix.batterydoctor.util;

import android.content.Intent;

public class BatteryUtil {
    /**
     * Reads the battery-changed extras. Any missing extra falls back to 0, false or null.
     */
    void parseBatterySummary(Intent intent) {
        switch (intent.getIntExtra("status", 0)) {
            case 2:
            case 5:
            default:
                break;
        }
        boolean present = intent.getBooleanExtra("present", false);
        int level = intent.getIntExtra("level", 0);
        // Level counts out of scale, so 45 of 100 is 45%. Scale defaults to 0, so check it before
        // dividing.
        int maxLevel = intent.getIntExtra("scale", 0);
        String technology = intent.getStringExtra("technology");
        switch (intent.getIntExtra("health", 0)) {
            default:
        }
        int iconSmall = intent.getIntExtra("icon-small", 0);
        switch (intent.getIntExtra("plugged", 0)) {
            case 1:
            case 2:
            default:
        }
        // Temperature is in tenths of a degree Celsius, so 312 is 31.2°C.
        int temperature = intent.getIntExtra("temperature", 0);
        int voltage = intent.getIntExtra("voltage", 0);
    }
}
