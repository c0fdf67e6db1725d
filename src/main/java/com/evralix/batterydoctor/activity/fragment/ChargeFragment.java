/*
 * Shows the home tab's charging screen: the battery percent over a wave gauge, a four-step
 * charging strip, and this month's counts of full, normal and overcharge sessions, with buttons
 * that open the screen saver and the charge history. onCreate caches the shared battery info and
 * the record manager and registers on the Otto bus. onCreateView inflates and binds the views, and
 * onResume reloads the month's counts, styles the steps and redraws the status. Each
 * PowerConnectionEvent on the bus reruns the status update, and onDestroy unregisters.
 */
package com.evralix.batterydoctor.activity.fragment;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.evralix.batterydoctor.R;
import com.evralix.batterydoctor.activity.BatteryChargeHistoryActivity;
import com.evralix.batterydoctor.activity.ScreenSaverActivity;
import com.evralix.batterydoctor.activity.widget.StepsView;
import com.evralix.batterydoctor.base.BaseFragment;
import com.evralix.batterydoctor.bean.BasicBatteryInfo;
import com.evralix.batterydoctor.powermanager.ChargeRecord;
import com.evralix.batterydoctor.powermanager.ChargeRecordManager;
import com.evralix.batterydoctor.util.AppBus;
import com.evralix.batterydoctor.util.PowerConnectionEvent;

import java.util.Date;

import me.itangqi.waveloadingview.WaveLoadingView;

public class ChargeFragment extends BaseFragment {

    @Bind(R.id.wv_battery_power)
    WaveLoadingView wvBatteryPower;
    @Bind(R.id.tv_center_title)
    TextView tvCenterTitle;
    @Bind(R.id.ll_charge_steps)
    ViewGroup llChargeSteps;
    @Bind(R.id.sv_charge_steps)
    StepsView svChargeSteps;
    @Bind(R.id.tv_charge_tips)
    TextView tvChargeTips;
    @Bind(R.id.tv_charge_full)
    TextView tvChargeFull;
    @Bind(R.id.tv_charge_normal)
    TextView tvChargeNormal;
    @Bind(R.id.tv_charge_over)
    TextView tvChargeOver;

    /**
     * Shared battery object from the application; updateChargeStatus reads its status and level
     * each time but never refreshes it.
     */
    private BasicBatteryInfo batteryInfo = null;
    private ChargeRecordManager chargeMgr = null;

    /**
     * Four step labels; setCompletedPosition later uses indexes 0 to 3 on this strip.
     */
    private String[] chargeSteps = {
            "1",
            "2",
            "3",
            "4"
    };

    public static ChargeFragment newInstance() {
        Bundle args = new Bundle();

        ChargeFragment fragment = new ChargeFragment();
        // The Bundle is empty; nothing in this class reads arguments.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        batteryInfo = gApplication.getGlobalBatteryInfo();
        chargeMgr = ChargeRecordManager.getInstance(getContext());

        // Paired with unregister in onDestroy, so bus events arrive for the fragment's whole life,
        // including while it is paused.
        AppBus.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_home_charge, container, false);
        // Fills the @Bind fields from the inflated layout; onResume and updateChargeStatus rely on
        // them.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputed on every resume with the current date, so the counts update after returning
        // from the history screen or when a new month starts.
        displayChargeStatsOfMonth(new Date());

        svChargeSteps.setLabels(chargeSteps);
        svChargeSteps.setBarColorIndicator(getContext().getResources().getColor(
                R.color.white))
                .setProgressColorIndicator(getContext().getResources().getColor(
                        R.color.ltgreen))
                .drawView();

