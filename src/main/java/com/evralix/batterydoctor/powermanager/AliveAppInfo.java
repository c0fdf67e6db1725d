/*
 * Mutable record of one running app: its uid, label, package, icon, system or user kind, and CPU
 * time.
 */
package com.evralix.batterydoctor.powermanager;

import android.graphics.drawable.Drawable;

public class AliveAppInfo {
    public int uid;
    public CharSequence name;
    public String pkg;
    public Drawable icon;
    public AppType type;
    public double cputime;

    public enum AppType{
        SYSTEM,
        USER
    }

    public AliveAppInfo(){
    };

    /**
     * The type field is not set here; it stays null until it is assigned directly.
     */
    public AliveAppInfo(int uid, CharSequence name, String pkg, Drawable icon, double cputime) {
        this.uid = uid;
        this.name = name;
        this.pkg = pkg;
        this.icon = icon;
        this.cputime = cputime;
    }
}
