/*
 * Holds two intent-extra key strings and an enum naming the sources a battery drain is attributed
 * to.
 */
package com.evralix.batterydoctor.powermanager;

public class PowerUsageDetail {
	public final static String EXTRA_APP_UID = "appuid";
	public final static String EXTRA_ICON_ID = "iconId";

    public enum DrainType {
        IDLE,
        CELL,
        PHONE,
        WIFI,
        BLUETOOTH,
        SCREEN,
        APP,
        KERNEL,
        MEDIASERVER
    }
}
