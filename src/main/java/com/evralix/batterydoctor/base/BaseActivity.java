/*
 * Gives every subclass activity cached handles, all gathered once in onCreate: the application
 * object, its global battery info, its shared preferences and one editor on those preferences.
 */
package com.evralix.batterydoctor.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evralix.batterydoctor.BatteryApplication;
import com.evralix.batterydoctor.bean.BasicBatteryInfo;

public class BaseActivity extends AppCompatActivity {
    protected BatteryApplication gApplication;
    protected BasicBatteryInfo gBattery;
    protected SharedPreferences gPref;
    protected SharedPreferences.Editor gEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses must call super.onCreate before using the protected fields, which stay null
        // until the assignments below run.
        super.onCreate(savedInstanceState);
        gApplication = (BatteryApplication) getApplication();
        gBattery = gApplication.getGlobalBatteryInfo();
        gPref = gApplication.getSharedPreferences();
        gEditor = gPref.edit();
    }
}
