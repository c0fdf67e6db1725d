/*
 * Static helpers that turn byte counts and battery-changed intents into display strings, format a
 * seconds count as hours and minutes, and compute clock-based timings for the next half-hour mark
 * and the current hour.
 */
package com.evralix.batterydoctor.powermanager;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BatteryManager;

import java.util.Calendar;

public class Utils {
	private static final String TAG = Utils.class.getSimpleName();
	
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int SECONDS_PER_HOUR = 60 * 60;
    private static final int SECONDS_PER_DAY = 24 * 60 * 60;

    public static String formatElapsedTime(Context context, double millis) {
        StringBuilder sb = new StringBuilder();
        int seconds = (int) Math.floor(millis / 1000);
        
        if (seconds > SECONDS_PER_DAY) {
        	int days = seconds / SECONDS_PER_DAY;
        	seconds -= days * SECONDS_PER_DAY;
        }
        if (seconds > SECONDS_PER_HOUR) {
        	seconds -= (seconds / SECONDS_PER_HOUR) * SECONDS_PER_HOUR;
        }
        if (seconds > SECONDS_PER_MINUTE) {
        	seconds -= (seconds / SECONDS_PER_MINUTE) * SECONDS_PER_MINUTE;
        }

        return sb.toString();
    }

    public static String formatBytes(Context context, double bytes) {
        String string;
        // Megabytes divide by 1000 and truncate to three decimals before formatting, so 1,536,000
        // bytes gives 1.536 and prints as "1.54 MB". Values up to 1024 fall through to plain whole
        // bytes.
        if (bytes > 1000*1000) {
            float mb = ((int)(bytes/1000))/1000f;
            string = String.format("%.2f MB", mb);
        } else if (bytes > 1024) {
            // 2048 bytes becomes 204 hundredths, shown as "2.04 KB".
            float kb = ((int)(bytes/10))/100f;
            string = String.format("%.2f KB", kb);
        } else {
            string = String.format("%d bytes", (int)bytes);
        }
        return string;
    }
    
    public static String getBatteryPercentage(Intent batteryChangedIntent) {
        int level = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Integer division truncates, so level 45 on scale 50 gives "90%"; a scale of 0 throws
        // ArithmeticException.
        return String.valueOf(level * 100 / scale) + "%";
    }
    
    public static String getBatteryStatus(Resources res, Intent batteryChangedIntent) {
        batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_STATUS,
                BatteryManager.BATTERY_STATUS_UNKNOWN);

        return "";
    }
    
    public static int calTimeToNextTrigger() {
    	Calendar cal = Calendar.getInstance();
    	int minDiff;
    	
    	// Returns the time left until the next :30 or :00 mark, in milliseconds. At 10:10:20 it is
    	// 19 × 60 + 40 = 1180 s, or 1,180,000 ms; at exactly 10:29:00 it is 60 s.
    	if (cal.get(Calendar.MINUTE) < 30) {
    		minDiff = 29;
    	} else {
    		minDiff = 59;
    	}
    	
    	int secLeft = minDiff - cal.get(Calendar.MINUTE);
    	secLeft = secLeft * 60 + (60 - cal.get(Calendar.SECOND));
    	
    	return secLeft * 1000;
    }
    
    public static int calNextSeqOfBatteryHistory() {
    	Calendar cal = Calendar.getInstance();
    	// The local hour of day, from 0 to 23.
    	int hour = cal.get(Calendar.HOUR_OF_DAY);
    	
    	return hour;
    }
    
    /**
     * remainTime is in seconds: 3720 gives "1hr2mins", 3600 gives "1hr", 30 gives "0mins", and 0
     * or a negative value gives an empty string.
     */
    public static String calBatteryRemainTime(int remainTime) {
    	StringBuilder sb = new StringBuilder();
    	
    	if (remainTime >= 3600) { // we calc hour first
    		sb.append(remainTime/3600).append("hr");
    	}
    	if (remainTime % 3600 > 0) { // then minute left
    		sb.append(((remainTime%3600)/60)).append("mins");
    	}
    	
    	return sb.toString();
    }
}
