/*
 * Process-wide in-memory cache of a sipper list, an app-usage list and a total CPU time; nothing
 * is persisted.
 */
package com.evralix.batterydoctor.powermanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.evralix.batterydoctor.base.BDConfig;

import java.util.ArrayList;
import java.util.List;

public class PowerUsageManager {
	private static PowerUsageManager _INSTANCE = null;
	/**
	 * Static, so the value is shared beyond this instance and is lost when the process ends.
	 */
	private static double totalCputime = 0.0;
	
	private Context mContext = null;
	private SharedPreferences appPref = null;
	private Gson gson = null;
	private List<BatterySipper> listSipper = new ArrayList<BatterySipper>();
	private List<AliveAppInfo> listAppUsage = new ArrayList<AliveAppInfo>();
	
	private PowerUsageManager(Context context) {
		mContext = context;
		appPref = mContext.getSharedPreferences(BDConfig.APP_CONFIG, Context.MODE_PRIVATE);
		gson = new Gson();
	}

	public static PowerUsageManager getInstance(Context context) {
		if (_INSTANCE == null) {
			_INSTANCE = new PowerUsageManager(context);
		}
		
		return _INSTANCE;
	}
	
	/**
	 * Returns the live cached list, not a copy, so callers see the contents of later cacheSippers
	 * calls.
	 */
	public List<BatterySipper> getCachedSippers() {
		return listSipper;
	}
	
	public List<AliveAppInfo> getCachedAppUsage() {
		return listAppUsage;
	}
	
	public void cacheAppUsage(List<AliveAppInfo> appUsage) {
		listAppUsage.clear();
		listAppUsage.addAll(appUsage);
	}
	
	/**
	 * Clearing and refilling keeps the same list object that getCachedSippers handed out; passing
	 * null empties the cache and then throws NullPointerException from addAll.
	 */
	public void cacheSippers(List<BatterySipper> sippers) {
		listSipper.clear();
		listSipper.addAll(sippers);
	}
	
	public void setTotalCpuTime(double totalCpu) {
		totalCputime = totalCpu;
	}
	
	public double getTotalCputime() {
		return totalCputime;
	}
}
