/*
 * Supplies the helpers the app's tests share: a battery broadcast with fixed extras, opening the
 * home activity on one tab, finding views, reading the next started activity, and running the main
 * looper. Each helper that triggers main-thread work idles the looper before returning, so that
 * work has already run when the caller checks results.
 */
package com.evralix.batterydoctor;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evralix.batterydoctor.activity.BatteryHomeActivity;

import com.evralix.batterydoctor.bean.BasicBatteryInfo;
import com.evralix.batterydoctor.powermanager.ChargeRecordManager;
import com.evralix.batterydoctor.powermanager.PowerUsageManager;
import com.evralix.batterydoctor.profile.ProfileManager;
import com.evralix.batterydoctor.schedule.ScheduleManager;
import com.evralix.batterydoctor.util.AppBus;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: Robolectric starts BatteryApplication from the manifest before each
 * test. The app keeps process-wide singletons; a real process starts without them, so each test
 * ends by dropping them and the next test's app start builds them anew.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Returns the application Robolectric built for this test, cast to the app's own class.
     */
    protected BatteryApplication app() {
        return (BatteryApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Sends the battery broadcast, as the system does on every battery change. Sent plain, not
     * sticky: Robolectric hands a sticky intent to a receiver inside registerReceiver, where
     * Android posts it to the main thread, so fragments registering in onCreate would get it
     * before their views exist.
     */
    protected void battery(int status, int level) {
        // Uses 312 as the temperature, which is 31.2 °C.
        battery(status, level, 312);
    }

    protected void battery(int status, int level, int temperature) {
        // Apart from status, level and temperature, every broadcast carries the same values: scale
        // 100, present, Li-ion, good health, AC power and 4123 mV.
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123);
        app().sendBroadcast(intent);
        // Idling lets the receiver's work run before the caller reads the results.
        idle();
    }

    /** The launcher activity that tab() last opened. */
    protected ActivityController<BatteryHomeActivity> home;

    /** Opens the launcher activity on the given tab and returns that tab's fragment. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T tab(int position, Class<T> type) {
        // setup() takes the activity through create, start, resume and visible. Each call builds a
        // new activity and overwrites home.
        home = Robolectric.buildActivity(BatteryHomeActivity.class).setup();
        ((ViewPager) home.get().findViewById(R.id.home_vp)).setCurrentItem(position);
        // Idling after the page change lets the pager attach that page's fragment before the
        // search below.
        idle();
        // Returns the first attached fragment of the requested class; if none is found, the test
        // fails.
        for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    protected static <T extends View> T view(Fragment fragment, int id) {
        // The fragment must already have a view. The cast is unchecked, so a wrong target type
        // fails only where the result is used.
        return (T) fragment.getView().findViewById(id);
    }

    /** The activity the app last asked to start. */
    protected Intent nextActivity() {
        // Each call removes the returned intent from the shadow's record, so a second call gives
        // the next start, or null when there is none.
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, for work handed to a background thread. */
    protected void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Checks every 10 ms for up to 5 s. The condition runs on the test thread, and idling
        // between checks delivers results that background threads post back to the main thread.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }

    protected void idle() {
        // Runs every task queued on the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The profile and schedule lists are static fields in their own right, so nulling the instance
     * would leave them filled; they are replaced with empty lists as well.
     */
    @After
    public void dropSingletons() throws Exception {
        set(ProfileManager.class, "_INSTANCE", null);
        set(ProfileManager.class, "listProfilePre", new ArrayList<>());
        set(ProfileManager.class, "listProfileCus", new ArrayList<>());
        set(ScheduleManager.class, "_INSTANCE", null);
        set(ScheduleManager.class, "listSchedules", new ArrayList<>());
        set(ChargeRecordManager.class, "_INSTANCE", null);
        set(PowerUsageManager.class, "_INSTANCE", null);
        set(BasicBatteryInfo.class, "instance", null);
        set(AppBus.class, "instance", null);
        // ButterKnife blocks clicks until a posted runnable re-enables them; Robolectric drops
        // what is still queued when a test ends, which would leave clicks blocked in the next.
        set(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        // Works only on static fields, because null is passed as the target. A renamed field makes
        // getDeclaredField throw NoSuchFieldException in teardown, which fails every test.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