        // Runs after the steps view has its labels and colors, so the completed position is set on
        // a configured strip.
        updateChargeStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
    }

    @OnClick(R.id.btn_goto_ss)
    void gotoScreenSaver() {
        Intent intent = new Intent(getContext(), ScreenSaverActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_charge_stats)
    void gotoChargeHistory() {
        Intent intent = new Intent(getContext(), BatteryChargeHistoryActivity.class);
        startActivity(intent);
    }

    @Subscribe
    public void onPowerConnectionEvent(PowerConnectionEvent event) {
        // Refreshes only the status display; the monthly counts wait for the next resume.
        updateChargeStatus();
    }

    void updateChargeStatus() {
        // The percent text comes from gBattery, while the gauge and steps below read batteryInfo.
        String strPower = gBattery.getLevel() + "%";
        SpannableString spanPower = new SpannableString(strPower);
        // Only the digits are enlarged: for level 85 the text is "85%" and indexOf returns 2, so
        // characters 0–1 render at 60 dp and the % sign keeps the default size.
        spanPower.setSpan(new AbsoluteSizeSpan(60, true), 0, strPower.indexOf("%"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCenterTitle.setText(spanPower);

        if (batteryInfo.getStatus() == BatteryManager.BATTERY_STATUS_CHARGING) {
            wvBatteryPower.setProgressValue(batteryInfo.getLevel());
            // A ratio of 50 makes the wave move visibly only while charging; every other state
            // uses 1.
            wvBatteryPower.setAmplitudeRatio(50);
            wvBatteryPower.setBottomTitle("Charging");
            // The step follows the level: 79 marks position 0, 85 marks 1 and 100 marks 2.
            if (batteryInfo.getLevel() < 80) {
                svChargeSteps.setCompletedPosition(0);
            } else if (batteryInfo.getLevel() < 100) {
                svChargeSteps.setCompletedPosition(1);
            } else {
                svChargeSteps.setCompletedPosition(2);
            }
            llChargeSteps.setVisibility(View.VISIBLE);
        } else if (batteryInfo.getStatus() == BatteryManager.BATTERY_STATUS_DISCHARGING) {
            wvBatteryPower.setProgressValue(batteryInfo.getLevel());
            wvBatteryPower.setAmplitudeRatio(1);
            wvBatteryPower.setBottomTitle("Draining");
            llChargeSteps.setVisibility(View.INVISIBLE);
        } else if (batteryInfo.getStatus() == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            wvBatteryPower.setProgressValue(batteryInfo.getLevel());
            wvBatteryPower.setAmplitudeRatio(1);
            wvBatteryPower.setBottomTitle("Not Charging");
            llChargeSteps.setVisibility(View.INVISIBLE);
        } else if (batteryInfo.getStatus() == BatteryManager.BATTERY_STATUS_FULL) {
            wvBatteryPower.setProgressValue(batteryInfo.getLevel());
            wvBatteryPower.setAmplitudeRatio(1);
            wvBatteryPower.setBottomTitle("Battery Full");
            // A full battery marks the last step, 3, although the strip is hidden in this state.
            svChargeSteps.setCompletedPosition(3);
            llChargeSteps.setVisibility(View.INVISIBLE);
        } else {
            wvBatteryPower.setProgressValue(batteryInfo.getLevel());
            wvBatteryPower.setAmplitudeRatio(1);
            llChargeSteps.setVisibility(View.INVISIBLE);
        }
    }

    private void displayChargeStatsOfMonth(Date date) {
        // Each text is a label, a line break, then the manager's figure for that charge type in
        // the month of date.
        String strFull = getString(R.string.charge_full) + "\n" + chargeMgr.getStatsAtMonth(ChargeRecord.CHARGE_TYPE_FULL, date);
        String strNormal = getString(R.string.charge_normal) + "\n" + chargeMgr.getStatsAtMonth(ChargeRecord.CHARGE_TYPE_NORMAL, date);
        String strOver = getString(R.string.charge_overcharge) + "\n" + chargeMgr.getStatsAtMonth(ChargeRecord.CHARGE_TYPE_OVERCHARGE, date);

        tvChargeFull.setText(strFull);
        tvChargeNormal.setText(strNormal);
        tvChargeOver.setText(strOver);
    }
}
