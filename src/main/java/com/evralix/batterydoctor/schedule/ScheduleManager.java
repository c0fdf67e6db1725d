/*
 * Keeps the app's list of schedules in memory and persists it as a Gson JSON array in private
 * SharedPreferences. getInstance builds the manager once and keeps the first context it is given.
 * The list is static and stays empty until load finds stored JSON. Every mutator edits the list
 * and then calls save, which writes the JSON and parses it back, so the list object and its
 * elements are replaced after each change.
 */
package com.evralix.batterydoctor.schedule;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evralix.batterydoctor.base.BDConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ScheduleManager {
    private static final String TAG = ScheduleManager.class.getSimpleName();

    private static ScheduleManager _INSTANCE = null;

    private Context mContext = null;
    private SharedPreferences appPref = null;
    private Gson gson = null;
    private static List<BatterySchedule> listSchedules = new ArrayList<>();

    private ScheduleManager(Context context) {
        mContext = context;
        appPref = mContext.getSharedPreferences(BDConfig.APP_CONFIG, Context.MODE_PRIVATE);
        gson = new Gson();
        load();
    }

    public static ScheduleManager getInstance(Context context){
        if(_INSTANCE == null){
            _INSTANCE = new ScheduleManager(context);
        }
        return _INSTANCE;
    }

    /**
     * Returns the live list; the next save swaps it for a new one, so a held reference stops
     * reflecting later changes.
     */
    public List<BatterySchedule> getAllSchedules(){
        return listSchedules;
    }

    public void updateSchedule(BatterySchedule newSchedule){
        Iterator<BatterySchedule> it = listSchedules.iterator();
        while (it.hasNext()){
            BatterySchedule bs = it.next();
            // Every entry with the same id is removed before the new one is appended, so this both
            // inserts and replaces; the sort then restores id order.
            if(bs.getId() == newSchedule.getId()) it.remove();
        }
        listSchedules.add(newSchedule);
        Collections.sort(listSchedules);
        save();
    }

    public void deleteSchedule(BatterySchedule oldSchedule){
        Iterator<BatterySchedule> it = listSchedules.iterator();
        while (it.hasNext()){
            BatterySchedule bs = it.next();
            if(bs.getId() == oldSchedule.getId()) it.remove();
        }
        save();
    }

    public int getNextScheduleId(){
        if(listSchedules.size() > 0){
            // Depends on the list being sorted by id: ids 0, 2 and 5 give 6, and an empty list
            // gives 0.
            return listSchedules.get(listSchedules.size() - 1).getId()+1;  //get the largest id in schedule list
        } else {
            return 0;
        }
    }

    /**
     * Activating makes this id the only active schedule and records it under its own key.
     * Deactivating clears only this id and removes the key, leaving the other schedules untouched.
     */
    public void setAsActive(BatterySchedule bs, boolean active){
        if(active == true){
            for(BatterySchedule it : listSchedules){
                if(it.getId() == bs.getId()){
                    it.setActive(active);
                } else {
                    it.setActive(!active);
                }
            }
        }

        if(active == false){
            for(BatterySchedule it : listSchedules){
                if(it.getId() == bs.getId()){
                    it.setActive(active);
                }
            }
        }

        if(active == true){
            appPref.edit().putInt(BDConfig.KEY_SCHEDULE_ACTIVE_ID, bs.getId()).commit();
        } else {
            appPref.edit().remove(BDConfig.KEY_SCHEDULE_ACTIVE_ID).commit();
        }


        save();
    }

    public BatterySchedule getActiveSchedule(){
        for(BatterySchedule it : listSchedules){
            if(it.isActive()){
                return it;
            }
        }
        return null;
    }

    private void save(){
        appPref.edit().putString(BDConfig.KEY_SCHEDULES, gson.toJson(listSchedules)).commit();
        load();
    }

    private void load(){
        String strSchedules = appPref.getString(BDConfig.KEY_SCHEDULES, "");
        // With nothing stored, the current list is left as it is.
        if(strSchedules == null || strSchedules.equals("")) return;
        try{
            listSchedules = gson.fromJson(strSchedules, new TypeToken<List<BatterySchedule>>() {}.getType());
            Collections.sort(listSchedules);
            Log.i(TAG, "Total predefined profiles :" + listSchedules.size());
        } catch (JsonSyntaxException e){
            // On bad JSON the previous list stays in place.
            Log.e(TAG, "Error reading profile from preferences.");
        }
    }
}
