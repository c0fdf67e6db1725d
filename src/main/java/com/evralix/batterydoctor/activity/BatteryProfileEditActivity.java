/*
 * Shows one BatteryProfile and, depending on the mode passed in the launching intent, lets the
 * user view it, edit it or create a new one. onCreate picks the mode and obtains the profile,
 * either from the intent or as a new profile with the next id, then binds the views; onResume
 * redraws every row and switch from that profile. Row clicks in edit mode copy switch states or a
 * picked sleep time into the profile in place. Save copies all six switches before handing the
 * profile to ProfileManager. Delete removes it through ProfileManager, and cancel and back leave
 * without saving.
 */
package com.evralix.batterydoctor.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evralix.batterydoctor.R;
import com.evralix.batterydoctor.base.BaseActivity;
import com.evralix.batterydoctor.profile.BatteryProfile;
import com.evralix.batterydoctor.profile.ProfileManager;

public class BatteryProfileEditActivity extends BaseActivity {
    /**
     * Intent extra carrying one of the three mode values below; onCreate reads a missing extra as
     * view mode.
     */
    public static final String ACTION_MODE = "action_mode";
    public static final int ACTION_MODE_VIEW = 0x01;
    public static final int ACTION_MODE_EDIT = 0x02;
    public static final int ACTION_MODE_CREATE = 0x03;
    /**
     * Intent extra holding the profile as a Parcelable; onCreate reads it in view and edit modes
     * and ignores it in create mode.
     */
    public static final String SOURCE_PROFILE = "source_profile";

