/*
 * Defines the app's own broadcast action names; BatteryApplication sends ACTION_BATTERY_CHANGE
 * after each battery update.
 */
package com.evralix.batterydoctor;

public class BatteryAction {
	public static final String ACTION_POWER_ON = "bd_power_on";
	public static final String ACTION_POWER_OFF = "bd_power_off";
	public static final String ACTION_BATTERY_CHANGE = "bd_battery_change";
}
