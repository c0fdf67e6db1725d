/*
 * Turns power-connection events into charge-record calls. Each start command carries the event
 * name in its "action" extra, and the service forwards a plug-in to the shared
 * ChargeRecordManager's chargeStart and an unplug to its chargeEnd. The manager is fetched in
 * onCreate, which the framework runs before any onStartCommand.
 */
package com.evralix.batterydoctor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evralix.batterydoctor.powermanager.ChargeRecordManager;

public class BatteryChargeService extends Service {
    private static final String TAG = BatteryChargeService.class.getSimpleName();
    private ChargeRecordManager chargeRecordManager = null;

    public BatteryChargeService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Singleton obtained with this service as context; it stays null until onCreate runs.
        chargeRecordManager = ChargeRecordManager.getInstance(this);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand enter");
        // a sticky restart delivers a null intent
        String action = intent != null ? intent.getStringExtra("action") : null;
        if ( action == null ){
            return START_NOT_STICKY;
        }
        // Any other action is ignored, but the service still returns START_STICKY.
        if ( action.equals(Intent.ACTION_POWER_CONNECTED) ){
             /* 插上电源 */
             chargeRecordManager.chargeStart();
        } else if ( action.equals(Intent.ACTION_POWER_DISCONNECTED) ){
             /* 断开充电源 */
             chargeRecordManager.chargeEnd();
        }
        return START_STICKY;
    }
}
