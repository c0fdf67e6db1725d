/*
 * Keeps one process-wide set of power figures for CPU, Wi-Fi and screen states. Callers reach it
 * through getInstance and fill it through the setters, and each figure reads 0.0 until a setter
 * writes it.
 */
package com.evralix.batterydoctor.bean;

public class DevicePowerProfile {



    /**
     * Created by the first getInstance call and then shared by all later callers.
     */
    private static DevicePowerProfile instance;



    /**
     * CPU figures for the idle, awake and active states; the code fixes no unit, so readers and
     * writers must agree on one.
     */
    private double cpuIdle;
    private double cpuAwake;
    private double cpuActive;

    private double wifiScan;
    private double wifiOn;
    private double wifiActive;

    private double screenOn;
    private double screenFull;

    /**
     * Builds the object only when none exists yet, so every call after the first returns the same
     * object and a value set by one caller is seen by all others.
     */
    public static DevicePowerProfile getInstance() {
        if (instance == null)
            instance = new DevicePowerProfile();
        return instance;
    }

    public double getCpuIdle() {
        return cpuIdle;
    }

    public void setCpuIdle(double cpuIdle) {
        this.cpuIdle = cpuIdle;
    }

    public double getCpuAwake() {
        return cpuAwake;
    }

    public void setCpuAwake(double cpuAwake) {
        this.cpuAwake = cpuAwake;
    }

    public double getCpuActive() {
        return cpuActive;
    }

    public void setCpuActive(double cpuActive) {
        this.cpuActive = cpuActive;
    }

    public double getWifiScan() {
        return wifiScan;
    }

    public void setWifiScan(double wifiScan) {
        this.wifiScan = wifiScan;
    }

    public double getWifiOn() {
        return wifiOn;
    }

    public void setWifiOn(double wifiOn) {
        this.wifiOn = wifiOn;
    }

    public double getWifiActive() {
        return wifiActive;
    }

    public void setWifiActive(double wifiActive) {
        this.wifiActive = wifiActive;
    }

    public double getScreenOn() {
        return screenOn;
    }

    public void setScreenOn(double screenOn) {
        this.screenOn = screenOn;
    }

    public double getScreenFull() {
        return screenFull;
    }

    public void setScreenFull(double screenFull) {
        this.screenFull = screenFull;
    }
}
