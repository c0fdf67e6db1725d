/*
 * Reads the battery status, presence, charge, technology, health, icon, plug type, temperature and
 * voltage extras from a battery-change Intent, using BatteryManager keys.
 */
package com.evralix.batterydoctor.util;

import android.content.Intent;
import android.os.BatteryManager;

public class BatteryUtil {
    void parseBatterySummary(Intent intent) {
        // A missing status extra reads as 0, which matches no named case and lands in default, as
        // CHARGING and FULL also do by falling through.
        switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
            case BatteryManager.BATTERY_STATUS_FULL:
            default:
                break;
        }
        // Each read supplies a fallback, so an absent extra yields false or 0, or null for
        // technology, instead of throwing.
        boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // Level counts up to scale, so a level of 50 with a scale of 100 is half charged.
        int maxLevel = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        switch (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)) {
            default:
        }
        int iconSmall = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
        switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)) {
            case BatteryManager.BATTERY_PLUGGED_AC:
            case BatteryManager.BATTERY_PLUGGED_USB:
            default:
        }
        // BatteryManager reports temperature in tenths of a degree Celsius, so 312 means 31.2 °C,
        // and voltage in millivolts.
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
    }
}
