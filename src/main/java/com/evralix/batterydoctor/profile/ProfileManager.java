/*
 * Keeps two in-memory lists of battery profiles, predefined and customized, each stored in shared
 * preferences as a JSON array and sorted by id. The constructor loads both lists; onFirstRunning
 * first copies the predefined set from a bundled asset and then reloads. Every customized edit
 * goes through save, which writes the JSON and reloads both lists. The active profile is kept as
 * an id in the same preferences, and the lists are static, so all instances share them.
 */
package com.evralix.batterydoctor.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evralix.batterydoctor.base.BDConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ProfileManager {
	private static final String TAG = ProfileManager.class.getSimpleName();
	
	private static ProfileManager _INSTANCE = null;
	
	private static List<BatteryProfile> listProfilePre = new ArrayList<BatteryProfile>();
	private static List<BatteryProfile> listProfileCus = new ArrayList<BatteryProfile>();
	
	/**
	 * Bit flags for getAllProfiles: 1 selects predefined, 2 customized, 3 both.
	 */
	public int PROFILES_TYPE_PREDEFINED = 1;
	public int PROFILES_TYPE_CUSTOMIZED = 2;
	public int PROFILES_TYPE_PREDEFINED_MASK = 1;
	public int PROFILES_TYPE_CUSTOMIZED_MASK = 2;
	
	private Context mContext = null;
	private SharedPreferences appPref = null;
	private Gson gson = null;
	
	private ProfileManager(Context context) {
		mContext = context;
		appPref = context.getSharedPreferences(BDConfig.APP_CONFIG, Context.MODE_PRIVATE);
		gson = new Gson();
		
		load();
	}
	
	public static ProfileManager getInstance(Context context) {
		if (_INSTANCE == null) {
			_INSTANCE = new ProfileManager(context);
		}
		
		return _INSTANCE;
	}
	
	public void onFirstRunning() {
		try {
			// Copies the asset JSON into preferences as re-serialized by Gson, then reloads; only
			// IOException is caught here, so malformed JSON propagates.
			InputStream is = mContext.getAssets().open(BDConfig.PROFILE_PREDEFINED_FILE_NAME);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String strProfiles = new String(buffer);
			List<BatteryProfile> profiles = gson.fromJson(strProfiles, 
					new TypeToken<List<BatteryProfile>>(){}.getType());
			
			appPref.edit().putString(BDConfig.KEY_BATTERY_PROFILES_PREDEFINED, gson.toJson(profiles)).commit();
			
			load();
		} catch (IOException e) {
			Log.e(TAG, "Predefined profiles read failed!!!");
		}
	}
	
	public List<BatteryProfile> getAllProfiles(int type) {
		List<BatteryProfile> listProfiles = new ArrayList<BatteryProfile>();
		
		// With type 3, 3 & 1 = 1 adds the predefined profiles and 3 & 2 = 2 adds the customized
		// ones after them; type 0 returns an empty list. The list is new but holds the same
		// profile objects.
		if ((PROFILES_TYPE_PREDEFINED_MASK & type) == PROFILES_TYPE_PREDEFINED) {
			listProfiles.addAll(listProfilePre);
		}
		if ((PROFILES_TYPE_CUSTOMIZED_MASK & type) == PROFILES_TYPE_CUSTOMIZED) {
			listProfiles.addAll(listProfileCus);
		}
		
		Log.i(TAG, "profile size:" + listProfiles.size());
		
		return listProfiles;
	}
	
	public int getNextProfileId() {
		// Relies on listProfileCus staying sorted by id: with ids 0, 1 and 4 the next is 5, and
		// with no customized profiles it is 0.
		return listProfileCus.size() > 0 ? 
				listProfileCus.get(listProfileCus.size() - 1).getId() + 1 : 0;
	}
	
	public void updateCustomizedProfile(BatteryProfile newProfile) {
		// Removes every entry with the new profile's id, so this both inserts and replaces; the
		// sort keeps getNextProfileId correct.
		for (Iterator<BatteryProfile> it = listProfileCus.iterator(); it.hasNext();) {
			BatteryProfile bp = it.next();
			if (bp.getId() == newProfile.getId()) {
				it.remove();
			}
		}
		listProfileCus.add(newProfile);
		Collections.sort(listProfileCus);
		
		// save reloads from JSON, replacing the list with fresh objects, so later changes to
		// newProfile do not reach the stored list without another update call.
		save();
	}
	
	public void delCustomizedProfile(BatteryProfile oldProfile) {
		for (Iterator<BatteryProfile> it = listProfileCus.iterator(); it.hasNext();) {
			BatteryProfile bp = it.next();
			if (bp.getId() == oldProfile.getId()) {
				it.remove();
			}
		}
		// Settings that chose the deleted profile fall back to their defaults.
		for (String key : new String[]{BDConfig.KEY_BATTERY_PROFILE_ACTIVE, BDConfig.KEY_SAVER_LOW_PROFILE, BDConfig.KEY_SAVER_RECOVER_PROFILE}) {
			// The -1 fallback means an absent key matches only a profile whose id is -1; once the
			// active key is removed, getActiveProfile returns PROFILE_PREDEFINE_DEFAULT.
			if (appPref.getInt(key, -1) == oldProfile.getId()) {
				appPref.edit().remove(key).commit();
			}
		}
		
		save();
	}
	
	public BatteryProfile getProfile(int id) {
		// Predefined profiles are searched first, so a customized profile sharing an id with one
		// is never returned; the result is null when no id matches.
		for (BatteryProfile bp : listProfilePre) {
			if (bp.getId() == id) {
				return bp;
			}
		}
		for (BatteryProfile bp : listProfileCus) {
			if (bp.getId() == id) {
				return bp;
			}
		}
		
		return null;
	}
	
	public BatteryProfile getProfileByName(String name) {
		for (BatteryProfile bp : listProfilePre) {
			if (bp.getName().equals(name)) {
				return bp;
			}
		}
		for (BatteryProfile bp : listProfileCus) {
			if (bp.getName().equals(name)) {
				return bp;
			}
		}
		
		return null;
	}
	
	public void setActiveProfile(int id) {
		// The id is stored without checking that such a profile exists; getActProfile then returns
		// null.
		appPref.edit().putInt(BDConfig.KEY_BATTERY_PROFILE_ACTIVE, id).commit();
	}
	
	public int getActiveProfile() {
		return appPref.getInt(BDConfig.KEY_BATTERY_PROFILE_ACTIVE, BatteryProfile.PROFILE_PREDEFINE_DEFAULT);
	}
	
	public BatteryProfile getActProfile() {
		return getProfile(getActiveProfile());
	}
	
	private void save() {
		appPref.edit().putString(BDConfig.KEY_BATTERY_PROFILES_CUSTOMIZED, gson.toJson(listProfileCus)).commit();
		load();
	}
	
	private void load() {
		String strProfilesPre = appPref.getString(BDConfig.KEY_BATTERY_PROFILES_PREDEFINED, "");
		String strProfilesCus = appPref.getString(BDConfig.KEY_BATTERY_PROFILES_CUSTOMIZED, "");
		
		// An absent or empty string leaves the current list untouched, and so does JSON that fails
		// to parse; an emptied customized list is saved as "[]" and so reloads as empty.
		if (strProfilesPre != null && !strProfilesPre.equals("")) {
			try {
				listProfilePre = gson.fromJson(strProfilesPre, 
						new TypeToken<List<BatteryProfile>>(){}.getType());
				Collections.sort(listProfilePre);
				Log.i(TAG, "Total predefined profiles :" + listProfilePre.size());
			} catch (JsonSyntaxException je) {
				Log.e(TAG, "Error reading profile from preferences.");
			}
		}
		
		if (strProfilesCus != null && !strProfilesCus.equals("")) {
			try {
				listProfileCus = gson.fromJson(strProfilesCus, 
						new TypeToken<List<BatteryProfile>>(){}.getType());
				Collections.sort(listProfileCus);
				Log.i(TAG, "Total customized profiles :" + listProfileCus.size());
			} catch (JsonSyntaxException je) {
				Log.e(TAG, "Error reading profile from preferences.");
			}
		}
	}
}
