/*
 * Application class that, on creation, stores itself for getInstance, installs LeakCanary, starts
 * PowerUsageRankService, registers a receiver for the system battery-changed broadcast, reads the
 * device power profile by reflection and runs ProfileManager's first-run step. The receiver copies
 * every battery extra into the shared BasicBatteryInfo instance and then sends
 * BatteryAction.ACTION_BATTERY_CHANGE, so listeners for that action find fresh values there.
 * Reflection fills the capacity on BasicBatteryInfo and several average power values on
 * DevicePowerProfile. Each reflective step has its own try block and only prints a stack trace on
 * failure, so startup continues with those values unset.
 */
package com.evralix.batterydoctor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.util.Log;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.evralix.batterydoctor.base.BDConfig;
import com.evralix.batterydoctor.bean.BasicBatteryInfo;
import com.evralix.batterydoctor.bean.DevicePowerProfile;
import com.evralix.batterydoctor.profile.ProfileManager;
import com.evralix.batterydoctor.service.PowerUsageRankService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class BatteryApplication extends Application {

    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static BatteryApplication APP_INSTANCE;
    private static final String TAG = BatteryApplication.class.getName();
    private RefWatcher refWatcher;

    public synchronized static BatteryApplication getInstance() {
        return APP_INSTANCE;
    }

    /**
     * Casts the application context, so this throws ClassCastException if the running Application
     * is not a BatteryApplication; returns the watcher created in onCreate.
     */
    public static RefWatcher getRefWatcher(Context context) {
        BatteryApplication application = (BatteryApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so getInstance is non-null for the rest of this startup sequence.
        APP_INSTANCE = this;
        refWatcher = LeakCanary.install(this);

        //Start rank service
        Intent servIntent = new Intent(this, PowerUsageRankService.class);
        startService(servIntent);

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        BatteryChangeReceiver mBatteryChangeReceiver = new BatteryChangeReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the last battery
        // state right after registering instead of waiting for the next change.
        registerReceiver(mBatteryChangeReceiver, mIntentFilter);

        // Runs after the receiver is registered; both write into the same BasicBatteryInfo
        // instance, capacity here and the live values there.
        getPowerProfileWithReflection();

        ProfileManager.getInstance(getApplicationContext()).onFirstRunning();
    }

    public BasicBatteryInfo getGlobalBatteryInfo() {
        return BasicBatteryInfo.getInstance();
    }

    /**
     * Non-static inner class so it can call the application's getGlobalBatteryInfo and
     * sendBroadcast directly.
     */
    class BatteryChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                BasicBatteryInfo battery = getGlobalBatteryInfo();
                // Extras that are missing fall back to the given defaults, so scale can be 0. Any
                // percentage computed as level/scale must guard against that, e.g. 45/100 gives 45%.
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                battery.setStatus(status);
                boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT,false);
                battery.setPresent(present);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,0);
                battery.setLevel(level);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE,0);
                battery.setScale(scale);
                String tech = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                battery.setTechnology(tech);
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH,0);
                battery.setHealth(health);
                int smallIcon = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
                battery.setSmallicon(smallIcon);
                int plug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,0);
                battery.setPlugged(plug);
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,0);
                battery.setTemperature(temp);
                int volt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE,0);
                battery.setVoltage(volt);
                // Sent only after every field is set, so a listener never sees a half-updated
                // BasicBatteryInfo.
                sendBroadcast(new Intent(BatteryAction.ACTION_BATTERY_CHANGE));
            }
        }
    }

    /**
     * Three independent try blocks. If the constructor fails, powerProfile stays null; invoking an
     * instance method on null throws NullPointerException, which the later blocks catch, so
     * capacity and the DevicePowerProfile fields stay unset.
     */
    private void getPowerProfileWithReflection() {
        Object powerProfile = null;

        try {
            Class <?> powerUse =Class.forName("com.android.internal.os.PowerProfile");
            Constructor<?> powerUseCon = powerUse.getConstructor(Context.class);
            powerProfile = powerUseCon.newInstance(getApplicationContext());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            Class<?> powerUse = Class.forName("com.android.internal.os.PowerProfile");
            Method getCapacity = powerUse.getMethod("getBatteryCapacity");
            // The reflective call returns a boxed Double, which the cast unboxes; a non-numeric
            // result would throw ClassCastException into the catch.
            double capacity = (double)getCapacity.invoke(powerProfile);
            getGlobalBatteryInfo().setCapacity(capacity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A single failing key ends the whole block, and then none of the DevicePowerProfile
        // fields are set. cpu.awake and wifi.active are only logged.
        try {
            Class<?> powerUse = Class.forName("com.android.internal.os.PowerProfile");
            Method getAveragePower = powerUse.getMethod("getAveragePower", String.class);
            double cpuIdle=(double)getAveragePower.invoke(powerProfile,"cpu.idle");
            Log.i(TAG,"cpu.idle:"+cpuIdle);
            double cpuAwake=(double)getAveragePower.invoke(powerProfile,"cpu.awake");
            Log.i(TAG,"cpu.awake:"+cpuAwake);
            double wifiScan=(double)getAveragePower.invoke(powerProfile,"wifi.scan");
            Log.i(TAG,"wifi.scan:"+wifiScan);
            double wifiOn=(double)getAveragePower.invoke(powerProfile,"wifi.on");
            Log.i(TAG,"wifi.on:"+wifiOn);
            double wifiActive=(double)getAveragePower.invoke(powerProfile,"wifi.active");
            Log.i(TAG,"wifi.active:"+wifiActive);
            double screenOn=(double)getAveragePower.invoke(powerProfile,"screen.on");
            Log.i(TAG,"screen.on:"+screenOn);
            double screenFull=(double)getAveragePower.invoke(powerProfile,"screen.full");
            Log.i(TAG,"screen.full:"+screenFull);

            DevicePowerProfile profile = DevicePowerProfile.getInstance();
            profile.setCpuIdle(cpuIdle);
            profile.setWifiScan(wifiScan);
            profile.setWifiOn(wifiOn);
            profile.setScreenOn(screenOn);
            profile.setScreenFull(screenFull);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地保存
     */
    public SharedPreferences getSharedPreferences() {

        // Opens the preferences file named by BDConfig.APP_CONFIG in private mode, so every caller
        // of this overload shares that one file.
        return getSharedPreferences(BDConfig.APP_CONFIG, Context.MODE_PRIVATE);
    }
}
