/*
 * Shows and edits the battery saver settings: an on/off switch, a charging switch, a percentage
 * seek bar, and a low profile and a recover profile. onCreate loads the stored values from gPref
 * and builds the list of profile names, and onResume draws them through displaySaver and attaches
 * the seek bar listener. Each control writes its change back to gPref at once, and the on/off
 * switch also enables or greys out the dependent controls. The profile rows open a single-choice
 * dialog over profileNames, whose positions match those in listProfiles.
 */
package com.evralix.batterydoctor.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evralix.batterydoctor.R;
import com.evralix.batterydoctor.base.BDConfig;
import com.evralix.batterydoctor.base.BaseActivity;
import com.evralix.batterydoctor.profile.BatteryProfile;
import com.evralix.batterydoctor.profile.ProfileManager;

import java.util.List;

public class BatterySaverActivity extends BaseActivity {

    private static final String TAG = BatterySaverActivity.class.getSimpleName();

    //============================ U I ====================================
    @Bind(R.id.switch_battery_saver)
    SwitchCompat switchBatterySaver;
    @Bind(R.id.switch_battery_saver_charging)
    SwitchCompat switchBatterySaverCharging;
    @Bind(R.id.sb_saver_percent)
    SeekBar sbSaverPercent;

    @Bind(R.id.label_saver_percent)
    TextView labelSaverPercent;
    @Bind(R.id.tv_saver_low_profile)
    TextView tvSaverLowProfile;
    @Bind(R.id.tv_saver_recover_profile)
    TextView tvSaverRecoverProfile;
    @Bind(R.id.label_saver_low)
    TextView labelSaverLow;
    @Bind(R.id.label_saver_recover)
    TextView labelSaverRecover;
    @Bind(R.id.label_saver_charging)
    TextView labelSaverCharging;


    //============================ D A T A ====================================
    private boolean saverOnoff = false;
    /**
     * These fields mirror the stored switch states; onConfigChange updates each field together
     * with gPref.
     */
    private boolean saverOnoffCharging = false;
    /**
     * Loaded once in onCreate with a default of 20; the seek bar listener writes to gPref but
     * leaves this field unchanged.
     */
    private int saverOnPower = 0;   // 0-100 : int

