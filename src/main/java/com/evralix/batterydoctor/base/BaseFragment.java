/*
 * Fragment counterpart of the activity base: onCreate takes the application from the host activity
 * and caches its battery info and shared preferences, with no editor.
 */
package com.evralix.batterydoctor.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evralix.batterydoctor.BatteryApplication;
import com.evralix.batterydoctor.bean.BasicBatteryInfo;

public class BaseFragment extends Fragment {
    protected BatteryApplication gApplication;
    protected BasicBatteryInfo gBattery;
    protected SharedPreferences gPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() returns the host here because the fragment is already attached when
        // onCreate runs.
        gApplication = (BatteryApplication) getActivity().getApplication();
        gBattery = gApplication.getGlobalBatteryInfo();
        gPref = gApplication.getSharedPreferences();
    }
}
