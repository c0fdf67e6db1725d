/*
 * Ranks running apps by CPU time and hands the result to PowerUsageManager. A pass is triggered by
 * a start command or by a bound client calling registerCallBack; either one posts a delayed
 * message to mHandler, which runs getPowerUsage on the handler's thread. Each pass loads system
 * battery statistics through the hidden IBatteryStats service, then sums the /proc CPU ticks of
 * each running process. It groups those ticks by uid into AliveAppInfo entries, sorts them by
 * descending CPU time and logs each app's share. Destroying the service ends the whole process.
 */
package com.evralix.batterydoctor.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.internal.app.IBatteryStats;
import com.android.internal.os.BatteryStatsImpl;
import com.android.internal.os.PowerProfile;
import com.evralix.batterydoctor.activityhelper.ActivityManagerHelper;
import com.evralix.batterydoctor.powermanager.AliveAppInfo;
import com.evralix.batterydoctor.powermanager.BatterySipper;
import com.evralix.batterydoctor.powermanager.PowerUsageCallback;
import com.evralix.batterydoctor.powermanager.PowerUsageManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class PowerUsageRankService extends Service {
    private static final String TAG = PowerUsageRankService.class.getSimpleName();

    private List<BatterySipper> listUsage = new ArrayList<BatterySipper>();

    private IBatteryStats batteryStats;
    private BatteryStatsImpl batteryStatsImpl;
    private PowerProfile powerProfile;
    private List<AliveAppInfo>  listAppUsage = new ArrayList<AliveAppInfo>();
    /**
     * Sum over all running processes in the last pass, including those whose uid matches no
     * installed app; it is the denominator of the logged percentages.
     */
    private double totalCpuTime = 0.0d;

    private List<PowerUsageCallback> listCallback = new ArrayList<PowerUsageCallback>();

    private boolean running = true;

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the service, and the ranking pass runs there.
     */
    private Handler mHandler = new  Handler()
    {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            runnableRanking.run();

        };
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "service thread sending a empty message.");
            // Each call schedules one pass a second later; calls within that second queue separate
            // passes, since earlier messages are not removed.
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    private Runnable runnableRanking = new Runnable() {
        @Override
        public void run() {
            getPowerUsage(); //计算能耗详情
        }
    };

    private final PowerUsageServiceController.Stub mBinder = new PowerUsageServiceController.Stub() {
        @Override
        public void registerCallBack(PowerUsageCallback cb) throws RemoteException {
            Log.i(TAG, "Controller: registerCallBack");
            listCallback.add(cb);
            runnable.run();
        }
    };



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        runnable.run();
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The hidden system service registered as "batteryinfo"; if it is absent, a pass skips the
        // statistics snapshot but still ranks processes.
        batteryStats = IBatteryStats.Stub.asInterface(ServiceManager.getService("batteryinfo"));
        powerProfile = new PowerProfile(this);
    }

    @Override
    public void onDestroy() {
        if ( running ) {
            listUsage.clear();
            running = false;
        }


        listCallback.clear();
        super.onDestroy();


        // Runs after super.onDestroy, so the framework's teardown finishes before the process is
        // ended.
        exit();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private static void exit() {
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Reads the process's line in /proc/<pid>/stat and returns utime + stime + cutime + cstime,
     * the fields at indices 13 to 16 after splitting on whitespace, in clock ticks.
     */
    private static float getAppProcessTime(ActivityManager.RunningAppProcessInfo pInfo) {
        int pid = pInfo.pid;
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader("/proc/" + pid + "/stat");
            reader = new BufferedReader(fileReader);
            //开始获取
            String line = reader.readLine();

            String[] splitCpu = line.trim().split("\\s+");

            long utime = Long.parseLong(splitCpu[13]);
            long stime = Long.parseLong(splitCpu[14]);
            long cutime = Long.parseLong(splitCpu[15]);
            long cstime = Long.parseLong(splitCpu[16]);
            // Multiplying by 100, formatting the value divided by 100 to two decimals and parsing
            // it back yields the same tick count as a float, e.g. 120 + 30 + 0 + 0 gives 15000,
            // then "150.00", then 150.0.
            double totalTime = (utime + stime + cutime + cstime) * 100;
            // Locale.US fixes '.' as the decimal separator, so Float.valueOf can parse the text in
            // any device locale.
            DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
            String format =  df.format(totalTime / 100);
            return Float.valueOf(format);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Usage - read failed 1:" + pInfo.processName);
        } catch (IOException e) {
            Log.e(TAG, "Usage - read failed 2:" + pInfo.processName);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A process that has exited or cannot be read counts as zero.
        return 0;

    }

    private void processAliveAppUsage()
    {
        // Reset on each pass because the loop below accumulates into it.
        totalCpuTime = 0.0;

        PackageManager pm = getPackageManager();
        TreeMap<Integer, AliveAppInfo> tmAliveApps = new TreeMap<Integer, AliveAppInfo>();
        TreeMap<Integer, ApplicationInfo> tmAllApps = new TreeMap<Integer, ApplicationInfo>();

        // get all installed apps
        List<ApplicationInfo> listAllApps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<ActivityManager.RunningAppProcessInfo> listRunningProcess = ActivityManagerHelper.getRunningAppProcesses(getApplicationContext());

        Log.w(TAG, "Usage - number of apps installed:" + listAllApps.size());
        Log.w(TAG, "Usage - number of running processes:" + listRunningProcess.size());


        //保存到红黑树中
        for (int i = 0;i < listAllApps.size();i++)
        {
            ApplicationInfo aiApp = listAllApps.get(i);
            // Packages that share a uid collapse to one entry; the last one listed supplies name,
            // icon and type for all processes of that uid.
            tmAllApps.put(aiApp.uid, aiApp);
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : listRunningProcess)
        {
            ApplicationInfo applicationInfo = tmAllApps.get(processInfo.uid);
            double inc = getAppProcessTime(processInfo);
            totalCpuTime += inc;
            // A uid that no installed package has, such as an isolated process, counts only in
            // the total.
            if (applicationInfo == null) continue;

            // Several processes of the same uid add their ticks to one entry.
            AliveAppInfo aliveAppInfo = tmAliveApps.get(processInfo.uid);
            if ( aliveAppInfo == null )
            {
                aliveAppInfo = new AliveAppInfo();
                aliveAppInfo.uid  = applicationInfo.uid;
                aliveAppInfo.name = applicationInfo.loadLabel(pm);
                aliveAppInfo.pkg  = applicationInfo.packageName;
                aliveAppInfo.icon = applicationInfo.loadIcon(pm);
                aliveAppInfo.cputime = inc;

                // The system flag of the uid's package decides whether the entry counts as a
                // system or a user app.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                {
                    aliveAppInfo.type = AliveAppInfo.AppType.SYSTEM;
                }
                else
                {
                    aliveAppInfo.type = AliveAppInfo.AppType.USER;
                }

                tmAliveApps.put(applicationInfo.uid, aliveAppInfo);
            }
            else
            {
                Log.i(TAG, "Morgan -- " + aliveAppInfo.name + ":" + aliveAppInfo.pkg +
                                  " Now:"  + aliveAppInfo.cputime + " toadd:" + inc);
                aliveAppInfo.cputime = aliveAppInfo.cputime + inc;
                tmAliveApps.put(applicationInfo.uid, aliveAppInfo);
            }


        }

        Log.w(TAG, "Usage - Number of alive apps:" + tmAliveApps.size());
        listAppUsage.clear();
        // Built from the tree's values, so it is ordered by uid until the sort below.
        listAppUsage = new ArrayList<AliveAppInfo>(tmAliveApps.values());

        Collections.sort(listAppUsage, new Comparator<AliveAppInfo>()
        {
            @Override
            public int compare(final AliveAppInfo object1, final AliveAppInfo object2)
            {
                // Descending by CPU time: for 150 and 40 the difference is positive, and -1 puts
                // the first one ahead; comparing the sign avoids casting a fractional double
                // difference to int.
                double c = object1.cputime - object2.cputime;
                return c < 0 ? 1 : c > 0 ? -1 : 0;
            }
        });


        PowerUsageManager powerUsageManager = PowerUsageManager.getInstance(this);
        // The total and the list handed over both come from this same pass.
        powerUsageManager.setTotalCpuTime(totalCpuTime);
        powerUsageManager.cacheAppUsage( listAppUsage );

    }

    private void getPowerUsage() {
        Log.i(TAG, "getPowerUsage start...");
        if (batteryStats != null) {
            // The snapshot is unmarshalled into a pooled Parcel, rewound to position 0 and rebuilt
            // with the hidden BatteryStatsImpl CREATOR; catching Error as well keeps a failure in
            // this hidden-API decoding, such as a linkage error, from ending the pass.
            try {
                byte[] data = batteryStats.getStatistics();
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(data, 0, data.length);
                parcel.setDataPosition(0);
                batteryStatsImpl = BatteryStatsImpl.CREATOR.createFromParcel(parcel);
                parcel.recycle();
            } catch (Exception e) {
                Log.e(TAG, "RemoteException:", e);
            } catch (Error error) {
                Log.e(TAG, "Error:", error);
            }
        }


        processAliveAppUsage();
        printAliveAppUsage();
    }

    private void printAliveAppUsage(){
        StringBuilder sb = new StringBuilder();
        for (final AliveAppInfo app : this.listAppUsage) {
            sb.setLength(0);
            sb.append("app:").append(app.name).append('\t');
            sb.append("time:").append(app.cputime).append('\t');
            // With a total of zero the double division gives NaN or Infinity rather than throwing.
            sb.append("percent:").append( app.cputime * 100d / totalCpuTime).append("%");
            sb.append('\n');

            Log.i(TAG, sb.toString());
        }

    }

}
