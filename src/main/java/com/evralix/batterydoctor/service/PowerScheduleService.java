/*
 * Applies the profile that the active battery schedule calls for at the current time, then sets an
 * alarm for the next switch. onStartCommand turns the schedule's start and end into minutes of the
 * day and decides whether now lies inside the window (profileIn) or outside it (profileOut). It
 * also measures the time left until the next boundary. It then writes the chosen profile's sleep
 * time as the screen-off timeout, stores that profile as active, and schedules a
 * BatteryDoctorAlarmReceiver broadcast just after the boundary.
 */
package com.evralix.batterydoctor.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evralix.batterydoctor.base.BDConfig;
import com.evralix.batterydoctor.profile.BatteryProfile;
import com.evralix.batterydoctor.profile.ProfileManager;
import com.evralix.batterydoctor.receiver.BatteryDoctorAlarmReceiver;
import com.evralix.batterydoctor.schedule.BatterySchedule;
import com.evralix.batterydoctor.schedule.ScheduleManager;

import java.util.Calendar;

public class PowerScheduleService extends Service {

    private static final String TAG= PowerScheduleService.class.getSimpleName();

    private ScheduleManager scheduleManager = null;
    private ProfileManager  profileManager  = null;


    public PowerScheduleService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        scheduleManager = ScheduleManager.getInstance(this);
        profileManager  = ProfileManager.getInstance(this);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG,"onStartCommand enter");
        BatterySchedule bsActive = scheduleManager.getActiveSchedule();
        if ( bsActive == null ) {
            return  Service.START_NOT_STICKY;
        }
        // Minutes since midnight, e.g. 22:30 gives 1350; comparing start and end tells whether the
        // window crosses midnight.
        int activeTime = bsActive.getStartHour() * 60 + bsActive.getStartMin();
        int activeEndTime = bsActive.getEndHour() * 60 + bsActive.getEndMin();
        Calendar calNow = Calendar.getInstance();
        Calendar calActive = Calendar.getInstance();
        Calendar calEnd = Calendar.getInstance();

        long toElapseTime = 0;
        int activeProfileId = BatteryProfile.PROFILE_PREDEFINE_DEFAULT;
        // An equal start and end defines no window, so nothing is applied and no alarm is set.
        if ( activeTime == activeEndTime ) {
            return  Service.START_NOT_STICKY;
        }

        // A start later than the end means the window wraps past midnight, e.g. 22:00 to 07:00:
        // outside it lies between today's end and today's start.
        if ( activeTime > activeEndTime )
        {
            // Only hour and minute are overwritten, so seconds and milliseconds stay those of the
            // moment each Calendar was created and the differences below are whole minutes, give
            // or take the milliseconds between the getInstance calls.
            calActive.set(Calendar.HOUR_OF_DAY, bsActive.getStartHour() );
            calActive.set(Calendar.MINUTE, bsActive.getStartMin());
            calEnd.set(Calendar.HOUR_OF_DAY, bsActive.getEndHour() );
            calEnd.set(Calendar.MINUTE, bsActive.getEndMin());
            //now not after act
            //now not before end
            if (!calNow.after(calActive) && !calNow.before(calEnd))
            {
                // Example, window 22:00 to 07:00 at 12:00: now is neither after 22:00 nor before
                // 07:00, so the out profile applies and the next boundary is 10 hours away.
                activeProfileId = bsActive.getProfileOut();
                //处于  非 active 段
                toElapseTime += (calActive.getTimeInMillis() - calNow.getTimeInMillis() );
            }
            else
            {
                //处于 active 段
                activeProfileId = bsActive.getProfileIn();
                // Late in the evening the window ends tomorrow.
                if (calNow.after(calEnd))
                    calEnd.add(Calendar.DAY_OF_YEAR, 1);//隔天触发
                // At 03:00 the end is still today, 4 hours away; at 23:00 the end was moved to
                // tomorrow, 8 hours away.
                toElapseTime += (calEnd.getTimeInMillis() - calNow.getTimeInMillis() );
            }

        }
        else if (activeTime < activeEndTime )
        {
            calActive.set(Calendar.HOUR_OF_DAY, bsActive.getStartHour());
            calActive.set(Calendar.MINUTE, bsActive.getStartMin() );
            calEnd.set(Calendar.HOUR_OF_DAY, bsActive.getEndHour());
            calEnd.set(Calendar.MINUTE, bsActive.getEndMin() );
            //处于 active 段
            if ( calActive.before(calNow) && calNow.before(calEnd) ) {
                // Example, window 09:00 to 17:00 at 12:00: the in profile applies and the end is 5
                // hours away.
                activeProfileId = bsActive.getProfileIn();
                toElapseTime += (calEnd.getTimeInMillis() - calNow.getTimeInMillis());
            } else {
                //处于  非 active 段
                activeProfileId = bsActive.getProfileOut();
                // After today's end the window starts again tomorrow.
                if (calNow.after(calEnd))
                    calActive.add(Calendar.DAY_OF_YEAR, 1);
                // At 07:00 the start is 2 hours away; at 18:00 it is moved to tomorrow, 15 hours
                // away.
                toElapseTime += (calActive.getTimeInMillis() - calNow.getTimeInMillis() );
            }
        }

        Log.e(TAG, "The active profile now should be:" + activeProfileId);

        // A missing profile leaves the settings and the stored active profile untouched and sets
        // no alarm.
        BatteryProfile bpActive = profileManager.getProfile( activeProfileId );
        if ( bpActive == null )
            return Service.START_NOT_STICKY;

        /* sleep 时间(秒) */
        int newSleep = bpActive.getSleep();
        try{
            int sleep = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            Log.e(TAG, "Active profile:" + bpActive.getName() + " before update, Sleep:" + sleep);
        }catch(Settings.SettingNotFoundException nfe){
            nfe.printStackTrace();
        }

        // The profile holds seconds while SCREEN_OFF_TIMEOUT takes milliseconds, so 30 becomes
        // 30000; the reads around this write only log the before and after values.
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, newSleep * 1000);

        try{
            int sleep = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            Log.e(TAG, "Active profile:" + bpActive.getName() + " after update, Sleep:" + sleep);
        }catch(Settings.SettingNotFoundException nfe){
            nfe.printStackTrace();
        }

        /* wifi*/
        bpActive.getWifi();

        /* bluetooth*/
        bpActive.isBluetooth();

        /* auto sync*/
        bpActive.isAutoSync();

        /* vibration */
        bpActive.isVibration();

        /* vibration on touch */
        bpActive.isVibOnTouch();

        /* sound on touch */
        bpActive.isSoundOnTouch();

        /* save the active profile */
        profileManager.setActiveProfile(activeProfileId);

        /*  设置定时器*/
        Calendar calendar = Calendar.getInstance();
        // The interval is added to a fresh clock reading rather than to calNow, so the trigger
        // shifts by the little time spent since calNow.
        long realtime = calendar.getTimeInMillis();
        Log.e(TAG, "realtime:" + realtime + " to elapse:" + toElapseTime );
        long nextTriggeringTime = realtime + toElapseTime;
        Log.e(TAG, "nextTime:" + nextTriggeringTime);


        AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        Intent intentSchedule = new Intent(this, BatteryDoctorAlarmReceiver.class);
        intentSchedule.setAction(BDConfig.ACTION_SCHEDULE);
        // Request code 0 and no flags return the same PendingIntent on each run, so
        // AlarmManager.set replaces the previous schedule alarm instead of adding another.
        PendingIntent senderSchedule = PendingIntent.getBroadcast(this, 0, intentSchedule, 0);
        // RTC_WAKEUP fires on wall-clock time even while the device sleeps; the extra minute puts
        // the next run past the boundary so it falls into the other segment.
        am.set(AlarmManager.RTC_WAKEUP, nextTriggeringTime + 60 * 1000, senderSchedule);


        return  Service.START_STICKY;
    }
}