    private ProfileManager profileManager = null;
    /**
     * listProfiles and profileNames are parallel, so index i of one matches index i of the other
     * and a dialog position can index listProfiles directly.
     */
    private List<BatteryProfile> listProfiles = null;
    /**
     * The two chosen profiles, looked up by their stored ids; displaySaver dereferences both, so
     * they must be non-null before onResume runs.
     */
    private BatteryProfile lowProfile = null;
    private BatteryProfile recoverProfile = null;
    private String[] profileNames = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_battery_saver);

        // bind the annotated views and click handlers
        ButterKnife.bind(this);

        // 1. profile manager...
        profileManager = ProfileManager.getInstance(this);

        // 2. load the saved saver settings
        saverOnoff = gPref.getBoolean(BDConfig.KEY_SAVER_ONOFF, false);
        saverOnoffCharging = gPref.getBoolean(BDConfig.KEY_SAVER_CHARGING, false);
        // Defaults apply only when nothing was stored: saver off, charging switch off, 20 percent.
        saverOnPower = gPref.getInt(BDConfig.KEY_SAVER_ON_POWER, 20);

        // Profiles are stored by id; without a stored choice, the low profile falls back to
        // PROFILE_PREDEFINE_LONGLIFE and the recover profile to PROFILE_PREDEFINE_DEFAULT.
        lowProfile = profileManager.getProfile(gPref.getInt(BDConfig.KEY_SAVER_LOW_PROFILE, BatteryProfile.PROFILE_PREDEFINE_LONGLIFE));
        recoverProfile = profileManager.getProfile(gPref.getInt(BDConfig.KEY_SAVER_RECOVER_PROFILE, BatteryProfile.PROFILE_PREDEFINE_DEFAULT));

        // The profile list and names are read once here, so later profile changes are seen only
        // when the activity is created again.
        listProfiles = profileManager.getAllProfiles(3);
        profileNames = new String[listProfiles.size()];
        for (int i = 0; i < listProfiles.size(); i++) {
            BatteryProfile bp = listProfiles.get(i);
            profileNames[i] = bp.getName();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // displaySaver runs before the listener below is attached, so on the first resume its
        // setProgress call does not reach that listener.
        displaySaver();

        // sb...
        sbSaverPercent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With the bar at 35, the label reads the BatterySaverSetValue string followed by
                // 35%, and 35 is committed under KEY_SAVER_ON_POWER.
                labelSaverPercent.setText(getResources().getString(R.string.BatterySaverSetValue) + sbSaverPercent.getProgress() + "%");
                // Save the user's setting into preference
                gPref.edit().putInt(BDConfig.KEY_SAVER_ON_POWER, sbSaverPercent.getProgress()).commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        labelSaverLow.setEnabled(saverOnoff);
    }

    /**
     * Pushes the field values into the widgets. When the saver is off, the seek bar, labels and
     * charging switch are disabled and drawn in tvBtpTitle; when it is on, they are enabled and
     * drawn in white. The main switch is never disabled here, so the saver can always be turned
     * back on.
     */
    private void displaySaver() {
        switchBatterySaver.setChecked(saverOnoff);
        switchBatterySaverCharging.setChecked(saverOnoffCharging);
        sbSaverPercent.setProgress(saverOnPower);
        labelSaverPercent.setText(getResources().getString(R.string.BatterySaverSetValue) + sbSaverPercent.getProgress() + "%");

        if (lowProfile.getId() == BatteryProfile.PROFILE_PREDEFINE_DEFAULT) {
            tvSaverLowProfile.setText(getString(R.string.modeSave));
            tvSaverRecoverProfile.setText(getString(R.string.modeSave));
        } else if (lowProfile.getId() == BatteryProfile.PROFILE_PREDEFINE_LONGLIFE) {
            tvSaverLowProfile.setText(getString(R.string.modeLong));
            tvSaverRecoverProfile.setText(getString(R.string.modeLong));
        } else {
            tvSaverLowProfile.setText(getString(R.string.modeSleep));
            tvSaverRecoverProfile.setText(getString(R.string.modeSleep));
        }

        tvSaverLowProfile.setText(lowProfile.getName());
        tvSaverRecoverProfile.setText(recoverProfile.getName());

        if (saverOnoff) {
            sbSaverPercent.setEnabled(true);
            labelSaverLow.setEnabled(true);
            labelSaverRecover.setEnabled(true);
            labelSaverCharging.setEnabled(true);
            labelSaverPercent.setEnabled(true);
            switchBatterySaverCharging.setEnabled(true);


            labelSaverLow.setTextColor(getResources().getColor(R.color.white));
            labelSaverRecover.setTextColor(getResources().getColor(R.color.white));
            labelSaverCharging.setTextColor(getResources().getColor(R.color.white));
            labelSaverPercent.setTextColor(getResources().getColor(R.color.white));
            tvSaverLowProfile.setTextColor(getResources().getColor(R.color.white));
            tvSaverRecoverProfile.setTextColor(getResources().getColor(R.color.white));
        } else {
            sbSaverPercent.setEnabled(false);
            labelSaverLow.setEnabled(false);
            labelSaverRecover.setEnabled(false);
            labelSaverCharging.setEnabled(false);
            labelSaverPercent.setEnabled(false);
            switchBatterySaverCharging.setEnabled(false);

            labelSaverLow.setTextColor(getResources().getColor(R.color.tvBtpTitle));
            labelSaverRecover.setTextColor(getResources().getColor(R.color.tvBtpTitle));
            labelSaverCharging.setTextColor(getResources().getColor(R.color.tvBtpTitle));
            labelSaverPercent.setTextColor(getResources().getColor(R.color.tvBtpTitle));
            tvSaverLowProfile.setTextColor(getResources().getColor(R.color.tvBtpTitle));
            tvSaverRecoverProfile.setTextColor(getResources().getColor(R.color.tvBtpTitle));
        }
    }

    //=========================================================
    //  UI Operation
    //=========================================================
    @OnClick(R.id.btn_back)
    void onPageBack() {
        onBackPressed();
    }

    @OnClick({R.id.switch_battery_saver, R.id.switch_battery_saver_charging})
    void onConfigChange(SwitchCompat switcher) {

        // The clicked switch's id picks which setting is changed.
        switch (switcher.getId()) {
            case R.id.switch_battery_saver:
                // The click has already toggled the switch before this listener runs, so isChecked
                // is the new state; displaySaver then updates the dependent controls to match it.
                saverOnoff = switchBatterySaver.isChecked();
                gEditor.putBoolean(BDConfig.KEY_SAVER_ONOFF, saverOnoff).commit();
                displaySaver();
                break;
            case R.id.switch_battery_saver_charging:
                // The charging switch only saves its state; nothing else on screen depends on it
                // here.
                saverOnoffCharging = switchBatterySaverCharging.isChecked();
                gEditor.putBoolean(BDConfig.KEY_SAVER_CHARGING, saverOnoffCharging).commit();
                break;
        }
    }

    @OnClick({R.id.rl_saver_power, R.id.rl_saver_low, R.id.rl_saver_recover, R.id.rl_saver_charging})
    void switchToProfileOnLow(View view) {

        // While the saver is off, all four rows are blocked with a short toast.
        if (!saverOnoff) {
            Toast.makeText(this, "Turn on the saver...", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only rl_saver_low and rl_saver_recover open a dialog; rl_saver_power and
        // rl_saver_charging match neither branch and do nothing more.
        int selectIn = 0;
        if (view.getId() == R.id.rl_saver_low) {
            // Finds the current profile's position by name to preselect it. With names A, B, C and
            // a low profile named B, the loop breaks at 1; if no name matches, selectIn ends equal
            // to profileNames.length.
            for (selectIn = 0; selectIn < profileNames.length; selectIn++) {
                if (TextUtils.equals(lowProfile.getName(), profileNames[selectIn]))
                    break;
            }

            new MaterialDialog.Builder(this).title(getString(R.string.switch_to))
                    .items(profileNames).titleColor(getResources().getColor(R.color.darker_gray)).itemsColor(getResources().getColor(R.color.white))
                    .itemsGravity(GravityEnum.START).backgroundColor(getResources().getColor(R.color.bgPurple))
                    .dividerColor(getResources().getColor(R.color.list_divider))
                    .itemsCallbackSingleChoice(selectIn, new MaterialDialog.ListCallbackSingleChoice() {
                        // which is a position in profileNames and therefore in listProfiles; the
                        // choice is shown at once and committed to gPref by profile id.
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                            // 1. get the selected profile...
                            lowProfile = listProfiles.get(which);
                            // 2. show it...
                            tvSaverLowProfile.setText(lowProfile.getName());
                            // 3. store then app exit...
                            gPref.edit().putInt(BDConfig.KEY_SAVER_LOW_PROFILE, lowProfile.getId()).commit();

                            return true;
                        }
                    }).show();
        } else if (view.getId() == R.id.rl_saver_recover) {
            // Same name lookup as for the low profile, matched against recoverProfile.
            for (selectIn = 0; selectIn < profileNames.length; selectIn++) {
                if (TextUtils.equals(recoverProfile.getName(), profileNames[selectIn]))
                    break;
            }

            new MaterialDialog.Builder(this).title(getString(R.string.switch_to))
                    .items(profileNames).titleColor(getResources().getColor(R.color.darker_gray)).itemsColor(getResources().getColor(R.color.white))
                    .itemsGravity(GravityEnum.START).backgroundColor(getResources().getColor(R.color.bgPurple))
                    .dividerColor(getResources().getColor(R.color.list_divider))
                    .itemsCallbackSingleChoice(selectIn, new MaterialDialog.ListCallbackSingleChoice() {
                        // Mirrors the low-profile callback but updates recoverProfile, its label
                        // and KEY_SAVER_RECOVER_PROFILE.
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                            // 1. get the selected profile...
                            recoverProfile = listProfiles.get(which);
                            // 2. show it...
                            tvSaverRecoverProfile.setText(recoverProfile.getName());
                            // 3. store then app exit...
                            gPref.edit().putInt(BDConfig.KEY_SAVER_RECOVER_PROFILE, recoverProfile.getId()).commit();

                            return true;
                        }
                    }).show();
        }
    }
}
