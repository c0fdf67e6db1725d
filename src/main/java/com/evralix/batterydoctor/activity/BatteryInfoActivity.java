/*
 * Shows battery readings from the shared gBattery object in seven text fields. onCreate sets the
 * layout and binds the fields. onResume refreshes them each time the screen comes back to the
 * foreground, so the values shown are those at the last resume, not live changes.
 */
package com.evralix.batterydoctor.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.batterydoctor.R;
import com.evralix.batterydoctor.base.BaseActivity;

public class BatteryInfoActivity extends BaseActivity {
    @Bind(R.id.tv_battery_info) TextView tvBatteryInfo;
    @Bind(R.id.tv_battery_health) TextView tvBatteryHealth;
    @Bind(R.id.tv_battery_maximum) TextView tvBatteryMaxi;
    @Bind(R.id.tv_battery_current) TextView tvBatteryCurrent;
    @Bind(R.id.tv_battery_temp) TextView tvBatteryTemp;
    @Bind(R.id.tv_battery_voltage) TextView tvBatteryVoltage;
    @Bind(R.id.tv_battery_type) TextView tvBatteryType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_info);
        // Binding has to follow setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        displayBatteryInfo();
    }

    @OnClick(R.id.btn_back) void onPageBack(){
        this.onBackPressed();
    }
    /*
     * Display battery info for the user
     */
    void displayBatteryInfo(){
        tvBatteryHealth.setText(gBattery.getHealthDesc());
        tvBatteryMaxi.setText(gBattery.getCapacity()+"mAh");
        // Charge in mAh is the level taken as a percentage of capacity: level 50 and capacity 3000
        // give 50*3000/100.0 = 1500.0, which is truncated to 1500.
        tvBatteryCurrent.setText((int)(gBattery.getLevel()*gBattery.getCapacity()/100.0)+"mAh");
        tvBatteryTemp.setText(gBattery.getTemperature()/10+"degree");
        tvBatteryVoltage.setText(gBattery.getVoltage()/1000+"v");
        tvBatteryType.setText(gBattery.getTechnology());

        // The summary repeats the same readings as one multi-line string for tvBatteryInfo, and
        // its temperature line carries no unit suffix.
        StringBuilder sb = new StringBuilder();
        sb.append("BatteryInfo:");
        sb.append("\n");
        sb.append("Health status:").append(gBattery.getHealthDesc());
        sb.append("\n");
        sb.append("Capacity:").append((int)gBattery.getCapacity()+"mAh");
        sb.append("\n");
        sb.append("Power:").append((int)(gBattery.getLevel() * gBattery.getCapacity()/ 100.0)+"mAh");
        sb.append("\n");
        sb.append("Temperature:").append(gBattery.getTemperature()/10);
        sb.append("\n");
        sb.append("Voltage:").append(gBattery.getVoltage()/1000+"v");
        sb.append("\n");
        sb.append("Battery type:").append(gBattery.getTechnology());
        tvBatteryInfo.setText(sb.toString());
    }
}
