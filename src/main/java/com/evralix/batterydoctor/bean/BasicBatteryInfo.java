/*
 * Keeps the last battery broadcast's values in one lazily created object and turns the status and
 * health codes into short English words. present, smallicon and plugged are stored but have no
 * getters, and health is read only through its description.
 */
package com.evralix.batterydoctor.bean;

import android.os.BatteryManager;

/**
 * Process-wide battery state, filled from the ACTION_BATTERY_CHANGED extras by
 * BatteryApplication's receiver and read by every screen.
 */
public class BasicBatteryInfo {

    private static BasicBatteryInfo instance;

    private int status;
    private boolean present;
    private int level;
    /**
     * level is a count out of scale; level 57 with scale 100 is 57%.
     */
    private int scale;
    private String technology;
    private int health;
    private int smallicon;
    private int plugged;
    /**
     * Tenths of a degree Celsius, as the broadcast sends it.
     */
    private int temperature;
    /**
     * Millivolts.
     */
    private int voltage;
    /**
     * mAh, from the platform power profile.
     */
    private double capacity;

    /**
     * Created on the first call and reused afterwards; tests null the static field so that the
     * next app start builds a fresh one.
     */
    public static BasicBatteryInfo getInstance() {
        if (instance == null)
            instance = new BasicBatteryInfo();
        return instance;
    }

    /**
     * "charging" and "full" are compared by BatteryHomeActivity to open the charge tab.
     */
    public String getStatusDesc() {
        // The status codes are BatteryManager constants. Any code outside the four handled cases,
        // including the field's initial 0 before any broadcast, gives "unknown".
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "charging";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "full";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "discharging";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "not charging";
            default:
                return "unknown";
        }
    }

    public String getHealthDesc() {
        // Any code not listed, such as 0 before the first broadcast, maps to "unknown".
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return "good";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return "overheat";
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return "dead";
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return "over voltage";
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return "failure";
            case BatteryManager.BATTERY_HEALTH_COLD:
                return "cold";
            default:
                return "unknown";
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getTechnology() {
        return technology;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public void setSmallicon(int smallicon) {
        this.smallicon = smallicon;
    }

    public void setPlugged(int plugged) {
        this.plugged = plugged;
    }

    /**
     * A value of 312 means 31.2 °C.
     */
    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    /**
     * Stays 0 until setCapacity is called.
     */
    public double getCapacity() {
        return capacity;
    }

    public void setCapacity(double capacity) {
        this.capacity = capacity;
    }
}
