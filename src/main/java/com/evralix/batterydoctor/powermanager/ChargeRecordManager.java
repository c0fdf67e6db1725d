/*
 * Records each charging session in the database and classifies it by duration and battery level.
 * chargeStart inserts a record holding the start time and current level. chargeEnd later fetches
 * the record in progress from the helper, stamps the end time and level, classifies it and writes
 * it back, so the two calls must come in that order. The remaining methods pass month or day
 * queries straight through to the same helper, and one instance is shared process-wide through
 * getInstance.
 */
package com.evralix.batterydoctor.powermanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.evralix.batterydoctor.base.BDConfig;
import com.evralix.batterydoctor.bean.BasicBatteryInfo;

import java.util.Date;
import java.util.List;

public class ChargeRecordManager {
	private static final String TAG = ChargeRecordManager.class.getSimpleName();

	/**
	 * Ten hours in milliseconds: 10 × 3,600,000 = 36,000,000.
	 */
	private static final long DURATION_OVERCHARGE = 10 * 60 * 60 * 1000L;
	private static ChargeRecordManager _INSTANCE = null;
	
	private Context mContext = null;
	private SharedPreferences appPref = null;
	private Gson gson = null;
	private BDDatabaseHelper dbHelper = null;
	private BasicBatteryInfo battery = null;
	
	private ChargeRecordManager(Context context) {
		mContext = context;
		appPref = mContext.getSharedPreferences(BDConfig.APP_CONFIG, Context.MODE_PRIVATE);
		gson = new Gson();
		dbHelper = new BDDatabaseHelper(mContext);
		battery = BasicBatteryInfo.getInstance();
	}
	
	/**
	 * The Context from the first call is kept; contexts passed on later calls are ignored.
	 */
	public static ChargeRecordManager getInstance(Context context) {
		if (_INSTANCE == null) {
			_INSTANCE = new ChargeRecordManager(context);
		}
		
		return _INSTANCE;
	}
	
	public void chargeStart() {
		Date now = new Date(System.currentTimeMillis());
		int powerStart = battery.getLevel();
		ChargeRecord record = new ChargeRecord(now, powerStart);
		dbHelper.addChargeRecord(record);
	}
	
	public void chargeEnd() {
		// Without a prior chargeStart there is no record to close, so the method logs and returns
		// without writing anything.
		ChargeRecord record = dbHelper.getChargingRecord();
		if (record == null) {
			Log.e(TAG, "Not charging record exists!");
			return;
		}
		
		record.setEndTime(new Date(System.currentTimeMillis()));
		record.setEndPower(battery.getLevel());
		
		Date dateStart = record.getStartTime();
		Date dateEnd = record.getEndTime();
		
		// Overcharge is checked first and wins over full: an 11-hour session from 15% to 100% is
		// overcharge, a 3-hour one with the same levels is full, and 3 hours from 40% to 100% is
		// normal.
		if (dateEnd.getTime() - dateStart.getTime() > DURATION_OVERCHARGE) {
			record.setType(ChargeRecord.CHARGE_TYPE_OVERCHARGE);
		} else if (record.getStartPower() <= 20 && record.getEndPower() == 100) {
			record.setType(ChargeRecord.CHARGE_TYPE_FULL);
		} else {
			record.setType(ChargeRecord.CHARGE_TYPE_NORMAL);
		}
		
		dbHelper.updateChargeRecord(record);
		
	}
	
	/**
	 * Each query's result is discarded here. Only the three calls themselves run.
	 */
	public void initStatsAtMonth(Date date) {
		dbHelper.getChargeStats(ChargeRecord.CHARGE_TYPE_NORMAL, date);
		dbHelper.getChargeStats(ChargeRecord.CHARGE_TYPE_FULL, date);
		dbHelper.getChargeStats(ChargeRecord.CHARGE_TYPE_OVERCHARGE, date);
	}
	
	/**
	 * Returns 0 for any type other than normal, full or overcharge without querying.
	 */
	public int getStatsAtMonth(int type, Date date) {
		int nCount = 0;
		switch (type) {
		case ChargeRecord.CHARGE_TYPE_OVERCHARGE:
			nCount = dbHelper.getChargeStats(ChargeRecord.CHARGE_TYPE_OVERCHARGE, date);
			break;
			
		case ChargeRecord.CHARGE_TYPE_FULL:
			nCount = dbHelper.getChargeStats(ChargeRecord.CHARGE_TYPE_FULL, date);
			break;
			
		case ChargeRecord.CHARGE_TYPE_NORMAL:
			nCount = dbHelper.getChargeStats(ChargeRecord.CHARGE_TYPE_NORMAL, date);
			break;
		default:
			break;
		}
		
		return nCount;
	}
	
	public List<ChargeRecord> getRecordsOfMonth(Date date) {
		return dbHelper.getChargeRecordOfMonth(date);
	}
	
	public List<ChargeRecord> getRecordsOfDay(Date date) {
		return dbHelper.getChargeRecordOfDay(date);
	}
}
