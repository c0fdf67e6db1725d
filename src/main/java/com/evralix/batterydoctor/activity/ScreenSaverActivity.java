/*
 * Shows a full-screen screen saver with a clock that updates every second, plus the battery level,
 * status and temperature, and closes when the sliding layout reports a finished swipe. onCreate
 * sets the window options before any content is added. onResume starts the clock loop and fills
 * the battery texts once, and onPause stops the loop.
 */
package com.evralix.batterydoctor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evralix.batterydoctor.R;
import com.evralix.batterydoctor.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenSaverActivity extends BaseActivity {

    @Bind(R.id.tv_ss_time)
    TextView tvTime;
    @Bind(R.id.tv_ss_level)
    TextView tvBatteryLevel;
    @Bind(R.id.tv_ss_charge_duration)
    TextView tvChargeDuration;
    @Bind(R.id.tv_ss_battery_health)
    TextView tvBatteryHealth;
    @Bind(R.id.tv_ss_battery_temp)
    TextView tvBatteryTemp;

    /**
     * Puts the time on the first line, then a space, the weekday name and month/day on the second.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss\n EEEE MM/dd");
    private SlidingFinishLayout mSliding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);

        // The no-title request and the fullscreen flag come before super.onCreate and
        // setContentView, because Android rejects feature requests once content exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_saver);
        ButterKnife.bind(this);
        mSliding = (SlidingFinishLayout) findViewById(R.id.sfl_content);
        mSliding.setOnSlidingFinishListener(new SlidingFinishLayout.OnSlidingFinishListener() {
            @Override
            public void onSlidingFinish() {
                finish();
            }
        });
        mSliding.setTouchView(mSliding);
    }

    /**
     * Built while the activity is constructed, so posted runnables run on that thread and can
     * update views.
     */
    private Handler mHandler = new Handler() {};

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            Date date = new Date(System.currentTimeMillis()); //获取当前时间
            tvTime.setText(sdf.format(date));
            // Reposts itself one second after each tick; the chain keeps running until onPause
            // removes it.
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.post(mRunnable);

        tvBatteryLevel.setText(gBattery.getLevel() + "%");
        tvBatteryHealth.setText(getString(R.string.battery_status) + ":" + gBattery.getStatusDesc());
        // Dividing by 10f keeps the decimal: a reading of 312 shows as 31.2, where integer
        // division would give 31.
        tvBatteryTemp.setText(getString(R.string.battery_temp) + ":" + gBattery.getTemperature() / 10f + getString(R.string.temp_unit));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this removal, each resume would start another chain alongside the old one.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
