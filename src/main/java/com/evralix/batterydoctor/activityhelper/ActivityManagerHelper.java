/*
 * Fetches the list of processes running on the device from the system activity service, as a
 * static helper that needs only a Context.
 */
package com.evralix.batterydoctor.activityhelper;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ActivityManagerHelper {
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context mContext){
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getRunningAppProcesses();
    }
}
