/*
 * Shows the home mode tab: a summary card with the charge level, an estimated time left and the
 * active profile, above a fixed three-row list for profiles, saver and schedule, where each row
 * opens its settings screen. onCreate registers a battery receiver and fetches the profile and
 * schedule manager singletons. onCreateView binds the views and sets the list adapter. onResume
 * inflates a fresh card and refreshes the rows. The receiver only rewrites the card's text through
 * displayModeCard, which looks up views inside the card that displayCardOnTop placed in modeCard.
 * Both the card and the rows read shared state from gBattery and gPref.
 */
package com.evralix.batterydoctor.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evralix.batterydoctor.BatteryAction;
import com.evralix.batterydoctor.R;
import com.evralix.batterydoctor.activity.BatteryProfilesActivity;
import com.evralix.batterydoctor.activity.BatterySaverActivity;
import com.evralix.batterydoctor.activity.BatteryScheduleActivity;
import com.evralix.batterydoctor.base.BDConfig;
import com.evralix.batterydoctor.base.BaseFragment;
import com.evralix.batterydoctor.bean.DevicePowerProfile;
import com.evralix.batterydoctor.profile.BatteryProfile;
import com.evralix.batterydoctor.profile.ProfileManager;
import com.evralix.batterydoctor.schedule.BatterySchedule;
import com.evralix.batterydoctor.schedule.ScheduleManager;

import java.text.DecimalFormat;

public class ModeFragment extends BaseFragment{
    /**
     * Set in onCreate; the id of its active profile picks the card title and the chip colours.
     */
    private ProfileManager profileManager = null;	
    private ScheduleManager scheduleManager = null;
    private ModeFragAdapter modeAdapter;
    private ModeFragmentReceiver modeFragReceiver;
    /**
     * Pads schedule hours and minutes to at least two digits, so 7 formats as "07" and 30 as "30".
     */
    private DecimalFormat df = new DecimalFormat("#00");

    /**
     * Indexed by list position: 0 profiles, 1 saver, 2 schedule; getView reads entry i for row i,
     * and itemIntro below follows the same order.
     */
    private int[] itemTitle = new int[]{R.string.profile_title,R.string.saver_title,R.string.schedule_title};
    private int[] itemIntro = new int[]{R.string.profile_intro,R.string.saver_intro,R.string.schedule_intro};

    /**
     * Filled by the generated ViewBinder during ButterKnife.bind in onCreateView; package-private
     * so that binder can assign them.
     */
    @Bind(R.id.rl_mode_card) ViewGroup modeCard;
    @Bind(R.id.list_mode_frag)  ListViewCompat listModeFrag;

    public static ModeFragment newInstance() {
        Bundle args = new Bundle();

        ModeFragment fragment = new ModeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ModeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both the system battery broadcast and the app's own battery action lead to the same
        // redraw in ModeFragmentReceiver.
        IntentFilter filterPower = new IntentFilter();
        filterPower.addAction(Intent.ACTION_BATTERY_CHANGED);
        filterPower.addAction(BatteryAction.ACTION_BATTERY_CHANGE);

        modeFragReceiver = new ModeFragmentReceiver();
        // Registered on the context for the fragment's whole lifetime and paired with the
        // unregister in onDestroy.
        getContext().registerReceiver(modeFragReceiver, filterPower);

        profileManager = ProfileManager.getInstance(getContext());
        scheduleManager = ScheduleManager.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.frag_home_mode, container, false);
        // Must run before listModeFrag is used on the next lines, since binding is what assigns
        // it.
        ButterKnife.bind(this, v);

