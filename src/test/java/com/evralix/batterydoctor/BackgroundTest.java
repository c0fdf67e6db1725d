/*
 * Tests the background work: the rank tab over cached usage, the rank service reading CPU times
 * from /proc, the alarms set on boot and unlock, the hourly battery-level store, and the profile
 * schedule. The rank service test reads the host's real /proc and runs sh, dd and sleep, so it
 * needs a Linux machine.
 */
package com.evralix.batterydoctor;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.evralix.batterydoctor.activity.fragment.RankFragment;
import com.evralix.batterydoctor.powermanager.AliveAppInfo;
import com.evralix.batterydoctor.powermanager.BDDatabaseHelper;
import com.evralix.batterydoctor.powermanager.BatteryHistory;
import com.evralix.batterydoctor.powermanager.PowerUsageCallback;
import com.evralix.batterydoctor.powermanager.PowerUsageManager;
import com.evralix.batterydoctor.schedule.BatterySchedule;
import com.evralix.batterydoctor.schedule.ScheduleManager;
import com.evralix.batterydoctor.service.BatteryStatsService;
import com.evralix.batterydoctor.service.PowerScheduleService;
import com.evralix.batterydoctor.service.PowerUsageRankService;
import com.evralix.batterydoctor.service.PowerUsageServiceController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundTest extends AppTest {

    @Test
    public void rankTabListsUserAppsByShareOfCpu() throws Exception {
        // The three cached apps use 400, 350 and 250 out of a total of 1000, and only the middle
        // one is marked as a system app.
        List<AliveAppInfo> apps = new ArrayList<>();
        String[] names = {"maps", "system", "mail"};
        double[] cpu = {400, 350, 250};
        for (int i = 0; i < names.length; i++) {
            AliveAppInfo app = new AliveAppInfo(10000 + i, names[i], "com.example." + names[i], new ColorDrawable(i), cpu[i]);
            app.type = i == 1 ? AliveAppInfo.AppType.SYSTEM : AliveAppInfo.AppType.USER;
            apps.add(app);
        }
        PowerUsageManager.getInstance(app()).cacheAppUsage(apps);
        PowerUsageManager.getInstance(app()).setTotalCpuTime(1000);

        // The adapter fills from a background thread, so the row count is polled rather than read
        // at once.
        RankFragment f = tab(3, RankFragment.class);
        final ListView list = view(f, R.id.lv_power_usage);
        // Two rows out of three apps means the system app is absent. After the filter view is
        // clicked, the list must again hold two rows, with maps first and mail second.
        waitFor(() -> list.getAdapter().getCount() == 2);
        view(f, R.id.filter_system_app).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("maps", text(first, R.id.item_usage_app_name));
        // 400 out of 1000 is shown with two decimals as 40.00%.
        assertEquals("40.00%", text(first, R.id.item_usage_app_text));
        assertTrue(((ImageView) first.findViewById(R.id.item_usage_app_icon)).getDrawable() instanceof ColorDrawable);
        assertEquals("mail", text(list.getAdapter().getView(1, null, list), R.id.item_usage_app_name));
        first.findViewById(R.id.item_usage_app_action).performClick();
        // The action view starts an activity whose data is the app's package URI.
        assertEquals("package:com.example.maps", nextActivity().getDataString());
    }

    private void install(String pkg, String label, int uid, int flags) {
        // Registers a package with the shadow package manager under the given label, uid and
        // flags; FLAG_SYSTEM marks a system app.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.uid = uid;
        info.applicationInfo.flags = flags;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid, int uid) {
        // The package list is left null; only the name, pid and uid are set.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, null);
        info.uid = uid;
        return info;
    }

    @Test
    public void rankServiceSumsProcessCpuPerAppRanksAndCaches() throws Exception {
        // this JVM's own /proc/<pid>/stat stands for the running processes
        int pid = Integer.parseInt(new File("/proc/self").getCanonicalFile().getName());
        // Every fake process below uses this JVM's pid, so each one contributes the same stat
        // times. Maps has two processes under uid 10101.
        install("com.example.maps", "Maps", 10101, 0);
        install("com.android.phone", "Phone", 1001, ApplicationInfo.FLAG_SYSTEM);
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // an isolated process has a uid of no installed package: it counts in the total alone
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.maps", pid, 10101),
                process("com.android.phone", pid, 1001), process("com.example.maps:sync", pid, 10101),
                process("com.example.maps:isolated", pid, 99000)));

        ServiceController<PowerUsageRankService> service = Robolectric.buildService(PowerUsageRankService.class).create();
        service.startCommand(0, 1);
        // Idling the looper for a second lets the pass started by the command finish and cache its
        // ranking.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        PowerUsageManager usage = PowerUsageManager.getInstance(app());
        List<AliveAppInfo> ranked = usage.getCachedAppUsage();
        // Only the two installed apps are ranked. Maps comes first because its two processes add
        // up to twice the phone's single one.
        assertEquals(2, ranked.size());
        AliveAppInfo maps = ranked.get(0);
        AliveAppInfo phone = ranked.get(1);
        assertEquals("Maps", maps.name.toString());
        assertEquals(AliveAppInfo.AppType.USER, maps.type);
        assertEquals(AliveAppInfo.AppType.SYSTEM, phone.type);
        assertTrue("two processes summed", maps.cputime > phone.cputime && phone.cputime > 0);
        assertTrue("the isolated process in the total", usage.getTotalCputime() > maps.cputime + phone.cputime);

        // a shell that has reaped a busy child and sleeps: its four stat times hold still
        Process shell = new ProcessBuilder("sh", "-c",
                "echo $$; dd if=/dev/zero of=/dev/null bs=1 count=500000 2>/dev/null; exec sleep 60").start();
        // $$ prints the shell's pid, and exec keeps that pid for sleep, so the pid read here stays
        // valid once the shell is resting.
        try {
            String restingPid = new BufferedReader(new InputStreamReader(shell.getInputStream())).readLine();
            String[] stat;
            // Polls /proc until the command name reads (sleep), which means exec has happened. The
            // name has no spaces, so splitting on whitespace keeps every field at its position.
            do {
                Thread.sleep(20);
                stat = new String(Files.readAllBytes(Paths.get("/proc", restingPid, "stat"))).split("\\s+");
            } while (!stat[1].equals("(sleep)"));
            // Indexes 13 to 16 are the stat fields utime, stime, cutime and cstime. dd copying one
            // byte at a time spends system time, so cstime is above 0.
            assertTrue("the child's system time is counted", Long.parseLong(stat[16]) > 0);
            long ticks = Long.parseLong(stat[13]) + Long.parseLong(stat[14]) + Long.parseLong(stat[15])
                    + Long.parseLong(stat[16]);

            // a client bound to the service registers a callback, which queues another pass, here
            // in a locale whose decimal separator is a comma
            Locale.setDefault(Locale.GERMANY);
            // The process list now holds only the phone uid on the resting shell's pid, so the
            // next pass has one entry whose time must equal that pid's four tick fields.
            shadowOf(am).setProcesses(Arrays.asList(process("com.android.phone", Integer.parseInt(restingPid), 1001)));
            // Binding in process returns the service's own binder, which asInterface wraps.
            // Registering the do-nothing callback is what triggers the second pass.
            PowerUsageServiceController controller =
                    PowerUsageServiceController.Stub.asInterface(service.get().onBind(new Intent()));
            controller.registerCallBack(new PowerUsageCallback.Stub() {
                @Override
                public void setTotalPower(double nPowerTotal) {
                }
            });
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertEquals(1, usage.getCachedAppUsage().size());
            assertEquals("Phone", usage.getCachedAppUsage().get(0).name.toString());
            // The cached value must equal the tick sum within 0.001 even though the default locale
            // uses a comma decimal separator, so the result must not depend on the locale's number
            // format.
            assertEquals("utime + stime + cutime + cstime", ticks, usage.getCachedAppUsage().get(0).cputime, 0.001);
        } finally {
            // Destroying the shell ends the 60 s sleep so that it does not outlive the test.
            shell.destroy();
        }
    }

    @Test
    public void bootAndUnlockSetThreeAlarmsThatStartTheirServices() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Each broadcast is idled so that its receiver has run before the alarm count is read.
        idle();
        assertEquals(3, alarms.getScheduledAlarms().size());
        app().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle();
        assertEquals("set again, not added", 3, alarms.getScheduledAlarms().size());

        List<String> started = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Clearing the record before each alarm fires makes the next started service that
            // alarm's own.
            shadowOf(app()).clearStartedServices();
            alarm.operation.send();
            idle();
            started.add(shadowOf(app()).getNextStartedService().getComponent().getShortClassName());
        }
        // Sorted so that the check does not depend on the order in which the alarms are listed.
        java.util.Collections.sort(started);
        assertEquals(Arrays.asList(".service.BatteryStatsService", ".service.PowerScheduleService",
                ".service.PowerUsageRankService"), started);
    }

    @Test
    public void statsServiceStoresTheLevelForTheCurrentHour() {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 57);
        // Two passes, at level 57 and then 55, within the same hour must leave one row for that
        // hour holding the later level.
        Robolectric.buildService(BatteryStatsService.class).create().startCommand(0, 1);
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 55);
        Robolectric.buildService(BatteryStatsService.class).create().startCommand(0, 1);
        List<BatteryHistory> today = new BDDatabaseHelper(app()).getBatteryHistory(new Date());
        assertEquals("one row an hour", 1, today.size());
        // seq holds the hour of day, from 0 to 23.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), today.get(0).getSeq());
        assertEquals(55, today.get(0).getPercent());
    }

    /**
     * Windows are set around the present minute, so each case holds at any hour; for most of the
     * day the first three are windows that wrap midnight (start later than end) and the last two
     * are not. In-profile 1001 sleeps 15 s, out-profile 1000 sleeps 60 s.
     */
    @Test
    public void scheduleAppliesInProfileInsideWindowOutProfileOutsideAndSetsNextAlarm() {
        // start and end in minutes from now, whether now is inside, minutes to the next boundary
        int[][] cases = {
                {120, 60, 1, 60},    // wraps; inside, after midnight: ends today
                {-60, -120, 1, 1320}, // wraps; inside, before midnight: ends tomorrow
                {60, -60, 0, 60},    // wraps; outside: starts today
                {-60, 60, 1, 60},    // inside: ends today
                {-120, -60, 0, 1320}, // after the end: starts tomorrow
        };
        // Each case stores a schedule with in-profile 1001 and out-profile 1000, marks it active
        // and runs the service once. It then checks the active profile, the screen-off timeout and
        // the next alarm.
        ScheduleManager schedules = ScheduleManager.getInstance(app());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        for (int[] c : cases) {
            Calendar now = Calendar.getInstance();
            Calendar start = (Calendar) now.clone();
            start.add(Calendar.MINUTE, c[0]);
            Calendar end = (Calendar) now.clone();
            end.add(Calendar.MINUTE, c[1]);
            // With now at 13:00, case {120, 60} gives start 15:00 and end 14:00. The window wraps
            // from 15:00 to 14:00 the next day, 13:00 is inside it, and the next boundary is the
            // end, 60 minutes away. Case {-60, -120} gives 12:00 to 11:00: now is inside, and the
            // end is tomorrow at 11:00, 1320 minutes away.
            BatterySchedule bs = new BatterySchedule(0, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE),
                    end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE), true, 1001, "in", 1000, "out");
            schedules.updateSchedule(bs);
            schedules.setAsActive(bs, true);

            Robolectric.buildService(PowerScheduleService.class).create().startCommand(0, 1);
            String label = Arrays.toString(c);
            int profile = c[2] == 1 ? 1001 : 1000;
            // profile_active holds the id of the profile the service applied.
            assertEquals(label, profile, app().getSharedPreferences().getInt("profile_active", 0));
            assertEquals(label, profile == 1001 ? 15000 : 60000,
                    Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
            // Start and end keep only hour and minute, so a boundary can lie up to 59 s before now
            // plus c[3] minutes. The check therefore accepts a trigger from 61 s before to 2 s
            // after one minute past that point.
            long expected = now.getTimeInMillis() + TimeUnit.MINUTES.toMillis(c[3] + 1);
            long trigger = alarms.getNextScheduledAlarm().triggerAtTime;
            assertTrue(label + " alarm at " + new Date(trigger), trigger > expected - 61000 && trigger < expected + 2000);
        }
    }
}
