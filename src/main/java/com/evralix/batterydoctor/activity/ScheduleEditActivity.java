/*
 * Lets the user view, create or edit one battery schedule: a time window given by start and end
 * hour and minute, plus the profile used inside the window and the one used outside it. onCreate
 * turns the profile list into display names and reads the mode and, unless creating, the schedule
 * from the intent. onResume copies the values into the working fields and shows them, and the row
 * and button handlers then change those fields through time pickers and list dialogs. On Save the
 * fields are validated and handed to ScheduleManager.updateSchedule. Profiles are carried as
 * display strings and turned back into profile ids only at save time.
 */
package com.evralix.batterydoctor.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evralix.batterydoctor.R;
import com.evralix.batterydoctor.base.BaseActivity;
import com.evralix.batterydoctor.profile.BatteryProfile;
import com.evralix.batterydoctor.profile.ProfileManager;
import com.evralix.batterydoctor.schedule.BatterySchedule;
import com.evralix.batterydoctor.schedule.ScheduleManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ScheduleEditActivity extends BaseActivity {
    private static final String TAG = ScheduleEditActivity.class.getSimpleName();

    // Action modes
    public static final int ACTION_MODE_VIEW = 1;
    public static final int ACTION_MODE_CREATE = 2;
    public static final int ACTION_MODE_EDIT = 3;

    // extra names of intent
    public static final String SOURCE_SCHEDULE = "source_schedule";
    /**
     * Intent extra keys: ACTION_MODE holds one of the mode ints, and SOURCE_SCHEDULE holds a
     * Parcelable BatterySchedule.
     */
    public static final String ACTION_MODE = "action_mode";

    // Activity Parameters
    private int actionMode = ACTION_MODE_VIEW;
    /**
     * Null in create mode until Save builds it. In view and edit mode it is the schedule from the
     * intent, and in edit mode time picks are written into it as soon as they are made.
     */
    private BatterySchedule theSchedule = null;

    // Utilities
    private ScheduleManager scheduleManager = null;
    private ProfileManager profileManager = null;
    /**
     * Filled in onCreate. profileNames is kept index-aligned with it, and it is what the dialogs
     * list and what the save code matches names against.
     */
    private List<BatteryProfile> listProfiles = new ArrayList<BatteryProfile>();
    private String[] profileNames = null;
    /**
     * Pads hours and minutes to at least two digits, so 7 becomes "07" and 0 becomes "00", giving
     * "23:00" instead of "23:0".
     */
    private DecimalFormat df = new DecimalFormat("#00");

    @Bind(R.id.tv_schedule_start_label) TextView tvStartLabel;
    @Bind(R.id.tv_schedule_end_label) TextView tvEndLabel;
    @Bind(R.id.tv_schedule_profile_in_label) TextView tvProfileInLabel;
    @Bind(R.id.tv_schedule_profile_out_label) TextView tvProfileOutLabel;

    @Bind(R.id.tv_schedule_starttime) TextView tvStarttime;
    @Bind(R.id.tv_schedule_endtime) TextView tvEndtime;
    @Bind(R.id.tv_schedule_profile_in) TextView tvProfileIn;
    @Bind(R.id.tv_schedule_profile_out) TextView tvProfileOut;

    @Bind(R.id.btn_schedule_cancel) Button btnCancel;
    @Bind(R.id.btn_schedule_del) Button btnDel;
    @Bind(R.id.btn_schedule_save) Button btnSave;



    /**
     * Working copy of the schedule on screen: onResume fills these, every handler reads and writes
     * them, and Save builds or updates the schedule from them.
     */
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    /**
     * Profiles are held by display name, one of the entries in profileNames, not by id.
     */
    private String profileIn;
    private String profileOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_scheduler_edit);

        // Must follow setContentView, since binding looks up views in the layout just set.
        ButterKnife.bind(this);

        scheduleManager = ScheduleManager.getInstance(getApplicationContext());
        profileManager = ProfileManager.getInstance(getApplicationContext());
        listProfiles = profileManager.getAllProfiles(3);

        //load profile names
        profileNames = new String[listProfiles.size()];
        for (int i = 0; i < listProfiles.size(); i++) {
            BatteryProfile bp = listProfiles.get(i);
            if (bp.getId() == BatteryProfile.PROFILE_PREDEFINE_DEFAULT) {
                profileNames[i] = getString(R.string.modeSave);
            } else if (bp.getId() == BatteryProfile.PROFILE_PREDEFINE_LONGLIFE) {
                profileNames[i] = getString(R.string.modeLong);
            } else {
                profileNames[i] = getString(R.string.modeSleep);
            }
        }

        // A missing extra falls back to VIEW, so every mode except CREATE, a missing one included,
        // reads the schedule from the extras.
        actionMode = getIntent().getIntExtra(ACTION_MODE, ACTION_MODE_VIEW);
        if (actionMode != ACTION_MODE_CREATE ) {
            theSchedule = getIntent().getExtras().getParcelable(SOURCE_SCHEDULE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the fields are reloaded from theSchedule or from the defaults
        // each time. Choices held only in the fields, such as profile picks, or times picked in
        // create mode, are replaced by those values.
        if (actionMode == ACTION_MODE_VIEW) {
            Log.e("==resume==","view--coming");
            startHour = theSchedule.getStartHour();
            startMin = theSchedule.getStartMin();
            endHour = theSchedule.getEndHour();
            endMin = theSchedule.getEndMin();
            profileIn = theSchedule.getProfileInName();
            profileOut = theSchedule.getProfileOutName();
            // View mode shows the labels disabled, and both click handlers refuse changes.
            tvStartLabel.setEnabled(false);
            tvEndLabel.setEnabled(false);
            tvProfileInLabel.setEnabled(false);
            tvProfileOutLabel.setEnabled(false);

        } else if (actionMode == ACTION_MODE_CREATE) {
            Log.e("==resume==","view--create");
            // A new schedule starts as 23:00 to 07:00, with modeLong inside the window and
            // modeSave outside it.
            startHour = 23;
            startMin = 0;
            endHour = 7;
            endMin = 0;
            profileIn = getResources().getString(R.string.modeLong);
            profileOut = getResources().getString(R.string.modeSave);

            // Delete button is invisible for creating scenario
            btnDel.setVisibility(View.GONE);

        } else if (actionMode == ACTION_MODE_EDIT) {
            Log.e("==resume==","view--edit");
            startHour = theSchedule.getStartHour();
            startMin = theSchedule.getStartMin();
            endHour = theSchedule.getEndHour();
            endMin = theSchedule.getEndMin();
            profileIn = theSchedule.getProfileInName();
            profileOut = theSchedule.getProfileOutName();
            // With one schedule or none the delete button is hidden, so this screen cannot remove
            // the last schedule.
            if (scheduleManager.getAllSchedules().size() <=1) {
                btnDel.setVisibility(View.GONE);
            } else {
                btnDel.setVisibility(View.VISIBLE);
            }
        }

        displayCurrentSchedule();
    }

    /**
     * Shows the working fields. For example, startHour 23, startMin 0, endHour 7 and endMin 5
     * display as "23:00" and "07:05".
     */
    private void displayCurrentSchedule() {
        tvStarttime.setText(df.format(startHour) + ":" + df.format(startMin));
        tvEndtime.setText(df.format(endHour)+ ":" + df.format(endMin));
        tvProfileIn.setText(profileIn);
        tvProfileOut.setText(profileOut);
    }

    @OnClick(R.id.btn_back)
    void onPageBack() {
        // Leaves without saving, and the working fields are discarded with the activity.
        onBackPressed();
    }

    @OnClick({R.id.rl_schedule_starttime, R.id.rl_schedule_endtime, R.id.rl_schedule_profile_in, R.id.rl_schedule_profile_out})
    void onItemSchedulePressed(ViewGroup vgItem) {
        if (actionMode == ACTION_MODE_VIEW) {
            // In view mode every row tap only shows this toast.
            Toast.makeText(ScheduleEditActivity.this, "This schedule cannot be edited while it is active", Toast.LENGTH_SHORT).show();
        } else {
            // The row's id picks the editor: the two time rows open a 24-hour TimePickerDialog
            // seeded with the current values, and the two profile rows open a single-choice list.
            switch (vgItem.getId()) {
                case R.id.rl_schedule_starttime:
                    TimePickerDialog startPicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            startHour = hourOfDay;
                            startMin = minute;
                            tvStarttime.setText(df.format(startHour) + ":" + df.format(startMin));

                            // In edit mode the new time also goes into theSchedule at once, so it
                            // survives onResume reloading from theSchedule; in create mode only
                            // the fields hold it.
                            if (actionMode == ACTION_MODE_EDIT) {
                                theSchedule.setStartHour(startHour);
                                theSchedule.setStartMin(startMin);
                            }

                        }
                    }, startHour, startMin, true);
                    startPicker.show();
                    break;
                case R.id.rl_schedule_endtime:
                    TimePickerDialog endPicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            endHour = hourOfDay;
                            endMin = minute;
                            tvEndtime.setText(df.format(endHour) + ":" + df.format(endMin));

                            if (actionMode == ACTION_MODE_EDIT) {
                                theSchedule.setEndHour(endHour);
                                theSchedule.setEndMin(endMin);
                            }
                        }
                    }, endHour, endMin, true);
                    endPicker.show();
                    break;
                case R.id.rl_schedule_profile_in:
                    int selectIn;
                    // Finds the index of the current name to preselect it. If no name matches, the
                    // loop ends with selectIn equal to profileNames.length.
                    for (selectIn = 0; selectIn < profileNames.length; selectIn++) {
                        if (profileIn.equals(profileNames[selectIn])) {
                            break;
                        }
                    }
                    new MaterialDialog.Builder(this)
                            .title(getString(R.string.switch_to))
                            .items(profileNames)
                            .titleColor(getResources().getColor(R.color.darker_gray))
                            .itemsColor(getResources().getColor(R.color.white))
                            .itemsGravity(GravityEnum.START)
                            .backgroundColor(getResources().getColor(R.color.bgPurple))
                            .dividerColor(getResources().getColor(R.color.list_divider))
                            .itemsCallbackSingleChoice(selectIn, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    // which indexes profileNames, the array given to items(), so
                                    // the choice is always one of the known display names;
                                    // returning true lets the selection be accepted.
                                    profileIn = profileNames[which];
                                    tvProfileIn.setText(profileIn);
                                    return true;
                                }
                            })
                            .show();
                    break;
                case R.id.rl_schedule_profile_out:
                    int selectOut;
                    // Same preselection search as for the in-profile.
                    for (selectOut = 0; selectOut < profileNames.length; selectOut++) {
                        if (profileOut.equals(profileNames[selectOut])) {
                            break;
                        }
                    }
                    new MaterialDialog.Builder(this)
                            .title(getString(R.string.switch_to))
                            .items(profileNames)
                            .titleColor(getResources().getColor(R.color.darker_gray))
                            .itemsColor(getResources().getColor(R.color.white))
                            .itemsGravity(GravityEnum.START)
                            .backgroundColor(getResources().getColor(R.color.bgPurple))
                            .dividerColor(getResources().getColor(R.color.list_divider))
                            .itemsCallbackSingleChoice(selectOut, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    // Unlike the times, the profile choice stays only in
                                    // profileOut until Save, even in edit mode.
                                    profileOut = profileNames[which];
                                    tvProfileOut.setText(profileOut);
                                    return true;
                                }
                            })
                            .show();
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.btn_schedule_cancel, R.id.btn_schedule_del, R.id.btn_schedule_save})
    void onScheduleAction(Button btn) {
        if (actionMode == ACTION_MODE_VIEW) {
            // In view mode all three buttons, Cancel included, only show this toast; the back
            // button still leaves.
            Toast.makeText(ScheduleEditActivity.this, "This schedule cannot be edited while it is active", Toast.LENGTH_SHORT).show();
        } else {
            switch (btn.getId()) {
                case R.id.btn_schedule_del:
                    // Removes the schedule received from the intent, then closes the screen.
                    scheduleManager.deleteSchedule(theSchedule);
                    ScheduleEditActivity.this.finish();
                    break;
                case R.id.btn_schedule_cancel:
                    ScheduleEditActivity.this.finish();
                    break;
                case R.id.btn_schedule_save:
                    // If validation fails, the activity stays open with its toasts showing, and
                    // nothing is saved.
                    if (validateFields()) {
                        int inId;
                        // Turns the display name back into a profile id, the reverse of the naming
                        // loop in onCreate: modeSave gives DEFAULT, modeLong gives LONGLIFE, and
                        // any other name gives SLEEP.
                        if (profileIn.equals(getString(R.string.modeSave))) {
                            inId = BatteryProfile.PROFILE_PREDEFINE_DEFAULT;
                        } else if (profileIn.equals(getString(R.string.modeLong))) {
                            inId = BatteryProfile.PROFILE_PREDEFINE_LONGLIFE;
                        } else {
                            inId = BatteryProfile.PROFILE_PREDEFINE_SLEEP;
                        }
                        int outId;
                        if (profileOut.equals(getString(R.string.modeSave))) {
                            outId = BatteryProfile.PROFILE_PREDEFINE_DEFAULT;
                        } else if (profileOut.equals(getString(R.string.modeLong))) {
                            outId = BatteryProfile.PROFILE_PREDEFINE_LONGLIFE;
                        } else {
                            outId = BatteryProfile.PROFILE_PREDEFINE_SLEEP;
                        }

                        // New and edited schedules both go through updateSchedule. A new one takes
                        // its id from getNextScheduleId.
                        if (actionMode == ACTION_MODE_CREATE) {
                            int newScheduleId = scheduleManager.getNextScheduleId();
                            // Arguments follow the constructor's order: id, start hour and minute,
                            // end hour and minute, a false flag, then the in-profile id and name
                            // and the out-profile id and name.
                            theSchedule = new BatterySchedule(newScheduleId, startHour, startMin, endHour, endMin,
                                    false, inId, profileIn, outId, profileOut);
                            scheduleManager.updateSchedule(theSchedule);

                        } else if (actionMode == ACTION_MODE_EDIT) {
                            // Every field is copied, including the times the pickers already set,
                            // so the schedule matches the screen before updateSchedule.
                            theSchedule.setStartHour(startHour);
                            theSchedule.setStartMin(startMin);
                            theSchedule.setEndHour(endHour);
                            theSchedule.setEndMin(endMin);
                            theSchedule.setProfileIn(inId);
                            theSchedule.setProfileInName(profileIn);
                            theSchedule.setProfileOut(outId);
                            theSchedule.setProfileOutName(profileOut);
                            scheduleManager.updateSchedule(theSchedule);
                        }

                        ScheduleEditActivity.this.finish();
                    }
                    break;
            }
        }
    }

    /**
     * Runs every check instead of stopping at the first, so several toasts can appear; for
     * example, 00:00 to 00:00 fails both time checks and shows two messages.
     */
    private boolean validateFields() {
        boolean isValid = true;
        // Equal start and end times give an empty window, for example 22:30 to 22:30.
        if (startHour == endHour && startMin == endMin) {
            Toast.makeText(this, "Start Time equals with End Time.", Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        if (startHour == 0 && startMin == 0 && endHour == 0 && endMin == 0) {
            Toast.makeText(this, "Time window is not correct.", Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        // profileIn comes from the schedule or from the defaults, so this guards a schedule that
        // arrives with no name.
        if (profileIn == null || profileIn.equals("")) {
            Toast.makeText(this, "Time during profile is not set.", Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        if (profileOut == null || profileOut.equals("")) {
            Toast.makeText(this, "Time out profile is not set.", Toast.LENGTH_SHORT).show();
            isValid = false;
        }

        return isValid;

    }

    /**
     * State for a three-item mode selector. selectedItem runs from 1 to 3.
     */
    private View outerView;
    private TextView tvItem1;
    private TextView tvItem2;
    private TextView tvItem3;
    private int selectedItem = 1;
    /**
     * Highlights the currently selected mode item and wires the item clicks.
     */
    private void initDialogItem() {

        // The view is inflated once and reused. The starting highlight is applied only on that
        // first inflate; after that, the click handlers keep the colors in step with selectedItem.
        if (null == outerView) {
            // Inflated with no parent, and kept in outerView so later calls reuse the same views.
            outerView = LayoutInflater.from(this).inflate(R.layout.dialog_select_mode_type2, null);
            tvItem1 = (TextView) outerView.findViewById(R.id.tv1);
            tvItem2 = (TextView) outerView.findViewById(R.id.tv2);
            tvItem3 = (TextView) outerView.findViewById(R.id.tv3);

            // Only the values 1 to 3 highlight an item; any other value leaves all three in their
            // layout colors.
            switch (selectedItem) {
                case 1:
                    tvItem1.setTextColor(getResources().getColor(R.color.white));
                    tvItem1.setBackgroundColor(getResources().getColor(R.color.itemDialogSelectbg));
                    break;
                case 2:
                    tvItem2.setTextColor(getResources().getColor(R.color.white));
                    tvItem2.setBackgroundColor(getResources().getColor(R.color.itemDialogSelectbg));
                    break;
                case 3:
                    tvItem3.setTextColor(getResources().getColor(R.color.white));
                    tvItem3.setBackgroundColor(getResources().getColor(R.color.itemDialogSelectbg));
                    break;

            }
        }

        // Listeners are attached on every call, replacing the earlier ones on the same views.
        tvItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previously selected item returns to the normal colors, then item 1 takes the
                // selected colors. For example, from selectedItem 3, item 3 is reset and
                // selectedItem becomes 1; tapping item 1 when it is already selected changes
                // nothing.
                switch (selectedItem) {
                    case 2:
                        tvItem2.setTextColor(getResources().getColor(R.color.itemDialogNomal));
                        tvItem2.setBackgroundColor(getResources().getColor(R.color.bgPurple));
                        break;
                    case 3:
                        tvItem3.setTextColor(getResources().getColor(R.color.itemDialogNomal));
                        tvItem3.setBackgroundColor(getResources().getColor(R.color.bgPurple));
                        break;

                }
                if (selectedItem != 1) {
                    tvItem1.setTextColor(getResources().getColor(R.color.white));
                    tvItem1.setBackgroundColor(getResources().getColor(R.color.itemDialogSelectbg));
                    selectedItem = 1;
                }
            }
        });

        tvItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern for item 2: reset whichever of items 1 or 3 was selected, then
                // highlight item 2 unless it already was.
                switch (selectedItem) {
                    case 1:
                        tvItem1.setTextColor(getResources().getColor(R.color.itemDialogNomal));
                        tvItem1.setBackgroundColor(getResources().getColor(R.color.bgPurple));
                        break;
                    case 3:
                        tvItem3.setTextColor(getResources().getColor(R.color.itemDialogNomal));
                        tvItem3.setBackgroundColor(getResources().getColor(R.color.bgPurple));
                        break;

                }
                if (selectedItem != 2) {
                    tvItem2.setTextColor(getResources().getColor(R.color.white));
                    tvItem2.setBackgroundColor(getResources().getColor(R.color.itemDialogSelectbg));
                    selectedItem = 2;
                }
            }
        });

        tvItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern for item 3. For example, from selectedItem 1, item 1 goes back to
                // normal, item 3 is highlighted, and selectedItem becomes 3.
                switch (selectedItem) {
                    case 1:
                        tvItem1.setTextColor(getResources().getColor(R.color.itemDialogNomal));
                        tvItem1.setBackgroundColor(getResources().getColor(R.color.bgPurple));
                        break;
                    case 2:
                        tvItem2.setTextColor(getResources().getColor(R.color.itemDialogNomal));
                        tvItem2.setBackgroundColor(getResources().getColor(R.color.bgPurple));
                        break;

                }
                if (selectedItem != 3) {
                    tvItem3.setTextColor(getResources().getColor(R.color.white));
                    tvItem3.setBackgroundColor(getResources().getColor(R.color.itemDialogSelectbg));
                    selectedItem = 3;
                }
            }
        });
    }
}
