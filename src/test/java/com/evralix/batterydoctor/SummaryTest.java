/*
 * Robolectric tests of the summary tab, tab 0 of the home activity. Each test stores a battery
 * reading through the shared AppTest helpers and opens SummaryFragment. It then clicks views or
 * sends system broadcasts and checks the shown texts, the card tag, the button icons, the system
 * settings and the next activity started. The expected numbers all follow one capacity of 1000
 * mAh, so a level of L percent leaves L*10 mAh, which the card, the remaining-time list and the
 * capacity field all scale from. Where a test needs the tab to reload, it pauses and resumes
 * `home` and rereads the same view objects.
 */
package com.evralix.batterydoctor;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.evralix.batterydoctor.activity.BatteryHomeActivity;
import com.evralix.batterydoctor.activity.BatteryInfoActivity;
import com.evralix.batterydoctor.activity.ScreenSaverActivity;
import com.evralix.batterydoctor.activity.fragment.SummaryFragment;
import com.evralix.batterydoctor.powermanager.AliveAppInfo;
import com.evralix.batterydoctor.powermanager.BDDatabaseHelper;
import com.evralix.batterydoctor.powermanager.BatteryHistory;
import com.evralix.batterydoctor.powermanager.PowerUsageManager;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SummaryTest extends AppTest {

    /**
     * The reading is set before the tab opens, so the first values shown come from this level;
     * every test starts from a discharging battery.
     */
    private SummaryFragment summary(int level) {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, level);
        return tab(0, SummaryFragment.class);
    }

    /**
     * The card's colour is checked through the tag on the first child of rl_summary_card, a
     * one-letter code (r, o, y or g), not through a colour value.
     */
    private static Object cardTag(SummaryFragment f) {
        return ((ViewGroup) view(f, R.id.rl_summary_card)).getChildAt(0).getTag();
    }

    @Test
    public void cardColourFollowsLevelAndSaveByOneTapTurnsItGreen() {
        SummaryFragment f = summary(15);
        // At 15% the card starts red.
        assertEquals("r", cardTag(f));
        assertEquals("15% Power", text(f.getView(), R.id.summary_card_power));
        // capacity 1000 mAh at 15% over the profile's 0.1 mA of idle CPU and 0.1 mA of Wi-Fi on
        assertEquals("750h0min remaining", text(f.getView(), R.id.summary_card_rest));

        // Each reading is followed by a click on btn_switch_color and idle() before the tag is
        // read. The levels rise: 15 and 20 give red, 35 and 40 orange, 55 and 60 yellow and 85
        // green, so every band but the last is hit twice.
        int[] levels = {20, 35, 40, 55, 60, 85};
        String[] cards = {"r", "o", "o", "y", "y", "g"};
        for (int i = 0; i < levels.length; i++) {
            battery(BatteryManager.BATTERY_STATUS_DISCHARGING, levels[i]);
            view(f, R.id.btn_switch_color).performClick();
            idle();
            assertEquals("level " + levels[i], cards[i], cardTag(f));
        }

        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 15);
        view(f, R.id.btn_switch_color).performClick();
        idle();
        // Back at 15% the card is red again. tv_save then turns it green although the level is
        // unchanged, and it stores OneSave as true in the app's shared preferences.
        view(f, R.id.tv_save).performClick();
        idle();
        assertEquals("g", cardTag(f));
        assertTrue(app().getSharedPreferences().getBoolean("OneSave", false));
    }

    @Test
    public void chargeStatusTipsAndBatteryInfo() {
        SummaryFragment f = summary(57);
        // 570mAh is 57% of the 1000 mAh capacity.
        assertEquals("31.2", text(f.getView(), R.id.tv_battery_temp));
        assertEquals("570mAh", text(f.getView(), R.id.tv_battery_capacity));
        // the open summary follows the app's own battery action, sent once the reading is stored
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 15, 315);
        // The third battery() argument, 315, shows below as 31.5, so temperature is given in
        // tenths of a degree; 15% of 1000 mAh gives the 150mAh.
        assertEquals("discharging", text(f.getView(), R.id.tv_charge_status));
        // At 15% and discharging, the tip asks for charging right away. At 85% discharging it says
        // no charging is needed, and at 85% charging it reports normal charging, so the tip
        // depends on both status and level.
        assertEquals("请马上给电池充电", text(f.getView(), R.id.tv_charge_tips));
        assertEquals("31.5", text(f.getView(), R.id.tv_battery_temp));
        assertEquals("4.1V", text(f.getView(), R.id.tv_battery_vol));
        assertEquals("150mAh", text(f.getView(), R.id.tv_battery_capacity));

        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 85);
        assertEquals("无需充电", text(f.getView(), R.id.tv_charge_tips));
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 85);
        assertEquals("charging", text(f.getView(), R.id.tv_charge_status));
        assertEquals("正常充电中", text(f.getView(), R.id.tv_charge_tips));

        // ll_battery_info opens BatteryInfoActivity and btn_screen_saver opens
        // ScreenSaverActivity; each click is checked against the next started activity in turn.
        view(f, R.id.ll_battery_info).performClick();
        Intent next = nextActivity();
        assertEquals(BatteryInfoActivity.class.getName(), next.getComponent().getClassName());
        idle();
        view(f, R.id.btn_screen_saver).performClick();
        assertEquals(ScreenSaverActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void remainingTimesComeFromThePowerProfileAndFollowTheLevelOnResume() {
        SummaryFragment f = summary(64);
        ViewGroup list = view(f, R.id.list_remain1);
        String[] labels = {"Calls", "Wi-Fi browsing", "Video"};
        // 1000 mAh * 64 * 36 s over radio+cpu 0.2 mA, Wi-Fi 0.1 mA, video+cpu 0.1 mA
        String[] values = {"3200hr", "6400hr", "6400hr"};
        // Rows are read by position in the fixed order calls, Wi-Fi browsing, video. Each value is
        // the remaining capacity over that use's draw, e.g. 640 mAh / 0.2 mA = 3200 hours.
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i], text(list.getChildAt(i), R.id.item_remain_text));
            assertEquals(values[i], text(list.getChildAt(i), R.id.item_remain_value));
        }

        // After dropping to 15%, pausing and resuming home refreshes the same list: 150 mAh / 0.2
        // mA = 750 hours, and 150 / 0.1 = 1500 hours.
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 15);
        home.pause().resume();
        idle();
        String[] low = {"750hr", "1500hr", "1500hr"};
        for (int i = 0; i < 3; i++) {
            assertEquals(low[i], text(list.getChildAt(i), R.id.item_remain_value));
        }
    }

    @Test
    public void historyGraphPlotsTodaysSamplesEveryFourHours() {
        BDDatabaseHelper db = new BDDatabaseHelper(app());
        // Each pair is {seq, percent}, and all are dated today; seq becomes the x value the graph
        // is read by below.
        int[][] samples = {{0, 90}, {3, 80}, {4, 70}, {8, 60}, {9, 50}};
        for (int[] sample : samples) {
            BatteryHistory history = new BatteryHistory();
            history.setDate(new Date());
            history.setSeq(sample[0]);
            history.setPercent(sample[1]);
            db.addBatteryHistory(history);
        }
        SummaryFragment f = summary(57);
        GraphView graph = view(f, R.id.gv_battery_history);
        // Only seqs 0, 4 and 8 are plotted. Seqs 3 and 9 are stored but left out, since they are
        // not multiples of four.
        assertEquals(Arrays.asList("0:90", "4:70", "8:60"), points(graph));

        // A second row for seq 4 on the same day replaces the earlier 70 rather than adding a
        // point, so the graph still has three points, the middle one now 75.
        BatteryHistory replaced = new BatteryHistory();
        replaced.setDate(new Date());
        replaced.setSeq(4);
        replaced.setPercent(75);
        db.addBatteryHistory(replaced);
        home.pause().resume();
        home.pause().resume();
        assertEquals(Arrays.asList("0:90", "4:75", "8:60"), points(graph));
    }

    /** The graph's one line, as x:y points. */
    private static List<String> points(GraphView graph) {
        assertEquals(1, graph.getSeries().size());
        List<String> points = new ArrayList<>();
        LineGraphSeries<?> series = (LineGraphSeries<?>) graph.getSeries().get(0);
        // getValues(0, 23) walks the points whose x lies from 0 to 23, a day of hours. x and y are
        // cast to int, so a fractional value is cut, e.g. 70.6 becomes 70.
        for (Iterator<? extends DataPointInterface> it = series.getValues(0, 23); it.hasNext(); ) {
            DataPointInterface p = it.next();
            points.add((int) p.getX() + ":" + (int) p.getY());
        }
        return points;
    }

    @Test
    public void topUsersShowUpToThreeUserAppsAndOpenAppDetails() throws Exception {
        List<AliveAppInfo> apps = new ArrayList<>();
        String[] names = {"maps", "mail", "music", "notes", "system"};
        // The CPU times share the total of 1000 set below, so each app's share is its time over
        // 1000: maps 40%, mail 25%, music 15%.
        double[] cpu = {400, 250, 150, 100, 100};
        for (int i = 0; i < names.length; i++) {
            AliveAppInfo app = new AliveAppInfo(10000 + i, names[i], "com.example." + names[i], null, cpu[i]);
            // The first four apps are user apps and the last is system; even with four user apps,
            // the list is expected to show only three.
            app.type = i < 4 ? AliveAppInfo.AppType.USER : AliveAppInfo.AppType.SYSTEM;
            apps.add(app);
        }
        PowerUsageManager usage = PowerUsageManager.getInstance(app());
        usage.cacheAppUsage(apps);
        usage.setTotalCpuTime(1000);

        final SummaryFragment f = summary(57);
        final android.widget.ListView list = view(f, R.id.lv_power_usage);
        // The list fills after the tab opens, so the test waits for a non-empty adapter before
        // counting rows.
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Three rows: maps, mail and music. notes (100, user) and system (100, system) are left
        // out.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, view(f, R.id.ll_power_usage).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("mail", text(row, R.id.item_usage_app_name));
        // Row 1 is mail: 250 / 1000 = 25.00%, printed with two decimals.
        assertEquals("25.00%", text(row, R.id.item_usage_app_text));

        // The row's action button opens the system app details screen for that package, given as a
        // package: URI.
        row.findViewById(R.id.item_usage_app_action).performClick();
        Intent details = nextActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.mail", details.getDataString());
    }

    private static int icon(SummaryFragment f, int id) {
        // Compares by the resource id the ImageButton's drawable was created from, read through
        // Robolectric's shadow, so icons are matched as R.mipmap ids rather than by pixels.
        return shadowOf(((ImageButton) view(f, id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void controlPanelChangesSystemValuesAndIcons() {
        Context context = app();
        // The timeout is preset to 600000 ms (10 minutes), which fixes the first icon and where
        // the click cycle starts.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        SummaryFragment f = summary(57);
        // opening the summary only chooses the icons
        assertEquals(600000, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals(R.mipmap.icon_lock_10m, icon(f, R.id.btn_control_lock));

        // Each click moves to the next timeout: 10 min, then 30 min, 15 s, 30 s, 1 min and 10 min
        // again. Five clicks bring the setting back to its start, and the last toast names 10
        // minutes.
        int[] timeouts = {1800000, 15000, 30000, 60000, 600000};
        int[] lockIcons = {R.mipmap.icon_lock_30m, R.mipmap.icon_lock_15s, R.mipmap.icon_lock_30s,
                R.mipmap.icon_lock_1m, R.mipmap.icon_lock_10m};
        for (int i = 0; i < timeouts.length; i++) {
            view(f, R.id.btn_control_lock).performClick();
            idle();
            assertEquals(timeouts[i], Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
            assertEquals(lockIcons[i], icon(f, R.id.btn_control_lock));
        }
        assertEquals("Screen off after 10 minutes", ShadowToast.getTextOfLatestToast());

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean wifiWasOn = wifi.isWifiEnabled();
        // The click toggles Wi-Fi. The test then sends WIFI_STATE_CHANGED_ACTION with the new
        // state before it checks the icon.
        view(f, R.id.btn_control_wifi).performClick();
        idle();
        assertEquals(!wifiWasOn, wifi.isWifiEnabled());
        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
                wifi.isWifiEnabled() ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
        idle();
        assertEquals(wifi.isWifiEnabled() ? R.mipmap.icon_wifi_on : R.mipmap.icon_wifi_off, icon(f, R.id.btn_control_wifi));

        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        boolean btWasOn = bt.isEnabled();
        // Bluetooth is checked the same way, with ACTION_STATE_CHANGED carrying STATE_ON or
        // STATE_OFF.
        view(f, R.id.btn_control_bt).performClick();
        idle();
        assertEquals(!btWasOn, bt.isEnabled());
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
                bt.isEnabled() ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        idle();
        assertEquals(bt.isEnabled() ? R.mipmap.icon_bt_on : R.mipmap.icon_bt_off, icon(f, R.id.btn_control_bt));

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
        // Ring volume starts at 0, so four clicks step through 30%, 60%, 100% and off. With
        // integer division, a max of 7 gives 2, 4, 7 and 0.
        audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        int[] volumes = {max * 3 / 10, max * 6 / 10, max, 0};
        int[] soundIcons = {R.mipmap.icon_sound_30, R.mipmap.icon_sound_60, R.mipmap.icon_sound_100, R.mipmap.icon_sound_off};
        for (int i = 0; i < volumes.length; i++) {
            view(f, R.id.btn_control_sound).performClick();
            idle();
            assertEquals(volumes[i], audio.getStreamVolume(AudioManager.STREAM_RING));
            assertEquals(soundIcons[i], icon(f, R.id.btn_control_sound));
        }

        // on a device without Bluetooth the button does nothing
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // A fresh summary is opened after Bluetooth is marked unsupported. There is no assertion,
        // so the test only checks that this click throws nothing.
        view(summary(57), R.id.btn_control_bt).performClick();
    }

    @Test
    public void brightnessCyclesFromAutoThroughThreeLevelsAndRestartsOnAuto() {
        Context context = app();
        // Brightness mode starts automatic, so the first icon is the auto one and the first click
        // leaves auto mode.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        SummaryFragment f = summary(57);
        assertEquals(R.mipmap.icon_brightness_auto, icon(f, R.id.btn_control_brightness));

        // Levels are shares of 255: 20% is 51, 50% is 127.5 stored as 128, and 100% is 255. Each
        // click also switches the mode to manual.
        int[] levels = {51, 128, 255};
        int[] icons = {R.mipmap.icon_brightness_20, R.mipmap.icon_brightness_50, R.mipmap.icon_brightness_100};
        String[] toasts = {"Brightness 20%", "Brightness 50%", "Brightness 100%"};
        for (int i = 0; i < levels.length; i++) {
            view(f, R.id.btn_control_brightness).performClick();
            idle();
            assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                    Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
            assertEquals(levels[i], Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
            assertEquals(icons[i], icon(f, R.id.btn_control_brightness));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // A fourth click returns to automatic mode. Besides the icon changing, the activity is
        // finishing, BatteryHomeActivity is started next and a toast is shown.
        view(f, R.id.btn_control_brightness).performClick();
        idle();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(R.mipmap.icon_brightness_auto, icon(f, R.id.btn_control_brightness));
        assertTrue(f.getActivity().isFinishing());
        assertEquals(BatteryHomeActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