    /**
     * View fields are filled by ButterKnife.bind in onCreate and are null before that. They are
     * package-private because the binder assigns them directly.
     */
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.tv_profile_name)
    EditText etName;

    @Bind(R.id.ll_profile_name)
    ViewGroup llProfileName;

    @Bind(R.id.ll_profile_action)
    ViewGroup llProfileAction;

    @Bind(R.id.tv_profile_brightness)
    TextView tvBrightness;

    @Bind(R.id.tv_profile_sleep)
    TextView tvSleep;

    @Bind(R.id.tv_profile_wifi)
    TextView tvWifi;

    @Bind(R.id.tv_profile_bluetooth)
    TextView tvBluetooth;

    @Bind(R.id.tv_profile_autosync)
    TextView tvAutosync;

    @Bind(R.id.tv_profile_silence)
    TextView tvSilence;

    @Bind(R.id.tv_profile_vibration)
    TextView tvVibration;

    @Bind(R.id.tv_profile_vibration_touch)
    TextView tvVibrationTouch;

    @Bind(R.id.tv_profile_sound_touch)
    TextView tvSoundTouch;

    /**
     * Row labels; only view mode touches them, disabling all nine.
     */
    @Bind(R.id.label_profile_brightness)
    TextView labelProfileBrightness;
    @Bind(R.id.label_profile_sleep)
    TextView labelProfileSleep;
    @Bind(R.id.label_profile_wifi)
    TextView labelProfileWifi;
    @Bind(R.id.label_profile_bluetooth)
    TextView labelProfileBluetooth;
    @Bind(R.id.label_profile_autosync)
    TextView labelProfileAutosync;
    @Bind(R.id.label_profile_silence)
    TextView labelProfileSilence;
    @Bind(R.id.label_profile_vibration)
    TextView labelProfileVibration;
    @Bind(R.id.label_profile_vibration_touch)
    TextView labelProfileVibrationTouch;
    @Bind(R.id.label_profile_sound_touch)
    TextView labelProfileSoundTouch;


    /**
     * Switch positions are reset from theProfile on every resume. A switch change that a row click
     * or Save has not yet copied into the profile is therefore lost when the screen is paused and
     * resumed.
     */
    @Bind(R.id.switch_profile_bluetooth)
    SwitchCompat switchBluetooth;
    @Bind(R.id.switch_profile_autosync)
    SwitchCompat switchAutosync;
    @Bind(R.id.switch_profile_silence)
    SwitchCompat switchSilence;
    @Bind(R.id.switch_profile_vibration)
    SwitchCompat switchVibration;
    @Bind(R.id.switch_profile_vibration_touch)
    SwitchCompat switchVibrationTouch;
    @Bind(R.id.switch_profile_sound_touch)
    SwitchCompat switchSoundTouch;


    private static final String TAG = BatteryProfileEditActivity.class.getSimpleName();

    /**
     * Sleep times in seconds, indexed by the position picked in the sleep dialog.
     * R.array.time_to_sleep must list the same choices in the same order, with at most seven
     * entries; for example position 3 yields 120.
     */
    private int[] timeToSleeps = new int[]{15, 30, 60, 120, 300, 600, 1800};
    private boolean brightnessAuto = true;
    private int brightness = 30;
    /**
     * Last sleep time picked in the dialog; the same value is written to theProfile immediately.
     */
    private int timeToSleep = 0;
    private int wifi = 2;
    private boolean bluetooth = false;
    private boolean autoSync = true;
    private boolean silence = false;
    private boolean vibrate = true;
    private boolean vibrateOnTouch = false;
    private boolean soundOnTouch = false;

    /**
     * Set once in onCreate from the intent and read by every handler to decide what is allowed.
     */
    private int actionMode = ACTION_MODE_VIEW;
    private ProfileManager profileManager = null;

    /**
     * The single profile this screen works on. Handlers change it in place, and Save or Delete
     * pass this same object to ProfileManager.
     */
    private BatteryProfile theProfile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profileManager = ProfileManager.getInstance(this);
        // Any value other than create, including an unknown one, takes the first branch and reads
        // the profile from the extras.
        actionMode = getIntent().getIntExtra(ACTION_MODE, ACTION_MODE_VIEW);
        if (actionMode != ACTION_MODE_CREATE) {
            theProfile = getIntent().getExtras().getParcelable(SOURCE_PROFILE);
        } else {
            // A new profile gets its id from ProfileManager here, before it is saved, so Save
            // hands over a profile that already has an id.
            theProfile = new BatteryProfile();
            theProfile.setId(profileManager.getNextProfileId());
        }
        // The layout must be set before ButterKnife.bind, since every binding is required and
        // fails if its view is not found.
        setContentView(R.layout.activity_battery_profile_edit);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing here rather than in onCreate also refreshes the rows each time the screen
        // comes back to the foreground.
        displayProfile();
    }

    /**
     * Writes every value of theProfile into the row texts and switches, then adjusts enabled
     * state, visibility and text for the current mode. It must run after the views are bound.
     */
    private void displayProfile() {
        // Only view mode checks for a missing profile; it shows a toast and finishes.
        if ((actionMode == ACTION_MODE_VIEW) && (theProfile == null)) {
            Toast.makeText(this, "Wrong profile parameter...", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (theProfile != null) {
                // Only the three predefined ids change the title here. Any other id keeps the
                // layout's title unless create mode sets it below.
                if (theProfile.getId() == BatteryProfile.PROFILE_PREDEFINE_DEFAULT) {
                    tvTitle.setText(getString(R.string.profile_default));
                } else if (theProfile.getId() == BatteryProfile.PROFILE_PREDEFINE_LONGLIFE) {
                    tvTitle.setText(getString(R.string.profile_longlife));
                } else if (theProfile.getId() == BatteryProfile.PROFILE_PREDEFINE_SLEEP) {
                    tvTitle.setText(getString(R.string.profile_sleep));
                }
            }

            StringBuilder sb = new StringBuilder();
            // Builds the brightness text. For example, an automatic profile at 30 gives the auto
            // label, a space and 30%, while a manual one gives a space and 30%.
            sb.append(theProfile.isBrightnessAuto() ? getString(R.string.status_auto) : "");
            sb.append(" ").append(theProfile.getBrightness() + "%");
            tvBrightness.setText(sb.toString());
            // Sleep is shown as the stored number followed by the seconds string, for example 60
            // and that string.
            tvSleep.setText(theProfile.getSleep() + getString(R.string.second));
            // Wi-Fi is shown as its raw integer here; create mode replaces it with an on or off
            // label below.
            tvWifi.setText(theProfile.getWifi() + "");
            tvBluetooth.setText(theProfile.isBluetooth() ? getString(R.string.status_on) : getString(R.string.status_off));
            tvAutosync.setText(theProfile.isAutoSync() ? getString(R.string.status_on) : getString(R.string.status_off));
            tvSilence.setText(theProfile.isSilence() ? getString(R.string.status_on) : getString(R.string.status_off));
            tvVibration.setText(theProfile.isVibration() ? getString(R.string.status_on) : getString(R.string.status_off));
            tvVibrationTouch.setText(theProfile.isVibOnTouch() ? getString(R.string.status_on) : getString(R.string.status_off));
            tvSoundTouch.setText(theProfile.isSoundOnTouch() ? getString(R.string.status_on) : getString(R.string.status_off));

            switchBluetooth.setChecked(theProfile.isBluetooth());
            switchAutosync.setChecked(theProfile.isAutoSync());
            switchSilence.setChecked(theProfile.isSilence());
            switchVibration.setChecked(theProfile.isVibration());
            switchVibrationTouch.setChecked(theProfile.isVibOnTouch());
            switchSoundTouch.setChecked(theProfile.isSoundOnTouch());

            // View mode only dims the labels here; onProfileItemClick also returns early in this
            // mode, so no row can change the profile.
            if (actionMode == ACTION_MODE_VIEW) {
                labelProfileBrightness.setEnabled(false);
                labelProfileSleep.setEnabled(false);
                labelProfileWifi.setEnabled(false);
                labelProfileBluetooth.setEnabled(false);
                labelProfileAutosync.setEnabled(false);

                labelProfileSilence.setEnabled(false);
                labelProfileVibration.setEnabled(false);
                labelProfileVibrationTouch.setEnabled(false);
                labelProfileSoundTouch.setEnabled(false);
            } else if (actionMode == ACTION_MODE_EDIT) {
                switchBluetooth.setChecked(theProfile.isBluetooth());
                switchAutosync.setChecked(theProfile.isAutoSync());
                switchSilence.setChecked(theProfile.isSilence());
                switchVibration.setChecked(theProfile.isVibration());
                switchVibrationTouch.setChecked(theProfile.isVibOnTouch());
                switchSoundTouch.setChecked(theProfile.isSoundOnTouch());

                llProfileAction.setVisibility(View.VISIBLE);
            } else if (actionMode == ACTION_MODE_CREATE) {
                tvSleep.setText("30秒");
                // In create mode Wi-Fi reads off when the stored value is 0 and on for any other
                // value, such as 2.
                tvWifi.setText(theProfile.getWifi() == 0 ? getString(R.string.status_off) : getString(R.string.status_on));

                llProfileName.setVisibility(View.VISIBLE);
                llProfileAction.setVisibility(View.VISIBLE);
                // Create mode always uses the custom title, overriding any predefined-id title set
                // above.
                tvTitle.setText(getString(R.string.modeCustom));
            }
            // Edit and create modes show the six switches that Save reads.
            if (actionMode == ACTION_MODE_EDIT || actionMode == ACTION_MODE_CREATE) {
                switchBluetooth.setVisibility(View.VISIBLE);
                switchAutosync.setVisibility(View.VISIBLE);
                switchSilence.setVisibility(View.VISIBLE);
                switchVibration.setVisibility(View.VISIBLE);
                switchVibrationTouch.setVisibility(View.VISIBLE);
                switchSoundTouch.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.rl_profile_brightness, R.id.rl_profile_sleep, R.id.rl_profile_wifi, R.id.rl_profile_bluetooth, R.id.rl_profile_autosync
            , R.id.rl_profile_silence, R.id.rl_profile_vibration, R.id.rl_profile_vibration_touch, R.id.rl_profile_sound_touch
    })
    void onProfileItemClick(ViewGroup viewGroup) {
        if (actionMode == ACTION_MODE_VIEW) {
            return;
        }
        // Only edit mode reacts to row clicks. In create mode nothing happens here, and Save later
        // reads the switches directly.
        if (actionMode == ACTION_MODE_EDIT) {
            switch (viewGroup.getId()) {
                case R.id.rl_profile_brightness:
                    break;
                case R.id.rl_profile_sleep:
                    // Picking a sleep time opens a list dialog; this is reachable only in edit
                    // mode.
                    new MaterialDialog.Builder(this)
                            .title("Sleep")
                            .items(R.array.time_to_sleep)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                    // The picked position indexes timeToSleeps; for example
                                    // position 0 gives 15, which is stored in the profile and
                                    // shown with the seconds string.
                                    timeToSleep = timeToSleeps[position];
                                    theProfile.setSleep(timeToSleep);
                                    tvSleep.setText(timeToSleep + getString(R.string.second));
                                }
                            })
                            .show();
                    break;
                case R.id.rl_profile_wifi:
                    break;
                // Each switch row reads its switch at click time and copies the state into the
                // profile; the brightness and Wi-Fi rows do nothing.
                case R.id.rl_profile_bluetooth:
                    theProfile.setBluetooth(switchBluetooth.isChecked());
                    break;
                case R.id.rl_profile_autosync:
                    theProfile.setAutoSync(switchAutosync.isChecked());
                    break;
                case R.id.rl_profile_silence:
                    theProfile.setSilence(switchSilence.isChecked());
                    break;
                case R.id.rl_profile_vibration:
                    theProfile.setVibration(switchVibration.isChecked());
                    break;
                case R.id.rl_profile_vibration_touch:
                    theProfile.setVibOnTouch(switchVibrationTouch.isChecked());
                    break;
                case R.id.rl_profile_sound_touch:
                    theProfile.setSoundOnTouch(switchSoundTouch.isChecked());
                    break;
            }
        }
    }

    @OnClick(R.id.btn_back)
    void onPageBack() {
        onBackPressed();
    }

    @OnClick({R.id.btn_profile_save, R.id.btn_profile_cancel, R.id.btn_profile_del})
    void onProfileEdit(Button button) {
        // The three buttons share this handler and are told apart by id; any other id does
        // nothing.
        switch (button.getId()) {
            case R.id.btn_profile_save:
                String strName = etName.getEditableText().toString();
                // Only create mode shows the name row, so only there can the name be empty.
                if (actionMode == ACTION_MODE_CREATE && (strName == null || strName.equals(""))) {
                    // An empty name in create mode leaves the screen open without saving.
                    Toast.makeText(BatteryProfileEditActivity.this, "Profile name is empty.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(TAG, "Save profile ...");
                // Create mode copies the typed name into the profile; both modes copy the six
                // switches before saving.
                if (actionMode == ACTION_MODE_CREATE) {
                    theProfile.setName(strName);
                }
                if (actionMode == ACTION_MODE_CREATE || actionMode == ACTION_MODE_EDIT) {
                    theProfile.setBluetooth(switchBluetooth.isChecked());
                    theProfile.setAutoSync(switchAutosync.isChecked());
                    theProfile.setSilence(switchSilence.isChecked());
                    theProfile.setVibration(switchVibration.isChecked());
                    theProfile.setVibOnTouch(switchVibrationTouch.isChecked());
                    theProfile.setSoundOnTouch(switchSoundTouch.isChecked());
                    // The profile, already changed in place, is handed to ProfileManager. In view
                    // mode nothing is saved and Save only closes the screen.
                    profileManager.updateCustomizedProfile(theProfile);
                }
                finish();
                break;
            case R.id.btn_profile_cancel:
                finish();
                break;
            case R.id.btn_profile_del:
                // Delete calls ProfileManager with the current profile in every mode, including a
                // new profile in create mode, then closes the screen.
                profileManager.delCustomizedProfile(theProfile);
                finish();
                break;
        }
    }

    /**
     * Returns true without checking any field.
     */
    private boolean validateFields() {
        return true;
    }
}