        modeAdapter = new ModeFragAdapter(getContext());
        listModeFrag.setAdapter(modeAdapter);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card is rebuilt on every resume so a level or profile change made in another screen
        // shows on return. notifyDataSetChanged then re-runs getView so the three rows reread
        // their preferences.
        displayCardOnTop();
        modeAdapter.notifyDataSetChanged();
    }

    // display mode card on top
    private void displayCardOnTop(){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins on LayoutParams are in pixels, so this is 20 px on each side whatever the screen
        // density.
        lp.setMargins(20, 20, 20, 20);
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int curPowerValue =  gBattery.getLevel();
        // Chooses one of four card layouts by charge level: 0 to 20, 21 to 40, 41 to 60, and above
        // 60. For example, level 45 inflates summary_card_y.
        if(curPowerValue <= 20) {
            // Inflated with a null root, so the layout's own root params are dropped; that is why
            // lp is applied explicitly before the card is added.
            view = inflater.inflate(R.layout.summary_card_r,null);
        } else if(curPowerValue > 20 && curPowerValue <= 40) {
            view = inflater.inflate(R.layout.summary_card_o,null);
        } else if(curPowerValue > 40 && curPowerValue <= 60) {
            view = inflater.inflate(R.layout.summary_card_y,null);
        } else {
            view = inflater.inflate(R.layout.summary_card_g,null);
        }

        LinearLayout llMode = (LinearLayout) view.findViewById(R.id.ll_mode);
        TextView tvWifi = (TextView) view.findViewById(R.id.tv_wifi);
        TextView tvAutoSync = (TextView) view.findViewById(R.id.tv_ausy);
        TextView tvBlueTooth = (TextView) view.findViewById(R.id.tv_bluetooth);
        // The chip row shows only while profiles are switched on. Each of the three predefined
        // profile ids sets its own fixed text and colour pair per chip. Any other id leaves the
        // chips as the layout inflated them.
        if (gPref.getBoolean(BDConfig.KEY_BATTERY_PROFILES_ONOFF, false)) {
            llMode.setVisibility(View.VISIBLE);
            if(profileManager.getActProfile().getId() == BatteryProfile.PROFILE_PREDEFINE_DEFAULT) {
                tvWifi.setText(getResources().getString(R.string.wifi));
                tvWifi.setTextColor(getResources().getColor(R.color.summaryCardTvBlue));
                tvWifi.setBackgroundColor(getResources().getColor(R.color.summaryCardBgBlue));
                tvAutoSync.setText(getResources().getString(R.string.autoSync));
                tvAutoSync.setTextColor(getResources().getColor(R.color.summaryCardTvBlue));
                tvAutoSync.setBackgroundColor(getResources().getColor(R.color.summaryCardBgBlue));
                tvBlueTooth.setText(getResources().getString(R.string.bluetooth));
                tvBlueTooth.setTextColor(getResources().getColor(R.color.summaryCardTvOrange));
                tvBlueTooth.setBackgroundColor(getResources().getColor(R.color.summaryCardBgOrange));
            } else if (profileManager.getActProfile().getId() == BatteryProfile.PROFILE_PREDEFINE_LONGLIFE) {
                tvWifi.setText(getResources().getString(R.string.wifi));
                tvWifi.setTextColor(getResources().getColor(R.color.summaryCardTvOrange));
                tvWifi.setBackgroundColor(getResources().getColor(R.color.summaryCardBgOrange));
                tvAutoSync.setText(getResources().getString(R.string.autoSync));
                tvAutoSync.setTextColor(getResources().getColor(R.color.summaryCardTvOrange));
                tvAutoSync.setBackgroundColor(getResources().getColor(R.color.summaryCardBgOrange));
                tvBlueTooth.setText(getResources().getString(R.string.bluetooth));
                tvBlueTooth.setTextColor(getResources().getColor(R.color.summaryCardTvOrange));
                tvBlueTooth.setBackgroundColor(getResources().getColor(R.color.summaryCardBgOrange));
            } else if (profileManager.getActProfile().getId() == BatteryProfile.PROFILE_PREDEFINE_SLEEP) {
                tvWifi.setText(getResources().getString(R.string.wifi));
                tvWifi.setTextColor(getResources().getColor(R.color.summaryCardTvOrange));
                tvWifi.setBackgroundColor(getResources().getColor(R.color.summaryCardBgOrange));
                tvAutoSync.setText(getResources().getString(R.string.autoSync));
                tvAutoSync.setTextColor(getResources().getColor(R.color.summaryCardTvBlue));
                tvAutoSync.setBackgroundColor(getResources().getColor(R.color.summaryCardBgBlue));
                tvBlueTooth.setText(getResources().getString(R.string.bluetooth));
                tvBlueTooth.setTextColor(getResources().getColor(R.color.summaryCardTvOrange));
                tvBlueTooth.setBackgroundColor(getResources().getColor(R.color.summaryCardBgOrange));
            }
        } else {
            llMode.setVisibility(View.GONE);
        }

        // The card is laid out to the card container's width with the 20 px margins set above.
        view.setLayoutParams(lp);
        // Old card is removed first so each resume replaces the card instead of stacking another
        // one.
        modeCard.removeAllViews();
        modeCard.addView(view);
        // Fills title, level and time-left text into the card that was just added, since
        // displayModeCard searches modeCard for them.
        displayModeCard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; unregistering a receiver that was never
        // registered would throw.
        getContext().unregisterReceiver(modeFragReceiver);
    }

    /**
     * Inner, non-static class so onReceive can call displayModeCard on the owning fragment.
     */
    class ModeFragmentReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED) || intent.getAction().equals(BatteryAction.ACTION_BATTERY_CHANGE)) {
                displayModeCard();
            }
        }
    }

    /**
     * Fixed three-row adapter; getItem and getItemId simply return the position, and all row
     * content comes from gPref and the managers.
     */
    private class ModeFragAdapter extends BaseAdapter {
        private static final int MODE_NUMBERS = 3;
        private LayoutInflater inflater;
        private Context context;

        public ModeFragAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return MODE_NUMBERS;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A recycled row is reused as is. Every case below sets title, description and status,
            // so no stale text carries over from another position.
            if (view == null) {
                view = inflater.inflate(R.layout.item_mode_fragment, null);
            }

            TextView tvModeTitle  = (TextView)view.findViewById(R.id.item_mode_title);
            TextView tvModeDesc   = (TextView)view.findViewById(R.id.item_mode_desc);
            TextView tvModeStatus = (TextView)view.findViewById(R.id.item_mode_status);

            switch (position) {
                case 0:
                    tvModeTitle.setText(getString(itemTitle[0]));
                    tvModeDesc.setText(getString(itemIntro[0]));
                    if(gPref.getBoolean(BDConfig.KEY_BATTERY_PROFILES_ONOFF, false)){
                        tvModeStatus.setText(R.string.enable);
                    } else {
                        tvModeStatus.setText(R.string.disable);
                    }
                    break;
                case 1:
                    tvModeTitle.setText(getString(itemTitle[1]));
                    // With the saver on, the description is built from the stored threshold and
                    // profile id instead of the intro string.
                    if(gPref.getBoolean(BDConfig.KEY_SAVER_ONOFF, false)) {
                        tvModeStatus.setText(R.string.enable);
                        StringBuilder sb = new StringBuilder();
                        // Shows the stored profile id number, not a profile name. With the
                        // defaults this reads "When the battery is lower than 20%, switch to
                        // 1001".
                        sb.append("When the battery is lower than ")
                                .append(gPref.getInt(BDConfig.KEY_SAVER_ON_POWER,20)).append("%,")
                                .append(" switch to ")
                                .append(gPref.getInt(BDConfig.KEY_SAVER_LOW_PROFILE, BatteryProfile.PROFILE_PREDEFINE_LONGLIFE));
                        tvModeDesc.setText(sb.toString());
                    } else {
                        tvModeStatus.setText(R.string.disable);
                        tvModeDesc.setText(getString(itemIntro[1]));
                    }
                    break;
                case 2:
                    tvModeTitle.setText(getString(itemTitle[2]));
                    tvModeDesc.setText(getString(itemIntro[2]));
                    // No stored id means no schedule is active; any stored id, 0 included,
                    // reads the schedule from ScheduleManager.
                    if(!gPref.contains(BDConfig.KEY_SCHEDULE_ACTIVE_ID)) {
                        tvModeStatus.setText(R.string.disable);
                        tvModeDesc.setText(getString(itemIntro[2]));
                    } else {
                        tvModeStatus.setText(R.string.enable);
                        // Builds a line like "From 07:05 to 22:30 switch to" plus the profile name
                        // for a schedule from 7:05 to 22:30, with df padding each part.
                        BatterySchedule bs = scheduleManager.getActiveSchedule();
                        StringBuilder sb = new StringBuilder();
                        sb.append("From ").append(df.format(bs.getStartHour())).append(":").append(df.format(bs.getStartMin())).append(" to ")
                                .append(df.format(bs.getEndHour())).append(":").append(df.format(bs.getEndMin()));
                        sb.append(" switch to ").append(bs.getProfileInName());
                        tvModeDesc.setText(sb.toString());
                    }
                    break;
            }

            // A new listener is set on every bind. It captures the final position, so a recycled
            // row opens the screen for the row it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (position) {
                        case 0:
                            Intent intent0 = new Intent(getContext(), BatteryProfilesActivity.class);
                            startActivity(intent0);
                            break;
                        case 1:
                            Intent intent1 = new Intent(getContext(), BatterySaverActivity.class);
                            startActivity(intent1);
                            break;
                        case 2:
                            Intent intent2 = new Intent(getContext(), BatteryScheduleActivity.class);
                            startActivity(intent2);
                            break;
                    }
                }
            });

            return view;
        }
    }


    /**
     * Title is modeSave for the default profile and modeLong for the long-life profile. Any other
     * id, not just the sleep id, gives modeSleep. With profiles off the title is empty.
     */
    private void displayModeCard() {
        TextView tvCardTitle = (TextView)modeCard.findViewById(R.id.tv_card_title);
        if(gPref.getBoolean(BDConfig.KEY_BATTERY_PROFILES_ONOFF, false)){
            if(profileManager.getActProfile().getId() == BatteryProfile.PROFILE_PREDEFINE_DEFAULT) {
                tvCardTitle.setText(getString(R.string.modeSave));
            } else if(profileManager.getActProfile().getId() == BatteryProfile.PROFILE_PREDEFINE_LONGLIFE) {
                tvCardTitle.setText(getString(R.string.modeLong));
            } else {
                tvCardTitle.setText(getString(R.string.modeSleep));
            }
        } else {
            tvCardTitle.setText("");
        }

        TextView tvCardPower = (TextView)modeCard.findViewById(R.id.summary_card_power);
        // For level 85 this is "85% " plus the power label, so indexOf finds the label at index 4
        // and the span enlarges characters 0 to 3 to 25 dp.
        String strCardPower = gBattery.getLevel() + "% " + getString(R.string.power);
        SpannableString spanCardPower = new SpannableString(strCardPower);
        spanCardPower.setSpan(new AbsoluteSizeSpan(25, true), 0,strCardPower.indexOf(getString(R.string.power)),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCardPower.setText(spanCardPower);

        TextView tvCardRest = (TextView)modeCard.findViewById(R.id.summary_card_rest);
        // Remaining charge is capacity times level over scale. The double cast keeps level/scale
        // from being integer division, which would give 0 for any level below scale. For example,
        // 3000 × 50/100 = 1500.
        double curBattery = gBattery.getCapacity() * ((double) gBattery.getLevel() / gBattery.getScale());
        DevicePowerProfile powerProfile = DevicePowerProfile.getInstance();
        // Estimated draw is idle CPU plus Wi-Fi on plus half the full-screen figure. Left minutes
        // are charge over draw times 60; for example, 1500 / 300 × 60 = 300 minutes.
        double curConsumeProfile = powerProfile.getCpuIdle() + powerProfile.getWifiOn() + powerProfile.getScreenFull() / 2.0;
        double leftMins = (curBattery / curConsumeProfile) * 60.0;
        // The int cast binds before the division, so 300 minutes gives 300/60 = 5 hours and 300%60
        // = 0 minutes.
        String strCardRest = (int) leftMins / 60 + getString(R.string.time_hour)+(int)leftMins%60+getString(R.string.time_min)
                + " "+getString(R.string.time_remain);
        SpannableString spanCardRest = new SpannableString(strCardRest);
        spanCardRest.setSpan(new AbsoluteSizeSpan(25,true), 0,strCardRest.indexOf(getString(R.string.time_hour)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second span covers the minutes number, from just after the hour label to the start
        // of the minute label; both spans use the first match of each label.
        spanCardRest.setSpan(new AbsoluteSizeSpan(25,true), strCardRest.indexOf(getString(R.string.time_hour))+getString(R.string.time_hour).length(),strCardRest.indexOf(getString(R.string.time_min)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCardRest.setText(spanCardRest);
    }

}
