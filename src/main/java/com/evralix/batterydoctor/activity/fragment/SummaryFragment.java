/*
 * Shows the home screen's battery summary: a coloured card with the level and estimated time left,
 * charge status and tips, temperature, voltage and remaining capacity, three usage time estimates,
 * a history graph, a device control panel and the top apps by CPU time. onCreate registers two
 * broadcast receivers that redraw parts of the screen as battery, Bluetooth and Wi-Fi state
 * changes, and onDestroy unregisters them. onResume refreshes every section from gBattery, system
 * settings and the cached app usage. An asynchronous filter copies that usage into the list the
 * usage adapter shows. Each control tap steps one setting to its next stop and shows the matching
 * icon and toast.
 */
package com.evralix.batterydoctor.activity.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.internal.os.PowerProfile;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.evralix.batterydoctor.BatteryAction;
import com.evralix.batterydoctor.BatteryApplication;
import com.evralix.batterydoctor.R;
import com.evralix.batterydoctor.activity.BatteryHomeActivity;
import com.evralix.batterydoctor.activity.BatteryInfoActivity;
import com.evralix.batterydoctor.activity.ScreenSaverActivity;
import com.evralix.batterydoctor.activity.widget.NestedListView;
import com.evralix.batterydoctor.base.BaseFragment;
import com.evralix.batterydoctor.bean.DevicePowerProfile;
import com.evralix.batterydoctor.powermanager.AliveAppInfo;
import com.evralix.batterydoctor.powermanager.BDDatabaseHelper;
import com.evralix.batterydoctor.powermanager.BatteryHistory;
import com.evralix.batterydoctor.powermanager.PowerUsageManager;
import com.evralix.batterydoctor.powermanager.Utils;
import com.evralix.batterydoctor.util.BrightnessTools;
import com.evralix.batterydoctor.util.SleepTool;
import com.evralix.batterydoctor.util.VolumeTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SummaryFragment extends BaseFragment {

    private static final String TAG = SummaryFragment.class.getName();

    static int xxx = 3;

    /**
     * The card's content is not in this layout. switchCardTheme replaces the single child of this
     * group with a freshly inflated card each time it runs.
     */
    @Bind(R.id.rl_summary_card)
    ViewGroup summaryCard;

    @Bind(R.id.tv_charge_status)
    TextView tvChargeStatus;

    @Bind(R.id.tv_charge_tips)
    TextView tvChargeTips;

    /** 屏保 */
    @Bind(R.id.btn_screen_saver)
    Button btnScreenSaver;

    /** 时间估计 */
    @Bind(R.id.list_remain1)
    NestedListView listRemain1;

    /** 电池信息 */
    @Bind(R.id.tv_battery_temp)
    TextView tvBatteryTemp;

    @Bind(R.id.tv_battery_vol)
    TextView tvBatteryVol;

    @Bind(R.id.tv_battery_capacity)
    TextView tvBatteryCapacity;

    /** 控制面板 */
    @Bind(R.id.btn_control_wifi)
    ImageButton switchWifi;
    @Bind(R.id.btn_control_bt)
    ImageButton switchBt;
    @Bind(R.id.btn_control_brightness)
    ImageButton switchBrightness;
    /**
     * Despite its name, this button shows and cycles the screen-off timeout (adjustSleepTimeOff),
     * not the screen saver.
     */
    @Bind(R.id.btn_control_lock)
    ImageButton switchScreensaver;  //进入息屏模式的时间
    @Bind(R.id.btn_control_sound)
    ImageButton switchSound;
    //Graph View
    @Bind(R.id.gv_battery_history)
    GraphView gvBatteryHistory;

    @Bind(R.id.ll_power_usage)
    LinearLayout llPowerUsage;
    @Bind(R.id.lv_power_usage)
    NestedListView listUsage;
    /**
     * Created in onCreateView, and used by onResume to start the usage filter.
     */
    private PowerUsageAdapter adapterUsage = null;
    private List<AliveAppInfo> listAppUsageBp = new ArrayList<>(); // backup最初load回来的原始数据
    /**
     * The list the usage adapter reads. publishResults refills this same instance in place, and
     * getCount shows at most its first three entries.
     */
    private List<AliveAppInfo> listAppUsage = new ArrayList<>();
    /**
     * Set in onCreateView, and read by onResume and by each usage row for the total CPU time.
     */
    private PowerUsageManager powerUsageManager = null;
    /**
     * Formats the usage percentage with two decimals, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat df = new DecimalFormat("#0.00");
    private List<AliveAppInfo> listFilteredAppUsage = new ArrayList<>();


    private PowerRemainAdapter powerRemainAdapter;

    private BatteryHomeActivity mActivity;

    /**
     * View holder for one usage row, stored in the row's tag so a recycled row skips the
     * findViewById calls.
     */
    static class VHUsage {
        ImageView appIcon;
        TextView appName;
        ProgressBar usageProgress;
        TextView usageText;
        TextView action;
    }

    /**
     * View holder for one remaining-time row, cached the same way through the row's tag.
     */
    static class VHPowerRemain {
        ImageView icon;
        TextView text;
        TextView value;
    }

    /**
     * getDefaultAdapter returns null on a device without Bluetooth, which is why every use of this
     * field checks for null first.
     */
    private BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();  // 获取蓝牙适配器
    /**
     * Fetched in onCreate and nulled in onDestroy, so Wi-Fi taps are valid only between those two
     * calls.
     */
    private WifiManager wifiManager; //wifi

    // 主界面summary刷新
    private SummaryFragmentReceiver summaryFragReceiver;
    private DeviceControlReceiver deviceReceiver;

    /**
     * Holds the "OneSave" flag that selects the card theme in switchCardTheme.
     */
    private SharedPreferences mShare;


    /**
     * The arguments bundle is empty; the fragment reads everything it needs from gBattery and
     * system services.
     */
    public static SummaryFragment newInstance() {
        Bundle args = new Bundle();
        SummaryFragment fragment = new SummaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取wifi底层服务
        wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);

        // 注册上端summary中的充电状态
        IntentFilter filterPower = new IntentFilter();
        // Of these actions, the platform's ACTION_BATTERY_CHANGED and the two custom power actions
        // lead to displayChargeStatus, and BatteryAction.ACTION_BATTERY_CHANGE leads to
        // displayBatteryInfo (see SummaryFragmentReceiver).
        filterPower.addAction(Intent.ACTION_BATTERY_CHANGED);
        filterPower.addAction(BatteryAction.ACTION_BATTERY_CHANGE);
        filterPower.addAction(BatteryAction.ACTION_POWER_ON);
        filterPower.addAction(BatteryAction.ACTION_POWER_OFF);
        summaryFragReceiver = new SummaryFragmentReceiver();
        // Registered on the context for the whole span from onCreate to onDestroy, not just while
        // the view exists. onDestroy must unregister it with the same context.
        getContext().registerReceiver(summaryFragReceiver, filterPower);

        // 注册广播，监听蓝牙开关变化  注册控制面板状态
        IntentFilter filterDevice = new IntentFilter();
        // Only the final on and off states of these broadcasts change the icons (see
        // DeviceControlReceiver). Intermediate states are ignored.
        filterDevice.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filterDevice.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        deviceReceiver = new DeviceControlReceiver();
        getContext().registerReceiver(deviceReceiver, filterDevice);

        // Built here, before any view exists, so that onCreateView can attach it to listRemain1
        // straight away.
        powerRemainAdapter = new PowerRemainAdapter(getContext());

        mShare = BatteryApplication.getInstance().getSharedPreferences();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated without being attached (false), because the fragment manager adds
        // the returned view to the container itself.
        View view = inflater.inflate(R.layout.frag_home_summary, container, false);
        // Must run before any @Bind field is touched below; until this call, every bound field is
        // still null.
        ButterKnife.bind(this, view);

        // 剩余时间
        listRemain1.setAdapter(powerRemainAdapter);


        //Initial view modify for GraphView Library
        gvBatteryHistory.setTitleColor(getResources().getColor(R.color.white));

        //set manual X bounds
        gvBatteryHistory.getViewport().setXAxisBoundsManual(true);
        // X runs from 0 to 23 and cannot scroll, so only history points whose seq lies in that
        // range are visible.
        gvBatteryHistory.getViewport().setMinX(0);
        gvBatteryHistory.getViewport().setMaxX(23);

        gvBatteryHistory.getViewport().setYAxisBoundsManual(true);
        // Y is fixed to 0–100, the range of the percent values plotted in displayBatteryHistory.
        gvBatteryHistory.getViewport().setMinY(0);
        gvBatteryHistory.getViewport().setMaxY(100);

        gvBatteryHistory.getViewport().setScrollable(false);

        //使用卡 manager和adapter
        powerUsageManager = PowerUsageManager.getInstance(getContext());
        // The usage list starts empty; onResume fills it through the adapter's filter.
        adapterUsage = new PowerUsageAdapter(getContext());
        listUsage.setAdapter(adapterUsage);


        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment must be hosted by BatteryHomeActivity: any other activity makes this cast
        // throw, and the brightness code needs mActivity for setBrightness and reStart.
        mActivity = (BatteryHomeActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        // These four refresh from current state on every resume, because the receivers only catch
        // changes while registered and do not cover brightness, volume or the timeout.
        displayChargeStatus();
        displayBatteryInfo();
        displayControlPanel();
        displayBatteryHistory();
        // Rebuilds all three remaining-time rows so that getView recomputes them from the current
        // level.
        powerRemainAdapter.notifyDataSetChanged();

        //卡片背景
        // 设置颜色
        switchCardTheme();

        //锁和声音亮度的背景色
        initSwitchBackground();

        // 第二个卡片
        listAppUsageBp = powerUsageManager.getCachedAppUsage();
        // The filter runs asynchronously: performFiltering works on a background thread over
        // listAppUsageBp, which must therefore be assigned first. publishResults then updates the
        // list on the main thread. Any argument other than "SYS" selects user apps.
        adapterUsage.getFilter().filter("USR");  // 用户状态过滤
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate on getContext(), and they must be
        // unregistered here to avoid leaking the fragment.
        getContext().unregisterReceiver(summaryFragReceiver);
        getContext().unregisterReceiver(deviceReceiver);
        // Dropped after the receivers are gone, so switchWifi must not run after onDestroy.
        wifiManager = null;
    }

    /**
     * 点击切换卡片颜色
     */
    @OnClick(R.id.btn_switch_color)
    void switchCardTheme() {

        View cardView;
        // Full width with 20 px margins on all sides. The card is inflated without a parent, so it
        // only gets these params through the setLayoutParams call below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 20, 20, 20); // 四边距离

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // 卡片背景色
        int level = gBattery.getLevel();

        // Once "OneSave" is true, the card is always green whatever the level. In the code shown,
        // only the tap in displaySummaryCard sets the flag, and nothing here clears it.
        if (!mShare.getBoolean("OneSave", false)) {

            // The level picks the colour: 15 gives red, 30 orange, 50 yellow, and 61 or higher
            // green.
            if (level <= 20) {//小于20显示红色
                cardView = inflater.inflate(R.layout.summary_card_r, null);
            } else if (level > 20 && level <= 40) {
                //显示橙色
                cardView = inflater.inflate(R.layout.summary_card_o, null);
            } else if (level > 40 && level <= 60) {
                // 显示黄色
                cardView = inflater.inflate(R.layout.summary_card_y, null);

            } else {
                cardView = inflater.inflate(R.layout.summary_card_g, null);
            }

        } else { // 省电模式

            cardView = inflater.inflate(R.layout.summary_card_g, null);
        }
        cardView.setLayoutParams(params);

        // Clears the old card before adding the new one, so repeated calls from onResume and taps
        // do not stack cards.
        summaryCard.removeAllViews();
        summaryCard.addView(cardView);

        // Must follow addView, because displaySummaryCard finds its text views inside summaryCard.
        displaySummaryCard();
    }

    /**
     * Screen Saver 屏保
     */
    @OnClick(R.id.btn_screen_saver)
    void gotoScreenSaver() {
        // Only starts ScreenSaverActivity; nothing is passed to it.
        Intent intent = new Intent(getContext(), ScreenSaverActivity.class);
        startActivity(intent);
    }

    /**
     * 点击电池界面
     */
    @OnClick(R.id.ll_battery_info)
    void goToBatteryInfo() {
        Intent infoIntent = new Intent(getContext(), BatteryInfoActivity.class);
        startActivity(infoIntent);
    }

    /**
     * 点击蓝牙
     */
    @OnClick(R.id.btn_control_bt)
    void switchBluetooth() {
        // enable and disable only start the change. The icon follows later through the state
        // broadcast handled in DeviceControlReceiver. Without Bluetooth the tap does nothing.
        if (btAdapter != null && btAdapter.isEnabled()) {
            btAdapter.disable();
        } else if (btAdapter != null) {
            btAdapter.enable();
        }
    }

    /**
     * 点击wifi控件
     */
    @OnClick(R.id.btn_control_wifi)
    void switchWifi() {
        // Only requests the change. The icon is updated later by DeviceControlReceiver once the
        // state broadcast reaches ENABLED or DISABLED.
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        } else {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 点击主卡片
     */
    @OnClick(R.id.rl_summary_card)
    void lockScreen() {
    }

    /**
     * 点击亮度控件
     */
    @OnClick(R.id.btn_control_brightness)
    void setBrightness() {
        adjustBrightness();
    }

    /**
     * 点击声音控件
     */
    @OnClick(R.id.btn_control_sound)
    void setVolume() {
        adjustVoice();
    }

    /**
     * 锁
     */
    @OnClick(R.id.btn_control_lock)
    void setLock() {
        // Logs the current timeout before adjustSleepTimeOff moves it to the next stop.
        Log.e("==Sleep==", SleepTool.getScreenOffTime(getContext()) + "");
        adjustSleepTimeOff();
    }

    // summary card 主卡片
    private void displaySummaryCard() {

        // 标题
        TextView tvCardTitle = (TextView) summaryCard.findViewById(R.id.tv_card_title);
        // The title is fixed whatever theme was inflated.
        tvCardTitle.setText("超长待机模式");

        // Save By One Tap
        TextView tvSave = (TextView) summaryCard.findViewById(R.id.tv_save);
        // Each inflated card comes with its own save view, so its visibility and click listener
        // are set again for every new card.
        tvSave.setVisibility(View.VISIBLE);

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before switchCardTheme runs, so that its read returns true
                // and the green card is inflated.
                mShare.edit().putBoolean("OneSave", true).commit();
                switchCardTheme();
            }
        });

        // 电量
        TextView tvCardPower = (TextView) summaryCard.findViewById(R.id.summary_card_power);
        // For example, level 45 gives "45% " followed by the power string.
        String strCardPower = gBattery.getLevel() + "% " + getString(R.string.power);
        SpannableString spanCardPower = new SpannableString(strCardPower);
        // Enlarges to 25 dip everything before the power label, i.e. the number, the percent sign
        // and the space.
        spanCardPower.setSpan(new AbsoluteSizeSpan(25, true), 0,
                strCardPower.indexOf(SummaryFragment.this.getString(R.string.power)),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCardPower.setText(spanCardPower);

        // 又能续航 hour:min
        TextView tvCardRest = (TextView) summaryCard.findViewById(R.id.summary_card_rest);
        // Remaining charge in the same unit as the capacity. For example, capacity 3000 with level
        // 50 of scale 100 gives 1500.
        double curBattery = gBattery.getCapacity() * ((double) gBattery.getLevel() / gBattery.getScale());

        DevicePowerProfile powerProfile = DevicePowerProfile.getInstance();
        // An estimated current draw: CPU idle plus Wi-Fi on plus half of full-screen power, from
        // DevicePowerProfile.
        double curConsumeProfile = powerProfile.getCpuIdle() +
                powerProfile.getWifiOn() +
                powerProfile.getScreenFull() / 2;

        // Charge divided by draw gives hours, times 60 gives minutes. For example, 1500 / 100 * 60
        // = 900 minutes, which is shown as 15 hours 0 minutes.
        double leftMins = curBattery / curConsumeProfile * 60;
        String strCardRest = ((int) leftMins / 60) + getString(R.string.time_hour) +
                ((int) leftMins % 60) + getString(R.string.time_min) + " " +
                getString(R.string.time_remain);

        SpannableString spanCardRest = new SpannableString(strCardRest);
        // The first span enlarges the hour number. The second covers the text from just after the
        // hour label up to the minute label, i.e. the minute number.
        spanCardRest.setSpan(new AbsoluteSizeSpan(25, true), 0,
                strCardRest.indexOf(SummaryFragment.this.getString(R.string.time_hour)),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanCardRest.setSpan(new AbsoluteSizeSpan(25, true),
                strCardRest.indexOf(SummaryFragment.this.getString(R.string.time_hour)) +
                        getString(R.string.time_hour).length(),
                strCardRest.indexOf(SummaryFragment.this.getString(R.string.time_min)),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCardRest.setText(spanCardRest);
    }

    /**
     * 绘制电池历史图
     */
    private void displayBatteryHistory() {
        // Opens a new BDDatabaseHelper on each resume and asks for the history of the current
        // date.
        BDDatabaseHelper db = new BDDatabaseHelper(getContext());
        List<BatteryHistory> listHistory = db.getBatteryHistory(new Date(System.currentTimeMillis()));

        //GraphView Display Battery History
        LineGraphSeries<DataPoint> series = new LineGraphSeries<>();

        for (BatteryHistory bh : listHistory) {
            // Only entries whose seq is divisible by 4 are plotted, at x equal to seq. So seq 0,
            // 4, 8, … 20 fall inside the 0–23 viewport.
            if (bh.getSeq() % 4 == 0) {
                // Passes false so the graph does not scroll to the end, and caps the series at 24
                // points.
                series.appendData(new DataPoint(bh.getSeq(), bh.getPercent()), false, 24);
            }
        }

        series.setColor(getResources().getColor(R.color.ltgreen));
        series.setDrawDataPoints(true);
        series.setDataPointsRadius(10);
        gvBatteryHistory.getGridLabelRenderer().setGridColor(Color.WHITE);
        gvBatteryHistory.getGridLabelRenderer().setVerticalLabelsColor(Color.WHITE);
        gvBatteryHistory.getGridLabelRenderer().setHorizontalLabelsColor(Color.WHITE);
        // Dropping the old series first keeps repeated resumes from drawing one line on top of
        // another.
        gvBatteryHistory.removeAllSeries();
        gvBatteryHistory.addSeries(series);


    }

    /**
     * 蓝牙和wifi开关
     */
    void displayControlPanel() {

        // Without a Bluetooth adapter, neither branch runs and the icon keeps its layout default.
        // The same holds for Wi-Fi when wifiManager is null.
        if (btAdapter != null && btAdapter.isEnabled()) {
            switchBt.setImageResource(R.mipmap.icon_bt_on);
        } else if (btAdapter != null && !btAdapter.isEnabled()) {
            switchBt.setImageResource(R.mipmap.icon_bt_off);
        }

        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            switchWifi.setImageResource(R.mipmap.icon_wifi_on);
        } else if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            switchWifi.setImageResource(R.mipmap.icon_wifi_off);
        }
    }

    /**
     * 充电提示
     */
    void displayChargeStatus() {
        tvChargeStatus.setText(gBattery.getStatusDesc());

        // Any status other than charging gets a charge tip. A level from 20 to 80 inclusive matches
        // neither tip and leaves the previous text in place.
        if (gBattery.getStatus() != BatteryManager.BATTERY_STATUS_CHARGING) {
            if (gBattery.getLevel() < 20) {
                tvChargeTips.setText("请马上给电池充电");
            } else if (gBattery.getLevel() > 80) {
                tvChargeTips.setText("无需充电");
            }

        } else {
            tvChargeTips.setText("正常充电中");
        }
    }

    /**
     * 电池信息
     */
    void displayBatteryInfo() {

        // Used for the voltage only. For example, 4123 / 1000 = 4.123 is shown as "4.1V".
        DecimalFormat decimalFormat = new DecimalFormat("####.0");

        // Divides by 10, so 315 is shown as 31.5.
        tvBatteryTemp.setText(String.valueOf(gBattery.getTemperature() / 10.0F));
        tvBatteryVol.setText(decimalFormat.format(gBattery.getVoltage() / 1000.0F) + "V");
        // The cast applies to the capacity alone, and the rest is integer arithmetic. For example,
        // capacity 3000 at level 45 gives 3000 * 45 / 100 = 1350 mAh.
        tvBatteryCapacity.setText(String.valueOf((int) gBattery.getCapacity() * gBattery.getLevel() / 100) + "mAh");

    }

    /**
     * 时间预估 Adapter
     */
    class PowerRemainAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        /**
         * Always three rows: call, Wi-Fi and video, selected by position in getView.
         */
        private final int COUNTS = 3;

        public PowerRemainAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return COUNTS;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VHPowerRemain vh = null;
            // A new PowerProfile is read on every getView, and all three estimates are computed
            // even though each row shows only one of them.
            PowerProfile powerProfile = new PowerProfile(getContext());
            double consumeRadio = powerProfile.getAveragePower("radio.active");
            double consumeWifiActive = powerProfile.getAveragePower("wifi.active");
            double consumeVideoOn = powerProfile.getAveragePower("dsp.video");
            double consumeAudioOn = powerProfile.getAveragePower("dsp.audio");
            double consumeScreenOn = powerProfile.getAveragePower("screen.on");

            double consumeCpu = powerProfile.getAveragePower("cpu.active");


            // Capacity times level/100 gives the remaining mAh; dividing by the summed draw in mA
            // gives hours, and times 3600 gives seconds, which makes the factor 36. For example,
            // 3000 * 50 * 36 / 200 = 27000 s, i.e. 7.5 hours.
            int secondsRadio = (int) (gBattery.getCapacity() * gBattery.getLevel() * 36 / (consumeRadio + consumeAudioOn + consumeCpu));
            int secondsWifiOn = (int) (gBattery.getCapacity() * gBattery.getLevel() * 36 / (consumeWifiActive));
            int secondsVideo = (int) (gBattery.getCapacity() * gBattery.getLevel() * 36 / (consumeVideoOn + consumeScreenOn + consumeCpu));

            Log.i(TAG, "getView with position:" + position);

            // Rows are recycled: a new row is inflated and its holder attached only when the list
            // has none to reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_time_remain, null);
                vh = new VHPowerRemain();
                vh.icon = (ImageView) convertView.findViewById(R.id.item_remain_icon);
                vh.text = (TextView) convertView.findViewById(R.id.item_remain_text);
                vh.value = (TextView) convertView.findViewById(R.id.item_remain_value);
                convertView.setTag(vh);
            } else {
                vh = (VHPowerRemain) convertView.getTag();
            }

            // Position selects the scenario. Any position outside 0–2 leaves the recycled row's
            // content untouched.
            switch (position) {
                case 0:
                    vh.icon.setImageResource(R.mipmap.icon_call);
                    vh.text.setText(getString(R.string.call_remain));
                    vh.value.setText(Utils.calBatteryRemainTime(secondsRadio));
                    break;

                case 1:
                    vh.icon.setImageResource(R.mipmap.icon_wifi);
                    vh.text.setText(getString(R.string.wifi_remain));
                    vh.value.setText(Utils.calBatteryRemainTime(secondsWifiOn));
                    break;

                case 2:
                    vh.icon.setImageResource(R.mipmap.icon_video);
                    vh.text.setText(getString(R.string.video_remain));
                    vh.value.setText(Utils.calBatteryRemainTime(secondsVideo));
                    break;

                default:
                    break;
            }

            return convertView;
        }
    }

    // wifi和蓝牙控件的更新
    class DeviceControlReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Only the two actions registered in onCreate arrive here.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra reads as ERROR, which matches neither case and changes nothing.
                // TURNING_ON and TURNING_OFF are also ignored, so the icon flips only on the final
                // state.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        updateBluetoothControl(state);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        updateBluetoothControl(state);
                        break;
                }
            } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // Here a missing extra defaults to DISABLED and therefore shows the off icon. The
                // enabling and disabling states are skipped.
                int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
                    updateWifiControl(wifistate);
                } else if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
                    updateWifiControl(wifistate);
                }
            }
        }
    }

    // 后台更新充电状态和电量
    class SummaryFragmentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // These three actions refresh the charge status and tip; the custom
            // ACTION_BATTERY_CHANGE refreshes temperature, voltage and capacity instead.
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)
                    || intent.getAction().equals(BatteryAction.ACTION_POWER_ON)
                    || intent.getAction().equals(BatteryAction.ACTION_POWER_OFF)) {
                displayChargeStatus(); // 充电状态更新
            } else if (intent.getAction().equals(BatteryAction.ACTION_BATTERY_CHANGE)) {
                displayBatteryInfo(); // 电池状态
            }
        }
    }

    private void updateBluetoothControl(int state) {
        // Any other state leaves the icon unchanged.
        if (state == BluetoothAdapter.STATE_ON) {
            switchBt.setImageResource(R.mipmap.icon_bt_on);
        } else if (state == BluetoothAdapter.STATE_OFF) {
            switchBt.setImageResource(R.mipmap.icon_bt_off);
        }
    }

    private void updateWifiControl(int state) {
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            switchWifi.setImageResource(R.mipmap.icon_wifi_on);
        } else if (state == WifiManager.WIFI_STATE_DISABLED) {
            switchWifi.setImageResource(R.mipmap.icon_wifi_off);
        }
    }

    // 设置调亮度
    private void adjustBrightness() {
        // When automatic brightness is on, a tap turns it off and starts the cycle at 51.
        if (BrightnessTools.isAutoBrightness(getActivity())) {
            BrightnessTools.stopAutoBrightness(getActivity());
            BrightnessTools.setBrightness(mActivity, 51);
            BrightnessTools.saveBrightness(getActivity(), 51);

            switchBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.icon_brightness_20));
            Toast.makeText(getActivity(), getString(R.string.brightness_20), Toast.LENGTH_SHORT).show();

        } else {
            //不是自动调节亮度 20% 50% 100%
            Log.e("==Brightness==", BrightnessTools.getScreenBrightness(getActivity()) + "");
            // On the 0–255 scale, taps cycle 51 (20%) → 128 (50%) → 255 (100%) → automatic. For
            // example, a current value of 100 moves to 128 with the 50% icon, and anything below
            // 51 moves to 51.
            int mBrightness = BrightnessTools.getScreenBrightness(getActivity());
            if (mBrightness < 51) {
                //20 to 50
                BrightnessTools.setBrightness(mActivity, 51);
                BrightnessTools.saveBrightness(getActivity(), 51);
                switchBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.icon_brightness_20));
                Toast.makeText(getActivity(), getString(R.string.brightness_20), Toast.LENGTH_SHORT).show();
            } else if (mBrightness >= 51 && mBrightness < 128) {
                //50 to 100
                BrightnessTools.setBrightness(mActivity, 128);
                BrightnessTools.saveBrightness(getActivity(), 128);
                switchBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.icon_brightness_50));
                Toast.makeText(getActivity(), getString(R.string.brightness_50), Toast.LENGTH_SHORT).show();
            } else if (mBrightness >= 128 && mBrightness < 255) {

                BrightnessTools.setBrightness(mActivity, 255);
                BrightnessTools.saveBrightness(getActivity(), 255);
                switchBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.icon_brightness_100));
                Toast.makeText(getActivity(), getString(R.string.brightness_100), Toast.LENGTH_SHORT).show();
            } else {
                //auto
                BrightnessTools.startAutoBrightness(getActivity());
                switchBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.icon_brightness_auto));
                Toast.makeText(getActivity(), getString(R.string.brightness_auto), Toast.LENGTH_SHORT).show();
                // Restarting the activity is limited to the switch to automatic; the fixed steps
                // do not restart it.
                mActivity.reStart();
            }
        }
    }

    // 调设置音量
    private void adjustVoice() {
        //声音0-100
        int maxVolume = VolumeTool.getMaxVolume(getContext());
        int currentVolume = VolumeTool.getCurrentVolume(getContext());
        // The integer stops are max*3/10, max*6/10 and max, then 0. With max 15 they are 4 and 9,
        // so volume 2 → 4, 4–8 → 9, 9–14 → 15, and 15 → 0.
        if (currentVolume < maxVolume * 3 / 10) {
            //0 to ning
            VolumeTool.setVolume(getContext(), maxVolume * 3 / 10);
            switchSound.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sound_30));
            Toast.makeText(getActivity(), getString(R.string.volume_30), Toast.LENGTH_SHORT).show();
        } else if (currentVolume >= maxVolume * 3 / 10 && currentVolume < maxVolume * 6 / 10) {
            //ning to zhong

            VolumeTool.setVolume(getContext(), maxVolume * 6 / 10);
            switchSound.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sound_60));
            Toast.makeText(getActivity(), getString(R.string.volume_60), Toast.LENGTH_SHORT).show();
        } else if (currentVolume >= maxVolume * 6 / 10 && currentVolume < maxVolume) {
            //zhong to gao

            VolumeTool.setVolume(getContext(), maxVolume);
            switchSound.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sound_100));
            Toast.makeText(getActivity(), getString(R.string.volume_100), Toast.LENGTH_SHORT).show();
        } else {
            //gao to jing

            VolumeTool.setVolume(getContext(), 0);
            switchSound.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sound_off));
            Toast.makeText(getActivity(), getString(R.string.volume_0), Toast.LENGTH_SHORT).show();
        }

    }

    //调进入息屏时间
    private void adjustSleepTimeOff() {
        // Stops in milliseconds: 15 s → 30 s → 1 min → 10 min → 30 min. For example, 45000 moves
        // to 60000, and anything below 15000 moves to 15000.
        int currentTime = SleepTool.getScreenOffTime(getContext());
        if (currentTime < 15000) {
            SleepTool.setScreenOffTime(getContext(), 15000);
            switchScreensaver.setImageDrawable(getResources().getDrawable(R.mipmap.icon_lock_15s));
            Toast.makeText(getContext(), getString(R.string.Screen_15), Toast.LENGTH_SHORT).show();
        } else if (currentTime >= 15000 && currentTime < 30000) {
            SleepTool.setScreenOffTime(getContext(), 30000);
            switchScreensaver.setImageDrawable(getResources().getDrawable(R.mipmap.icon_lock_30s));
            Toast.makeText(getContext(), getString(R.string.Screen_30), Toast.LENGTH_SHORT).show();
        } else if (currentTime >= 30000 && currentTime < 60000) {
            SleepTool.setScreenOffTime(getContext(), 60000);
            switchScreensaver.setImageDrawable(getResources().getDrawable(R.mipmap.icon_lock_1m));
            Toast.makeText(getContext(), getString(R.string.Screen_1), Toast.LENGTH_SHORT).show();
        } else if (currentTime >= 60000 && currentTime < 600000) {
            SleepTool.setScreenOffTime(getContext(), 600000);
            switchScreensaver.setImageDrawable(getResources().getDrawable(R.mipmap.icon_lock_10m));
            Toast.makeText(getContext(), getString(R.string.Screen_10), Toast.LENGTH_SHORT).show();
        } else if (currentTime >= 600000 && currentTime < 1800000) {
            SleepTool.setScreenOffTime(getContext(), 1800000);
            switchScreensaver.setImageDrawable(getResources().getDrawable(R.mipmap.icon_lock_30m));
            Toast.makeText(getContext(), getString(R.string.Screen_30m), Toast.LENGTH_SHORT).show();
        } else {
            SleepTool.setScreenOffTime(getContext(), 15000);
            switchScreensaver.setImageDrawable(getResources().getDrawable(R.mipmap.icon_lock_15s));
            Toast.makeText(getContext(), getString(R.string.Screen_15), Toast.LENGTH_SHORT).show();
        }
    }

    //设置锁、声音及亮度图标
    private void initSwitchBackground() {
        //亮度
        if (BrightnessTools.isAutoBrightness(getActivity())) {
            // Sets the icons from current settings without changing them. Each icon names the
            // lower stop of the range the value is in, which is also the stop the matching adjust
            // method sets.
            switchBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.icon_brightness_auto));

        } else {
            //不是自动调节亮度 20% 50% 100%
            Log.e("==Brightness==", BrightnessTools.getScreenBrightness(getActivity()) + "");
            int mBrightness = BrightnessTools.getScreenBrightness(getActivity());
            // Below 128 shows the 20% icon, 128–254 the 50% icon and 255 the 100% icon. So right
            // after a tap sets 51, 128 or 255, the icon shown matches that stop.
            if (mBrightness < 51) {
                //20 to 50
                switchBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.icon_brightness_20));
            } else if (mBrightness >= 51 && mBrightness < 128) {
                //50 to 100
                switchBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.icon_brightness_20));
            } else if (mBrightness >= 128 && mBrightness < 255) {
                switchBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.icon_brightness_50));
            } else {
                switchBrightness.setImageDrawable(getResources().getDrawable(R.mipmap.icon_brightness_100));
            }
        }

        //声音
        int maxVolume = VolumeTool.getMaxVolume(getContext());
        int currentVolume = VolumeTool.getCurrentVolume(getContext());
        // Volume 0 gets the off icon before the range checks. With max 15, values 1–8 show the 30
        // icon, 9–14 the 60 icon, and 15 ends with the 100 icon, since the later setImageDrawable
        // wins.
        if (currentVolume == 0) {
            //jing -- 0 to 10
            switchSound.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sound_off));
        } else if (currentVolume < maxVolume * 3 / 10) {
            //0 to ning
            switchSound.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sound_30));
        } else if (currentVolume >= maxVolume * 3 / 10 && currentVolume < maxVolume * 6 / 10) {
            //ning to zhong

            switchSound.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sound_30));
        } else if (currentVolume >= maxVolume * 6 / 10 && currentVolume < maxVolume) {
            //zhong to gao high

            switchSound.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sound_60));

        } else {
            //gao to jing

            switchSound.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sound_off));
            switchSound.setImageDrawable(getResources().getDrawable(R.mipmap.icon_sound_100));
        }

        //锁 15s 30s 1min 10min 30min
        int currentTime = SleepTool.getScreenOffTime(getContext());
        // Timeouts below 30000 show the 15 s icon, and each following range shows its lower stop.
        if (currentTime < 15000) {
            switchScreensaver.setImageDrawable(getResources().getDrawable(R.mipmap.icon_lock_15s));
        } else if (currentTime >= 15000 && currentTime < 30000) {
            switchScreensaver.setImageDrawable(getResources().getDrawable(R.mipmap.icon_lock_15s));
        } else if (currentTime >= 30000 && currentTime < 60000) {
            switchScreensaver.setImageDrawable(getResources().getDrawable(R.mipmap.icon_lock_30s));
        } else if (currentTime >= 60000 && currentTime < 600000) {
            switchScreensaver.setImageDrawable(getResources().getDrawable(R.mipmap.icon_lock_1m));
        } else if (currentTime >= 600000 && currentTime < 1800000) {
            switchScreensaver.setImageDrawable(getResources().getDrawable(R.mipmap.icon_lock_10m));
        } else if (currentTime == 1800000) {
            switchScreensaver.setImageDrawable(getResources().getDrawable(R.mipmap.icon_lock_30m));
        }

    }

    // 显示使用情况
    class PowerUsageAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private NameFilter mNameFilter;

        public PowerUsageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Besides returning the count, this toggles the whole usage section: it is hidden when
            // there are no apps and shown otherwise. At most three apps are listed.
            Log.e("count==", listAppUsage.size() + "");
            if (listAppUsage == null) {
                llPowerUsage.setVisibility(View.GONE);
                return 0;
            } else if (listAppUsage.size() == 0) {
                llPowerUsage.setVisibility(View.GONE);
                return 0;
            } else if (listAppUsage.size() > 3) { // 只显示3个卡片
                llPowerUsage.setVisibility(View.VISIBLE);
                return 3;
            } else {
                llPowerUsage.setVisibility(View.VISIBLE);
                return listAppUsage.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Created once and reused, so every onResume filters through the same NameFilter.
         */
        public Filter getFilter() {
            if (mNameFilter == null) {
                mNameFilter = new NameFilter();
            }
            return mNameFilter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VHUsage vh = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_power_usage, null);
                vh = new VHUsage();
                vh.appIcon = (ImageView) convertView.findViewById(R.id.item_usage_app_icon);
                vh.appName = (TextView) convertView.findViewById(R.id.item_usage_app_name);
                vh.usageText = (TextView) convertView.findViewById(R.id.item_usage_app_text);
                vh.usageProgress = (ProgressBar) convertView.findViewById(R.id.item_usage_app_progress);
                vh.action = (TextView) convertView.findViewById(R.id.item_usage_app_action);
                convertView.setTag(vh);
            } else {
                vh = (VHUsage) convertView.getTag();
            }

            // The position is always below getCount, which caps it at listAppUsage.size() and at
            // 3.
            final AliveAppInfo info = listAppUsage.get(position);
            vh.appIcon.setImageDrawable(info.icon);
            vh.appName.setText(info.name);

            // Share of the total CPU time as a percentage. For example, cputime 30 of a total of
            // 200 gives 15.00% and a progress value of 15.
            double top = info.cputime * 100.0;
            double bottom = powerUsageManager.getTotalCputime();
            vh.usageText.setText(df.format(top / bottom) + "%");
            vh.usageProgress.setProgress((int) (top / bottom));
            // The listener is replaced on each bind, so a recycled row opens the settings page for
            // its current app's package.
            vh.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", info.pkg, null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class NameFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence type) {
                // Each run fills and returns a new buffer, so the main thread's copy in
                // publishResults never reads a list that a later run is filling.
                listFilteredAppUsage = new ArrayList<>();

                FilterResults filterResults = new FilterResults();

                // Copies from the backup list, so listAppUsageBp stays unfiltered and a later
                // filter can pick the other type.
                for (AliveAppInfo appInfo : listAppUsageBp) {
                    System.out.println("---> type =" + type);

                    // Only "SYS" selects system apps; any other argument, including "USR", keeps
                    // user apps.
                    AliveAppInfo.AppType filter = AliveAppInfo.AppType.USER;
                    if (type.equals("SYS")) {
                        filter = AliveAppInfo.AppType.SYSTEM;
                    }
                    if (appInfo.type == filter) {
                        listFilteredAppUsage.add(appInfo);
                    }
                }

                filterResults.values = listFilteredAppUsage;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is refilled on the main thread, where the adapter reads it, rather than
                // replaced with the result list.
                listAppUsage.clear();
                listAppUsage.addAll((List<AliveAppInfo>) results.values);
                // An empty result invalidates the list, and getCount then hides the usage section.
                if (listAppUsage.size() > 0) {

                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }
}
