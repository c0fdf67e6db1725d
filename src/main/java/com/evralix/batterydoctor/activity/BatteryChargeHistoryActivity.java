/*
 * Shows a month calendar of charge records. Each time a month is shown, scrollToMonth refreshes
 * the title, the full, normal and overcharge stats from ChargeRecordManager, and one green
 * calendar event per record start time. Tapping a day looks up that day's records and either logs
 * the count or shows a toast. onResume redraws the month in curCal, and three test buttons start,
 * end or print records through the same manager.
 */
package com.evralix.batterydoctor.activity;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.evralix.batterydoctor.R;
import com.evralix.batterydoctor.base.BaseActivity;
import com.evralix.batterydoctor.powermanager.ChargeRecord;
import com.evralix.batterydoctor.powermanager.ChargeRecordManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Battery Charge History Calendar
 */
public class BatteryChargeHistoryActivity extends BaseActivity {

	private final static String TAG = BatteryChargeHistoryActivity.class.getSimpleName();
	@Bind(R.id.calendar_view)
	CompactCalendarView calendarCharge;
	@Bind(R.id.tv_calendar_current)
	TextView tvCalendarTitle;
	@Bind(R.id.tv_charge_full)
	TextView tvChargeFull;
	@Bind(R.id.tv_charge_normal)
	TextView tvChargeNormal;
	@Bind(R.id.tv_charge_over)
	TextView tvChargeOver;
	
	/**
	 * Set once when the activity is constructed and never moved, so onResume redraws the month
	 * containing that moment.
	 */
	private Calendar curCal = Calendar.getInstance();
	private List<Event> listEvents = new ArrayList<>();
	/**
	 * Full month name followed by a four-digit year, formatted in the device's default locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");
	/**
	 * Null until onCreate; onResume relies on the lifecycle running onCreate first.
	 */
	private ChargeRecordManager chargeMgr = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		chargeMgr = ChargeRecordManager.getInstance(this);
		setContentView(R.layout.activity_battery_charge_history);
		// Must follow setContentView so the ids can be found; calendarCharge is only non-null
		// after this, which the next call needs.
		ButterKnife.bind(this);

		//register calendar callback
		calendarCharge.setListener(new CompactCalendarView.CompactCalendarViewListener() {
			@Override
			public void onDayClick(Date date) {
				showRecordsOfDay(date);
			}
			@Override
			public void onMonthScroll(Date date) {
				scrollToMonth(date);
			}
		});
	}

	
	@Override
	protected void onResume() {
		super.onResume();

        //reload the calendar view
        scrollToMonth(curCal.getTime());

        try {
            // Settings.Global exists from API 17, and this check runs only on API 18 and above.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // getInt without a default throws SettingNotFoundException when the key is absent;
                // the value is only logged.
                int lowPower = Settings.Global.getInt(
                        getContentResolver(),
                        "low_power_trigger_level");
                Log.i(TAG,"Current low power is:"+lowPower);
            }
        } catch (Settings.SettingNotFoundException snfe) {
            snfe.printStackTrace();
        }
	}
	
	@OnClick(R.id.btn_back)
	void onPageBack(){
		onBackPressed();
	}
	
	private void showRecordsOfDay(Date date) {
		List<ChargeRecord> listRecords = chargeMgr.getRecordsOfDay(date);
		// An empty list shows a toast; otherwise only the record count is logged.
		if (listRecords.size()>0) {
			Log.i(TAG, "Charge records count:"+listRecords.size() );
		}else {
			Toast.makeText(BatteryChargeHistoryActivity.this, "No charge record today!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Called when the calendar page changes, with the first day of the new month.
	 */
	private void scrollToMonth(Date date) {
		tvCalendarTitle.setText(dateFormat.format(date));
	    String strFull = getString(R.string.charge_full)+"\n"+chargeMgr.getStatsAtMonth(ChargeRecord.CHARGE_TYPE_FULL, date);
	    String strNormal = getString(R.string.charge_normal)+"\n"+chargeMgr.getStatsAtMonth(ChargeRecord.CHARGE_TYPE_NORMAL, date);
	    String strOver = getString(R.string.charge_overcharge)+"\n"+chargeMgr.getStatsAtMonth(ChargeRecord.CHARGE_TYPE_OVERCHARGE, date);
	    tvChargeFull.setText(strFull);
	    tvChargeNormal.setText(strNormal);
	    tvChargeOver.setText(strOver);
	    // Both the list and the view's events are cleared before refilling, so events from the
	    // previously shown month do not pile up.
	    listEvents.clear();
		List<ChargeRecord> listRecords = chargeMgr.getRecordsOfMonth(date);
		for (int i = 0; i < listRecords.size(); i++) {
			// Each event uses the record's start time in milliseconds, so a record is marked on
			// the day it began.
			listEvents.add(new Event(getResources().getColor(R.color.ltgreen), listRecords.get(i).getStartTime().getTime()));
		}
	    calendarCharge.removeAllEvents();
	    calendarCharge.addEvents(listEvents);
	}
	
	@OnClick({R.id.btn_charge_start, R.id.btn_charge_end, R.id.btn_charge_print})
	void testChargeRecord(View view){
		// Three buttons share this handler; the clicked view's id picks the action.
		switch (view.getId()) {
		case R.id.btn_charge_start:{
			chargeMgr.chargeStart();
			break;
		}
		case R.id.btn_charge_end:{
			chargeMgr.chargeEnd();
			break;
		}
		case R.id.btn_charge_print:
			// Prints the current month's records, whatever month the calendar is showing.
			Date date = new Date();
			List<ChargeRecord> listRecords = chargeMgr.getRecordsOfMonth(date);
			for (int i = 0; i < listRecords.size(); i++) {
				Log.i(TAG, "No."+i+":"+listRecords.get(i).toString());
			}
			Log.i(TAG, "Normal: "+chargeMgr.getStatsAtMonth(ChargeRecord.CHARGE_TYPE_NORMAL, date));
			Log.i(TAG, "Full: "+chargeMgr.getStatsAtMonth(ChargeRecord.CHARGE_TYPE_FULL, date));
			Log.i(TAG, "Overcharge: "+chargeMgr.getStatsAtMonth(ChargeRecord.CHARGE_TYPE_OVERCHARGE, date));
			break;
		default:
			break;
		}
	}
}
