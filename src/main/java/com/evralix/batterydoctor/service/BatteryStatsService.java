/*
 * Records one battery-history sample per start command. Each call builds a BatteryHistory with the
 * current time, the next sequence number from Utils and the charge level held by the application
 * object, then appends it through BDDatabaseHelper. The helper is created in onCreate, and
 * START_STICKY asks the system to restart the service after it is killed.
 */
package com.evralix.batterydoctor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evralix.batterydoctor.BatteryApplication;
import com.evralix.batterydoctor.bean.BasicBatteryInfo;
import com.evralix.batterydoctor.powermanager.BDDatabaseHelper;
import com.evralix.batterydoctor.powermanager.BatteryHistory;
import com.evralix.batterydoctor.powermanager.Utils;

import java.util.Date;

public class BatteryStatsService extends Service {
    private static final String TAG = BatteryStatsService.class.getSimpleName();
    private BDDatabaseHelper dbHelper = null;

    public BatteryStatsService() {
    }

    /**
     *  获取当前的 电池电量
     */
    private int getPowerLevel(){
        // Requires the application object to be a BatteryApplication; the level comes from the
        // battery info object that application keeps.
        BatteryApplication mBatteryApplication = (BatteryApplication)this.getApplication();
        BasicBatteryInfo batteryInfo = mBatteryApplication.getGlobalBatteryInfo();
        return batteryInfo.getLevel();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = new BDDatabaseHelper(this);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand enter");
        BatteryHistory bh = new BatteryHistory();
        bh.setDate(new Date(System.currentTimeMillis()));
        bh.setSeq(Utils.calNextSeqOfBatteryHistory());
        bh.setPercent(getPowerLevel());
        if ( dbHelper != null ) {
            dbHelper.addBatteryHistory(bh);
        } else {
            Log.e(TAG, "dbHelper is null");
        }
        return START_STICKY;
    }


}
