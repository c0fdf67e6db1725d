/*
 * Serializable record of one app's power use: package, display name, an integer power value, and
 * system or user kind. The constructor sets all four, and there are no setters.
 */
package com.evralix.batterydoctor.powermanager;

import java.io.Serializable;

public class AppPowerUsage implements Serializable {


    public enum AppType {
        SYSTEM,
        USER
    }

    private String appName;
    private String pkg;
    private int power;
    private AppType type;

    /**
     * Takes the package before the display name, which is the reverse of the field order.
     */
    public AppPowerUsage(String pkg, String app, int power, AppType type) {
        this.pkg = pkg;
        this.appName = app;
        this.power = power;
        this.type = type;
    }

    public String getPkg() {
        return pkg;
    }

    public String getAppName() {
        return appName;
    }

    public int getPower() {
        return power;
    }

    public AppType getType() {
        return type;
    }
}
