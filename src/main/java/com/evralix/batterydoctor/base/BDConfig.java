/*
 * Holds shared string constants: the preference file name, the keys for profiles, schedules and
 * the power saver, and the action strings used by alarm broadcasts.
 */
package com.evralix.batterydoctor.base;

/**
 * Battery Doctor Configuration Data
 */
public interface BDConfig {
    /**
     * Interface fields are implicitly public static final, so any class can read these values or
     * implement the interface to use them unqualified.
     */
    String APP_CONFIG = "batterydoctor.config";

    /*Profiles*/
    String PROFILE_PREDEFINED_FILE_NAME = "profiles.conf";
    String KEY_BATTERY_PROFILES_ONOFF = "profile_onoff";
    String KEY_BATTERY_PROFILE_ACTIVE = "profile_active";
    String KEY_BATTERY_PROFILES_PREDEFINED = "profiles_predefined";
    String KEY_BATTERY_PROFILES_CUSTOMIZED = "profiles_customized";

    /*Schedule*/
    String KEY_SCHEDULE_PREFIX = "schedule_";
    /**
     * Built from the prefix, this becomes "schedule_seq", and KEY_SCHEDULE_ACTIVE_ID becomes
     * "schedule_active".
     */
    String KEY_SCHEDULE_SEQ = KEY_SCHEDULE_PREFIX + "seq";
    String KEY_SCHEDULE_ACTIVE_ID = KEY_SCHEDULE_PREFIX + "active";
    String KEY_SCHEDULES = "schedules";

    /*Power Saver*/
    String KEY_SAVER_LOW_PROFILE = "saver_low_profile";
    String KEY_SAVER_ONOFF = "saver_onoff";
    String KEY_SAVER_RECOVER_PROFILE = "saver_recover_profile";
    String KEY_SAVER_ON_POWER = "saver_on_power";
    String KEY_SAVER_CHARGING = "saver_onoff_charging";

    String KEY_LAST_VERSION = "bd_last_version";

    /*Alarm Broadcast*/
    String ACTION_SCHEDULE = "com.evralix.alarm.schedule";
    String ACTION_BATTERY_STATS = "com.evralix.alarm.batterystats";
    String ACTION_POWER_USAGE = "com.evralix.alarm.powerusage";
}
