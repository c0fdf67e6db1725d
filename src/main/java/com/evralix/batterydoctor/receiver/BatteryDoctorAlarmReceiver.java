/*
 * Routes the app's own alarm broadcasts to background services: the intent's action is compared
 * against three configured action strings, and the matching service is started through an explicit
 * intent. Actions that match none of the three are ignored, and nothing from the incoming intent
 * is forwarded.
 */
package com.evralix.batterydoctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evralix.batterydoctor.base.BDConfig;
import com.evralix.batterydoctor.service.BatteryStatsService;
import com.evralix.batterydoctor.service.PowerScheduleService;
import com.evralix.batterydoctor.service.PowerUsageRankService;

public class BatteryDoctorAlarmReceiver extends BroadcastReceiver {
	private static final String TAG = BatteryDoctorAlarmReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
        Log.w(TAG, "onReceive enter...");
		if(intent.getAction().equals(BDConfig.ACTION_BATTERY_STATS)){
			// Each branch builds a fresh explicit intent with no extras, so the started service
			// learns only that it was triggered, not which alarm fired or when.
			Intent mintent = new Intent();
			mintent.setClass(context, BatteryStatsService.class);
			context.startService(mintent);
            Log.w(TAG, "start BatteryStatsService ...");
		} else if(intent.getAction().equals(BDConfig.ACTION_POWER_USAGE)){
			Intent mintent = new Intent();
			mintent.setClass(context, PowerUsageRankService.class);
            context.startService(mintent);
            Log.w(TAG, "start PowerUsageRankService ...");
		} else if(intent.getAction().equals(BDConfig.ACTION_SCHEDULE)){
			Intent mintent = new Intent();
			mintent.setClass(context, PowerScheduleService.class);
            context.startService(mintent);
            Log.w(TAG, "start PowerScheduleService ...");
		}
	}
}
