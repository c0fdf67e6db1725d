/*
 * Drives the charging screens under Robolectric and checks both what they show and the charge
 * records that BDDatabaseHelper stores. Battery readings are set through battery(...) before each
 * screen is built, and plug events go through power(...). That helper checks that a plug broadcast
 * makes the app send its own power action and start BatteryChargeService, then runs that service's
 * start command by hand, because Robolectric only records a started service. Records are seeded
 * relative to the current wall clock, so the tests that compare with today depend on it.
 */
package com.evralix.batterydoctor;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evralix.batterydoctor.activity.BatteryChargeHistoryActivity;
import com.evralix.batterydoctor.activity.BatteryInfoActivity;
import com.evralix.batterydoctor.activity.ScreenSaverActivity;
import com.evralix.batterydoctor.activity.fragment.ChargeFragment;
import com.evralix.batterydoctor.activity.widget.StepsView;
import com.evralix.batterydoctor.powermanager.BDDatabaseHelper;
import com.evralix.batterydoctor.powermanager.ChargeRecord;
import com.evralix.batterydoctor.service.BatteryChargeService;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.itangqi.waveloadingview.WaveLoadingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChargeTest extends AppTest {

    /** A record that charging opened the given minutes ago at the given level. */
    private static ChargeRecord opened(int minutesAgo, int level) {
        // Whole minutes are taken off the wall clock, so opened(2, 15) starts two minutes before
        // now. opened(11 * 60, ...) starts eleven hours back, which can fall on the previous day.
        return new ChargeRecord(new Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutesAgo)), level);
    }

    /** Power plugged in or out: the broadcast reaches the manifest's receiver, which starts the service. */
    private void power(String action, int level) {
        // The status follows the action: connected means charging and anything else means
        // discharging. It is set before the broadcast so the receiver and the service read the new
        // level.
        battery(action.equals(Intent.ACTION_POWER_CONNECTED)
                ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING, level);
        // Clearing first makes getNextStartedService below return the start that this broadcast
        // caused, not one left over from an earlier call.
        shadowOf(app()).clearStartedServices();
        app().sendBroadcast(new Intent(action));
        idle();
        // Only the last broadcast is checked, so the app's own power action must be the final one
        // sent while idling.
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        assertEquals(action.equals(Intent.ACTION_POWER_CONNECTED) ? BatteryAction.ACTION_POWER_ON
                : BatteryAction.ACTION_POWER_OFF, sent.get(sent.size() - 1).getAction());
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(BatteryChargeService.class.getName(), start.getComponent().getClassName());
        // The recorded intent is handed to a freshly created service, with flags 0 and start id 1,
        // so its start command runs now.
        Robolectric.buildService(BatteryChargeService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void batteryInfoShowsReadingsAndGoesBack() {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 57);
        // setup() takes the activity through create, start and resume, so the readings are bound
        // before any view is read.
        BatteryInfoActivity info = Robolectric.buildActivity(BatteryInfoActivity.class).setup().get();
        View root = info.getWindow().getDecorView();
        assertEquals("good", text(root, R.id.tv_battery_health));
        assertEquals("1000.0mAh", text(root, R.id.tv_battery_maximum));
        // 570mAh is 57% of the 1000.0mAh maximum, the level set above.
        assertEquals("570mAh", text(root, R.id.tv_battery_current));
        assertEquals("31degree", text(root, R.id.tv_battery_temp));
        assertEquals("4v", text(root, R.id.tv_battery_voltage));
        assertEquals("Li-ion", text(root, R.id.tv_battery_type));
        assertTrue(text(root, R.id.tv_battery_info).contains("Capacity:1000mAh\nPower:570mAh"));
        // Back only finishes the activity, which isFinishing reports.
        root.findViewById(R.id.btn_back).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void chargeTabFollowsChargeStateAndRefreshesOnPowerEvent() {
        // An open record, started two minutes ago at 15%, is seeded before the tab is built, so
        // the tab finds it when it is created.
        new BDDatabaseHelper(app()).addChargeRecord(opened(2, 15));
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 57);
        ChargeFragment f = tab(1, ChargeFragment.class);
        WaveLoadingView wave = view(f, R.id.wv_battery_power);
        StepsView steps = view(f, R.id.sv_charge_steps);
        assertEquals("57%", text(f.getView(), R.id.tv_center_title));
        assertEquals(57, wave.getProgressValue());
        // While charging the wave amplitude is 50. After unplugging it drops to 1, as checked
        // further down.
        assertEquals(50, wave.getAmplitudeRatio());
        assertEquals("Charging", wave.getBottomTitle());
        assertEquals(0, steps.getCompletedPosition());
        assertEquals(View.VISIBLE, view(f, R.id.ll_charge_steps).getVisibility());
        // the open record has no type yet, so no stats count it
        assertEquals("Normal\n0", text(f.getView(), R.id.tv_charge_normal));

        // Plugging in at 85% moves the steps from position 0, reached at 57%, to position 1.
        power(Intent.ACTION_POWER_CONNECTED, 85);
        assertEquals("85%", text(f.getView(), R.id.tv_center_title));
        assertEquals(1, steps.getCompletedPosition());

        power(Intent.ACTION_POWER_DISCONNECTED, 40);
        assertEquals("40%", text(f.getView(), R.id.tv_center_title));
        assertEquals(1, wave.getAmplitudeRatio());
        assertEquals("Draining", wave.getBottomTitle());
        assertEquals(View.INVISIBLE, view(f, R.id.ll_charge_steps).getVisibility());

        // The full status goes out as a raw broadcast, not through power(...), so no service start
        // is checked. Only the views are checked: the last step, 3, and the full title.
        battery(BatteryManager.BATTERY_STATUS_FULL, 100);
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertEquals(3, steps.getCompletedPosition());
        assertEquals("Battery Full", wave.getBottomTitle());

        // onResume is called directly so the tab reloads its stats after the unplug at 40% has
        // closed the record.
        f.onResume();
        // the record opened 2 minutes ago at 15% and closed at 40%: a normal charge
        assertEquals("Normal\n1", text(f.getView(), R.id.tv_charge_normal));
        // The stats panel and the screen-saver button each start their own screen. Each is checked
        // by the class name of the next started intent.
        view(f, R.id.rl_charge_stats).performClick();
        assertEquals(BatteryChargeHistoryActivity.class.getName(), nextActivity().getComponent().getClassName());
        idle();
        view(f, R.id.btn_goto_ss).performClick();
        assertEquals(ScreenSaverActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void chargeEndClassifiesNormalFullAndOvercharge() {
        BDDatabaseHelper db = new BDDatabaseHelper(app());
        // Each row is {minutes ago, start level, end level}. Eleven hours from 50% to 60% must
        // close as an overcharge. Two minutes ending at 100% close as full from 20% but as normal
        // from 21%, so that pair brackets where a full charge begins.
        int[][] charges = {{11 * 60, 50, 60}, {2, 20, 100}, {2, 21, 100}};
        int[] types = {ChargeRecord.CHARGE_TYPE_OVERCHARGE, ChargeRecord.CHARGE_TYPE_FULL, ChargeRecord.CHARGE_TYPE_NORMAL};
        for (int i = 0; i < charges.length; i++) {
            ChargeRecord open = opened(charges[i][0], charges[i][1]);
            db.addChargeRecord(open);
            power(Intent.ACTION_POWER_DISCONNECTED, charges[i][2]);
            // Looking up by the start time's day still finds the record when eleven hours back
            // crosses midnight. The newest record of that day is the one just closed.
            List<ChargeRecord> day = db.getChargeRecordOfDay(open.getStartTime());
            ChargeRecord closed = day.get(day.size() - 1);
            assertEquals(types[i], closed.getType());
            assertEquals(charges[i][2], closed.getEndPower());
        }

        // plugging in opens a record at the current level; unplugging with none open changes nothing
        power(Intent.ACTION_POWER_CONNECTED, 30);
        List<ChargeRecord> records = db.getChargeRecordOfDay(new Date());
        ChargeRecord opened = records.get(records.size() - 1);
        assertEquals(30, opened.getStartPower());
        // A newly opened record has its end time equal to its start time, as this asserts.
        assertEquals(opened.getStartTime(), opened.getEndTime());
    }

    /**
     * Reads the calendar's listener through two private fields, so the tests can call day clicks
     * and month scrolls directly instead of sending touches. The field names must match the
     * library's own, or getDeclaredField throws NoSuchFieldException.
     */
    private static CompactCalendarView.CompactCalendarViewListener listener(CompactCalendarView calendar) throws Exception {
        Field controller = CompactCalendarView.class.getDeclaredField("compactCalendarController");
        controller.setAccessible(true);
        Object c = controller.get(calendar);
        Field listener = c.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        return (CompactCalendarView.CompactCalendarViewListener) listener.get(c);
    }

    @Test
    public void chargeHistoryCountsMarksDaysAndRecordsFromItsButtons() throws Exception {
        BDDatabaseHelper db = new BDDatabaseHelper(app());
        // This closes a two-minute charge from 20% to 100%, which counts once as Full this month.
        // The record added next lies one month back and is already closed, ending one hour after
        // it starts.
        db.addChargeRecord(opened(2, 20));
        power(Intent.ACTION_POWER_DISCONNECTED, 100);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        Date lastMonthEnd = new Date(lastMonth.getTimeInMillis() + TimeUnit.HOURS.toMillis(1));
        db.addChargeRecord(new ChargeRecord(0, lastMonth.getTime(), lastMonth.getTime(), 50, lastMonthEnd, 80, 1));

        BatteryChargeHistoryActivity history = Robolectric.buildActivity(BatteryChargeHistoryActivity.class).setup().get();
        View root = history.getWindow().getDecorView();
        CompactCalendarView calendar = (CompactCalendarView) root.findViewById(R.id.calendar_view);
        assertEquals(new java.text.SimpleDateFormat("MMMM yyyy").format(new Date()), text(root, R.id.tv_calendar_current));
        assertEquals("Full\n1", text(root, R.id.tv_charge_full));
        assertEquals(1, calendar.getEventsForMonth(new Date()).size());
        // The closed charge marks today, so both the month and the day report one event.
        assertEquals(1, calendar.getEvents(new Date()).size());

        // A day with records shows no toast. A day 40 days back, with none, shows the empty-day
        // toast.
        listener(calendar).onDayClick(new Date());
        assertEquals(null, ShadowToast.getLatestToast());
        listener(calendar).onDayClick(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(40)));
        assertEquals("No charge record today!", ShadowToast.getTextOfLatestToast());

        // Scrolling to last month swaps the events and the counts: last month's record appears,
        // today's goes, and Full drops to 0. The counts therefore follow the month on display.
        listener(calendar).onMonthScroll(lastMonth.getTime());
        assertEquals(1, calendar.getEventsForMonth(lastMonth.getTime()).size());
        assertEquals(0, calendar.getEventsForMonth(new Date()).size());
        assertEquals("Full\n0", text(root, R.id.tv_charge_full));

        // Start opens a second record today, which makes two. End then closes it as a normal
        // charge.
        root.findViewById(R.id.btn_charge_start).performClick();
        idle();
        assertEquals(2, db.getChargeRecordOfDay(new Date()).size());
        root.findViewById(R.id.btn_charge_end).performClick();
        idle();
        assertEquals(ChargeRecord.CHARGE_TYPE_NORMAL, db.getChargeRecordOfDay(new Date()).get(1).getType());
        root.findViewById(R.id.btn_charge_print).performClick();
        idle();
        root.findViewById(R.id.btn_back).performClick();
        assertTrue(history.isFinishing());
    }

    @Test
    public void screenSaverTicksAndFinishesOnSlideRight() throws Exception {
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 57);
        ScreenSaverActivity saver = Robolectric.buildActivity(ScreenSaverActivity.class).setup().get();
        View root = saver.getWindow().getDecorView();
        assertEquals("57%", text(root, R.id.tv_ss_level));
        assertEquals("Status:charging", text(root, R.id.tv_ss_battery_health));
        assertEquals("Temperature:31.2°C", text(root, R.id.tv_ss_battery_temp));
        String time = text(root, R.id.tv_ss_time);
        // The clock text changes only after real time passes. The test therefore sleeps past one
        // second of wall time, then runs the main looper's tasks that fall due within the next
        // second.
        Thread.sleep(1100);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNotEquals(time, text(root, R.id.tv_ss_time));

        View layout = root.findViewById(R.id.sfl_content);
        // A 30-pixel drag is short, while a drag to ten pixels from the right edge must finish the
        // activity.
        slide(layout, 10, 40);
        assertFalse("a short slide springs back", saver.isFinishing());
        slide(layout, 10, layout.getWidth() - 10);
        assertTrue(saver.isFinishing());
    }

    /**
     * Sends down, move and up at y 100, ten milliseconds apart, all with the same down time, so
     * the layout sees one whole gesture.
     */
    private static void slide(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
