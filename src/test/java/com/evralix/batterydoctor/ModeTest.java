/*
 * Exercises the mode tab and the profile, saver and schedule screens under Robolectric, checking
 * both what they show and what they store. State is shared through the app's SharedPreferences and
 * the ProfileManager and ScheduleManager singletons. Tests seed these directly and read them back
 * after clicks. Screens are built with open(...), clicks go through click(...) so posted work runs
 * before the asserts, list rows come from row(...), and list dialogs are answered with pick(...),
 * which must follow the click that opened them.
 */
package com.evralix.batterydoctor;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evralix.batterydoctor.activity.BatteryProfileEditActivity;
import com.evralix.batterydoctor.activity.BatteryProfilesActivity;
import com.evralix.batterydoctor.activity.BatterySaverActivity;
import com.evralix.batterydoctor.activity.BatteryScheduleActivity;
import com.evralix.batterydoctor.activity.ScheduleEditActivity;
import com.evralix.batterydoctor.activity.fragment.ModeFragment;
import com.evralix.batterydoctor.profile.BatteryProfile;
import com.evralix.batterydoctor.profile.ProfileManager;
import com.evralix.batterydoctor.schedule.BatterySchedule;
import com.evralix.batterydoctor.schedule.ScheduleManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ModeTest extends AppTest {

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Idles after the click so that work the handler posts has run before any assertion.
     */
    private void click(Activity activity, int id) {
        root(activity).findViewById(id).performClick();
        idle();
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) root(activity).findViewById(id);
    }

    /**
     * Asks the adapter for a fresh row with no view to reuse, so the row reflects the adapter's
     * current data even if the ListView never laid out. A click on it reaches only the listeners
     * set on the returned view.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass changes and returns the caller's own intent, so a reused intent keeps the last
        // class set. setup() then runs create, start and resume.
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    /** Picks an item of the list dialog on screen, as a tap on that row does. */
    private void pick(int position) {
        // Takes whichever dialog was shown last, so this must run straight after the click that
        // opened the list. getChildAt counts laid-out children, so position matches the item only
        // while the list shows its first row at the top.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.onItemSelected(dialog, dialog.getRecyclerView().getChildAt(position), position, null, false);
        idle();
    }

    private BatterySchedule schedule(int id, int start, int end, boolean active) {
        // Builds a schedule with whole-hour start and end times (minutes 0) and the given active
        // flag, carrying ids 1002 and 1000 with the Sleep and Save names, and stores it through
        // updateSchedule.
        BatterySchedule bs = new BatterySchedule(id, start, 0, end, 0, active,
                1002, app().getString(R.string.modeSleep), 1000, app().getString(R.string.modeSave));
        ScheduleManager.getInstance(app()).updateSchedule(bs);
        return bs;
    }

    @Test
    public void modeTabShowsCardAndRowStatesAndOpensEachScreen() {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 50);
        ModeFragment f = tab(2, ModeFragment.class);
        ViewGroup card = view(f, R.id.rl_mode_card);
        assertEquals("y", card.getChildAt(0).getTag());
        assertEquals("", text(card, R.id.tv_card_title));
        // the same sum as the summary card: 1000 mAh at 50% over 0.2 mA
        assertEquals("2500h0min remaining", text(card, R.id.summary_card_rest));
        // The rows are read before any setting is on, so all three report disable.
        ListView rows = view(f, R.id.list_mode_frag);
        String[] titles = {"Profiles", "Battery saver", "Schedule"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], text(row(rows, i), R.id.item_mode_title));
            assertEquals("disable", text(row(rows, i), R.id.item_mode_status));
        }

        // commit writes synchronously, so the values are in place when the tab is fetched again
        // below and its views are built from the new state.
        app().getSharedPreferences().edit().putBoolean("profile_onoff", true).putInt("profile_active", 1001)
                .putBoolean("saver_onoff", true).commit();
        // schedule(0, 7, 12, false) stores an inactive schedule from 7 to 12, which setAsActive
        // then marks active. The third row reports it as enable and describes it from 07:00 to
        // 12:00.
        ScheduleManager.getInstance(app()).setAsActive(schedule(0, 7, 12, false), true);
        f = tab(2, ModeFragment.class);
        card = view(f, R.id.rl_mode_card);
        assertEquals("Long life mode", text(card, R.id.tv_card_title));
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_mode).getVisibility());
        rows = view(f, R.id.list_mode_frag);
        for (int i = 0; i < 3; i++) {
            assertEquals("enable", text(row(rows, i), R.id.item_mode_status));
        }
        // The saver row names the profile by its raw id, 1001, not by its title.
        assertEquals("When the battery is lower than 20%, switch to 1001", text(row(rows, 1), R.id.item_mode_desc));
        assertEquals("From 07:00 to 12:00 switch to Sleep mode", text(row(rows, 2), R.id.item_mode_desc));

        // Clicking each row starts its own screen, and one started intent is checked per click, in
        // order.
        Class<?>[] screens = {BatteryProfilesActivity.class, BatterySaverActivity.class, BatteryScheduleActivity.class};
        for (int i = 0; i < 3; i++) {
            row(rows, i).performClick();
            assertEquals(screens[i].getName(), nextActivity().getComponent().getClassName());
        }
    }

    @Test
    public void profilesSwitchOnOffActivateByTapAndOpenTheEditor() {
        BatteryProfile trip = new BatteryProfile();
        trip.setName("Trip");
        ProfileManager.getInstance(app()).updateCustomizedProfile(trip);
        BatteryProfilesActivity profiles = open(BatteryProfilesActivity.class, new Intent());
        ListView list = list(profiles, R.id.list_battery_profile);
        // After Trip is added the list holds four rows, so three were there without it. Long life
        // mode sits at position 1.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Long life mode", text(row(list, 1), R.id.item_profile_title));

        // Turning the switch on stores profile_onoff and enables the list. While it is on, a tap
        // on row 1 makes id 1001 active and colours its title light green. A second click turns it
        // off again.
        click(profiles, R.id.switch_profile_onoff);
        assertTrue(app().getSharedPreferences().getBoolean("profile_onoff", false));
        assertTrue(list.isEnabled());
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals(1001, app().getSharedPreferences().getInt("profile_active", 0));
        assertEquals(profiles.getResources().getColor(R.color.ltgreen),
                ((TextView) row(list, 1).findViewById(R.id.item_profile_title)).getCurrentTextColor());
        click(profiles, R.id.switch_profile_onoff);
        assertFalse(app().getSharedPreferences().getBoolean("profile_onoff", true));

        // The add button opens the editor in create mode. The action button on row 0 opens profile
        // 1000 for viewing only, and the one on row 3 opens the editor in edit mode.
        click(profiles, R.id.btn_add_profile);
        assertEquals(BatteryProfileEditActivity.ACTION_MODE_CREATE, nextActivity().getIntExtra("action_mode", 0));
        row(list, 0).findViewById(R.id.item_profile_action).performClick();
        Intent view = nextActivity();
        assertEquals(BatteryProfileEditActivity.ACTION_MODE_VIEW, view.getIntExtra("action_mode", 0));
        assertEquals(1000, ((BatteryProfile) view.getParcelableExtra("source_profile")).getId());
        row(list, 3).findViewById(R.id.item_profile_action).performClick();
        assertEquals(BatteryProfileEditActivity.ACTION_MODE_EDIT, nextActivity().getIntExtra("action_mode", 0));
    }

    /**
     * The order here must match settings(...): index i pairs a switch with the getter at the same
     * index, and flipSwitches and assertFlipped both rely on it.
     */
    private static final int[] SWITCHES = {R.id.switch_profile_bluetooth, R.id.switch_profile_autosync,
            R.id.switch_profile_silence, R.id.switch_profile_vibration, R.id.switch_profile_vibration_touch,
            R.id.switch_profile_sound_touch};

    private static boolean[] settings(BatteryProfile p) {
        return new boolean[]{p.isBluetooth(), p.isAutoSync(), p.isSilence(), p.isVibration(), p.isVibOnTouch(),
                p.isSoundOnTouch()};
    }

    /** Checks that the editor shows the six switches as the profile has them, then flips each. */
    private static void flipSwitches(Activity editor, BatteryProfile shown) {
        for (int i = 0; i < SWITCHES.length; i++) {
            SwitchCompat switcher = (SwitchCompat) root(editor).findViewById(SWITCHES[i]);
            assertEquals(View.VISIBLE, switcher.getVisibility());
            assertEquals(settings(shown)[i], switcher.isChecked());
            switcher.performClick();
        }
    }

    /**
     * Every value after saving must be the negation of the one before. A switch that did not flip
     * fails with its index in the message.
     */
    private static void assertFlipped(boolean[] before, BatteryProfile after) {
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals("switch " + i, !before[i], settings(after)[i]);
        }
    }

    @Test
    public void profileEditorCreatesOnlyWithANameEditsAndDeletes() {
        ProfileManager profiles = ProfileManager.getInstance(app());
        Intent create = new Intent().putExtra("action_mode", BatteryProfileEditActivity.ACTION_MODE_CREATE);
        BatteryProfileEditActivity editor = open(BatteryProfileEditActivity.class, create);
        // Saving with an empty name is refused with a toast, nothing is stored and the editor
        // stays open.
        assertEquals("Custom profile", text(root(editor), R.id.tv_title));
        click(editor, R.id.btn_profile_save);
        assertEquals("Profile name is empty.", ShadowToast.getTextOfLatestToast());
        // getAllProfiles(2) stays empty here and holds Trip after the next save, which is how the
        // test finds the created profile.
        assertTrue(profiles.getAllProfiles(2).isEmpty());
        assertFalse(editor.isFinishing());

        ((EditText) root(editor).findViewById(R.id.tv_profile_name)).setText("Trip");
        // A new BatteryProfile gives the values the create screen starts from. flipSwitches
        // asserts those values before flipping each switch.
        flipSwitches(editor, new BatteryProfile());
        click(editor, R.id.btn_profile_save);
        assertTrue(editor.isFinishing());
        BatteryProfile trip = profiles.getAllProfiles(2).get(0);
        assertEquals("Trip", trip.getName());
        assertFlipped(settings(new BatteryProfile()), trip);

        Intent edit = new Intent().putExtra("action_mode", BatteryProfileEditActivity.ACTION_MODE_EDIT)
                .putExtra("source_profile", trip);
        // the editor works on the profile handed to it, so its settings are taken first
        boolean[] created = settings(trip);
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<BatteryProfileEditActivity> editing =
                Robolectric.buildActivity(BatteryProfileEditActivity.class, edit.setClass(app(), BatteryProfileEditActivity.class)).setup();
        editor = editing.get();
        click(editor, R.id.rl_profile_sleep);
        // Item 3 of the sleep list is 120 seconds, shown as 120s and stored as 120.
        pick(3);
        assertEquals("120s", text(root(editor), R.id.tv_profile_sleep));
        // The switches are checked against Trip as saved, then each one is flipped away from it.
        flipSwitches(editor, trip);
        // a tap on a row takes its own switch into the profile, which the screen shows again on return
        for (int row : new int[]{R.id.rl_profile_bluetooth, R.id.rl_profile_autosync, R.id.rl_profile_silence,
                R.id.rl_profile_vibration, R.id.rl_profile_vibration_touch, R.id.rl_profile_sound_touch}) {
            click(editor, row);
        }
        // After the pause and resume every switch must be the opposite of the saved value. That
        // shows the row taps wrote the flips into the profile.
        editing.pause().resume();
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals("switch " + i, !created[i], ((SwitchCompat) root(editor).findViewById(SWITCHES[i])).isChecked());
        }
        // Saving in edit mode keeps the same id, so getProfile(trip.getId()) returns the edited
        // profile.
        click(editor, R.id.btn_profile_save);
        BatteryProfile edited = profiles.getProfile(trip.getId());
        assertEquals(120, edited.getSleep());
        assertFlipped(created, edited);

        // deleting the profile that the mode tab and the saver use sends both back to their defaults
        app().getSharedPreferences().edit().putBoolean("profile_onoff", true).putInt("profile_active", trip.getId())
                .putBoolean("saver_onoff", true).putInt("saver_low_profile", trip.getId())
                .putInt("saver_recover_profile", trip.getId()).commit();
        // The edit intent is reused: it still carries Trip, and open(...) sets its class again.
        editor = open(BatteryProfileEditActivity.class, edit);
        click(editor, R.id.btn_profile_del);
        assertNull(profiles.getProfile(trip.getId()));
        ModeFragment mode = tab(2, ModeFragment.class);
        // The card falls back to Default mode. The saver shows Long life for low battery, the same
        // as a fresh saver shows, and Default for recovery.
        assertEquals("Default mode", text(view(mode, R.id.rl_mode_card), R.id.tv_card_title));
        BatterySaverActivity saver = open(BatterySaverActivity.class, new Intent());
        assertEquals("Long life", text(root(saver), R.id.tv_saver_low_profile));
        assertEquals("Default", text(root(saver), R.id.tv_saver_recover_profile));

        // View mode opens profile 1001, titled Long life. Its sleep label is disabled, and tapping
        // the row opens no list dialog.
        Intent view = new Intent().putExtra("action_mode", BatteryProfileEditActivity.ACTION_MODE_VIEW)
                .putExtra("source_profile", profiles.getProfile(1001));
        editor = open(BatteryProfileEditActivity.class, view);
        assertEquals("Long life", text(root(editor), R.id.tv_title));
        assertFalse(root(editor).findViewById(R.id.label_profile_sleep).isEnabled());
        click(editor, R.id.rl_profile_sleep);
        // This passes if there is no dialog at all, one of another kind, or a MaterialDialog that
        // is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saverSwitchThresholdAndProfileChoicesAreStored() {
        BatterySaverActivity saver = open(BatterySaverActivity.class, new Intent());
        SeekBar threshold = (SeekBar) root(saver).findViewById(R.id.sb_saver_percent);
        // With the saver off, the threshold starts at 20 and its bar is disabled. A tap on the low
        // row only shows a toast and opens no list.
        assertEquals(20, threshold.getProgress());
        assertEquals("Low battery level: 20%", text(root(saver), R.id.label_saver_percent));
        assertFalse(threshold.isEnabled());
        assertEquals("Long life", text(root(saver), R.id.tv_saver_low_profile));
        click(saver, R.id.rl_saver_low);
        assertEquals("Turn on the saver...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        click(saver, R.id.switch_battery_saver);
        assertTrue(app().getSharedPreferences().getBoolean("saver_onoff", false));
        assertTrue(threshold.isEnabled());
        // setProgress reaches the change listener at once, so the value is stored and the label
        // updated without any click or idle.
        threshold.setProgress(35);
        assertEquals(35, app().getSharedPreferences().getInt("saver_on_power", 0));
        assertEquals("Low battery level: 35%", text(root(saver), R.id.label_saver_percent));

        click(saver, R.id.rl_saver_low);
        // In this list item 2 stores 1002, named Sleep, and item 1 stores 1001.
        pick(2);
        assertEquals(1002, app().getSharedPreferences().getInt("saver_low_profile", 0));
        assertEquals("Sleep", text(root(saver), R.id.tv_saver_low_profile));
        click(saver, R.id.rl_saver_recover);
        pick(1);
        assertEquals(1001, app().getSharedPreferences().getInt("saver_recover_profile", 0));
        // The charging switch has its own key, saver_onoff_charging, separate from saver_onoff.
        click(saver, R.id.switch_battery_saver_charging);
        assertTrue(app().getSharedPreferences().getBoolean("saver_onoff_charging", false));
    }

    @Test
    public void schedulesStartWithADefaultAndKeepOneActive() {
        BatteryScheduleActivity schedules = open(BatteryScheduleActivity.class, new Intent());
        ListView list = list(schedules, R.id.list_battery_schedule);
        // A fresh schedule screen holds one default schedule, from 07:00 to 12:00 with Default
        // mode.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("07:00 -- 12:00", text(row(list, 0), R.id.tv_item_schedule_duration));
        assertEquals("Default mode", text(row(list, 0), R.id.tv_item_schedule_profile));

        ScheduleManager manager = ScheduleManager.getInstance(app());
        // The next id is 1 here, as the later getId asserts show. A start of 22 and an end of 6
        // make a schedule that runs past midnight.
        schedule(manager.getNextScheduleId(), 22, 6, false);
        // Checking row 0 stores its id, 0, under schedule_active. Checking row 1 moves the active
        // mark to id 1 and clears row 0, so at most one schedule is active. Unchecking the active
        // one leaves none and removes the key. Each row is rebuilt, so its checkbox reflects the
        // stored state before the tap.
        row(list, 0).findViewById(R.id.cb_item_schedule_active).performClick();
        idle();
        assertEquals(0, app().getSharedPreferences().getInt("schedule_active", -1));
        row(list, 1).findViewById(R.id.cb_item_schedule_active).performClick();
        idle();
        assertEquals(1, manager.getActiveSchedule().getId());
        assertFalse(manager.getAllSchedules().get(0).isActive());
        row(list, 1).findViewById(R.id.cb_item_schedule_active).performClick();
        idle();
        assertNull(manager.getActiveSchedule());
        assertFalse(app().getSharedPreferences().contains("schedule_active"));

        click(schedules, R.id.btn_add_schedule);
        assertEquals(ScheduleEditActivity.ACTION_MODE_CREATE, nextActivity().getIntExtra("action_mode", 0));
        // the row and its Edit button open the editor alike
        for (View tap : new View[]{row(list, 1), row(list, 1).findViewById(R.id.btn_item_schedule_edit)}) {
            tap.performClick();
            Intent edit = nextActivity();
            assertEquals(ScheduleEditActivity.ACTION_MODE_EDIT, edit.getIntExtra("action_mode", 0));
            // Both taps carry schedule 1 as source_schedule.
            assertEquals(1, ((BatterySchedule) edit.getParcelableExtra("source_schedule")).getId());
        }
    }

    private void time(ScheduleEditActivity editor, int rowId, int hour, int minute) {
        // Setting the picker alone delivers nothing. Pressing its positive button passes the time
        // to the editor, and idle lets the row update.
        click(editor, rowId);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void scheduleEditorCreatesRefusesEqualTimesAndDeletes() {
        ScheduleManager manager = ScheduleManager.getInstance(app());
        Intent create = new Intent().putExtra("action_mode", ScheduleEditActivity.ACTION_MODE_CREATE);
        ScheduleEditActivity editor = open(ScheduleEditActivity.class, create);
        // A new schedule starts from 23:00 to 07:00 with Long life mode, and the delete button is
        // hidden.
        assertEquals("23:00", text(root(editor), R.id.tv_schedule_starttime));
        assertEquals("07:00", text(root(editor), R.id.tv_schedule_endtime));
        assertEquals("Long life mode", text(root(editor), R.id.tv_schedule_profile_in));
        assertEquals(View.GONE, root(editor).findViewById(R.id.btn_schedule_del).getVisibility());

        time(editor, R.id.rl_schedule_starttime, 8, 30);
        // With both times at 8:30 the times are equal, so the save is refused with a toast and
        // nothing is stored.
        time(editor, R.id.rl_schedule_endtime, 8, 30);
        click(editor, R.id.btn_schedule_save);
        assertEquals("Start Time equals with End Time.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertTrue(manager.getAllSchedules().isEmpty());

        // The end moves to 17:00 and the profile-in to list item 2, which is stored as 1002. The
        // profile-out keeps 1000.
        time(editor, R.id.rl_schedule_endtime, 17, 0);
        click(editor, R.id.rl_schedule_profile_in);
        pick(2);
        click(editor, R.id.btn_schedule_save);
        assertTrue(editor.isFinishing());
        BatterySchedule saved = manager.getAllSchedules().get(0);
        assertEquals(8, saved.getStartHour());
        assertEquals(30, saved.getStartMin());
        assertEquals(17, saved.getEndHour());
        assertEquals(1002, saved.getProfileIn());
        assertEquals(1000, saved.getProfileOut());

        // A second stored schedule, from 1 to 2, is edited: its start becomes 3:15 and it stays at
        // index 1.
        BatterySchedule other = schedule(manager.getNextScheduleId(), 1, 2, false);
        Intent edit = new Intent().putExtra("action_mode", ScheduleEditActivity.ACTION_MODE_EDIT)
                .putExtra("source_schedule", other);
        editor = open(ScheduleEditActivity.class, edit);
        time(editor, R.id.rl_schedule_starttime, 3, 15);
        click(editor, R.id.btn_schedule_save);
        assertEquals(3, manager.getAllSchedules().get(1).getStartHour());
        assertEquals(15, manager.getAllSchedules().get(1).getStartMin());
        // Reopened in edit mode, the editor shows the delete button, which removes only this
        // schedule and closes the editor.
        editor = open(ScheduleEditActivity.class, edit);
        assertEquals(View.VISIBLE, root(editor).findViewById(R.id.btn_schedule_del).getVisibility());
        click(editor, R.id.btn_schedule_del);
        assertTrue(editor.isFinishing());
        List<BatterySchedule> left = manager.getAllSchedules();
        assertEquals(1, left.size());
        assertEquals(saved.getId(), left.get(0).getId());

        Intent view = new Intent().putExtra("action_mode", ScheduleEditActivity.ACTION_MODE_VIEW)
                .putExtra("source_schedule", saved);
        // In view mode the save is refused with a toast and the editor stays open.
        editor = open(ScheduleEditActivity.class, view);
        click(editor, R.id.btn_schedule_save);
        assertEquals("This schedule cannot be edited while it is active", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }
}
