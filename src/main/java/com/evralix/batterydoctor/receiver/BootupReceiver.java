/*
 * Arms the app's periodic work after boot completes or the user unlocks the device, pointing three
 * alarms back at BatteryDoctorAlarmReceiver and telling them apart by action. Battery stats repeat
 * hourly on wall-clock time from the next half-hour mark. Power usage repeats every half hour on
 * the elapsed-time clock, starting now. The schedule check fires once right away. The same pending
 * intents are rebuilt on every unlock, so each run replaces the earlier alarms instead of adding
 * more.
 */
package com.evralix.batterydoctor.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.evralix.batterydoctor.base.BDConfig;
import com.evralix.batterydoctor.powermanager.Utils;

public class BootupReceiver extends BroadcastReceiver {
	private static final String TAG = BootupReceiver.class.getSimpleName();
	private boolean isTest = true;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "onReceive() enter");
		try {
			// Blocks onReceive for two seconds before anything is set; an interrupt only prints
			// the trace and carries on.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || 
				Intent.ACTION_USER_PRESENT.equals(intent.getAction())){
			// Wall-clock time of the next :00 or :30 mark.
			long firstTime = System.currentTimeMillis() + Utils.calTimeToNextTrigger();
			
			//battery stats
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intentStats = new Intent(context, BatteryDoctorAlarmReceiver.class);
			intentStats.setAction(BDConfig.ACTION_BATTERY_STATS);
			// All three pending intents share request code 0 but differ in action, so the system
			// keeps them as three distinct alarms.
			PendingIntent senderStats = PendingIntent.getBroadcast(context, 0, intentStats, 0);
			am.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, AlarmManager.INTERVAL_HOUR, senderStats);
			Log.i(TAG, "Set alarm for battery stats...");
			
			//power usage
			firstTime = SystemClock.elapsedRealtime();
			Intent intentUsage = new Intent(context, BatteryDoctorAlarmReceiver.class);
			intentUsage.setAction(BDConfig.ACTION_POWER_USAGE);
			PendingIntent senderUsage = PendingIntent.getBroadcast(context, 0, intentUsage, 0);
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, AlarmManager.INTERVAL_HALF_HOUR, senderUsage);
			Log.i(TAG, "Set alarm for power usage ...");
			
			//profile schedule
			Intent intentSchedule = new Intent(context, BatteryDoctorAlarmReceiver.class);
			intentSchedule.setAction(BDConfig.ACTION_SCHEDULE);
			PendingIntent senderSchedule = PendingIntent.getBroadcast(context, 0, intentSchedule, 0);
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), senderSchedule);
			Log.i(TAG, "Set alarm for profile schedule ...");
		}
	}
}
