/*
 * Checks what the application sets up at start and how the launcher activity picks and styles its
 * first tab from the battery status. The first test reads back the service the app started, the
 * battery fields after one broadcast, and the stored predefined profiles. The other tests open the
 * home activity after a charging or a discharging broadcast.
 */
package com.evralix.batterydoctor;

import android.content.Intent;
import android.os.BatteryManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evralix.batterydoctor.activity.BatteryHomeActivity;
import com.evralix.batterydoctor.bean.BasicBatteryInfo;
import com.evralix.batterydoctor.bean.DevicePowerProfile;
import com.evralix.batterydoctor.profile.BatteryProfile;
import com.evralix.batterydoctor.profile.ProfileManager;
import com.evralix.batterydoctor.service.PowerUsageRankService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTest {

    @Test
    public void appStartFillsBatteryInfoAndLoadsPredefinedProfiles() {
        // getNextStartedService takes the earliest service start recorded since the app's
        // onCreate, which must be the rank service.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(PowerUsageRankService.class.getName(), started.getComponent().getClassName());

        battery(BatteryManager.BATTERY_STATUS_CHARGING, 57);
        BasicBatteryInfo info = app().getGlobalBatteryInfo();
        assertEquals(57, info.getLevel());
        assertEquals(100, info.getScale());
        assertEquals("charging", info.getStatusDesc());
        assertEquals("good", info.getHealthDesc());
        // 312 and 4123 are the fixed temperature and voltage extras that the base class sends with
        // every broadcast.
        assertEquals(312, info.getTemperature());
        assertEquals(4123, info.getVoltage());
        assertEquals("Li-ion", info.getTechnology());
        // Capacity and idle CPU power come from the device power profile, so the test only
        // requires a positive value.
        assertTrue("capacity from the power profile", info.getCapacity() > 0);
        assertTrue("cpu power from the power profile", DevicePowerProfile.getInstance().getCpuIdle() > 0);

        // Three predefined profiles with ids 1000 to 1002 are expected in that order, and they
        // must also be written to shared preferences as JSON under "profiles_predefined".
        List<BatteryProfile> predefined = ProfileManager.getInstance(app()).getAllProfiles(1);
        assertEquals(3, predefined.size());
        assertEquals(1000, predefined.get(0).getId());
        assertEquals(1001, predefined.get(1).getId());
        assertEquals(1002, predefined.get(2).getId());
        assertEquals(BatteryProfile.PROFILE_TYPE_PREDEFINE, predefined.get(1).getType());
        assertTrue(app().getSharedPreferences().getString("profiles_predefined", "").contains("\"id\":1002"));
    }

    @Test
    public void homeOpensOnChargeTabWhileChargingWithWhiteSelectedTitle() {
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 57);
        BatteryHomeActivity home = Robolectric.buildActivity(BatteryHomeActivity.class).setup().get();

        // Charging selects page 1, the charge tab, at launch.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_vp)).getCurrentItem());
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tl);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Summary", "Charge", "Mode", "Rank"};
        for (int i = 0; i < 4; i++) {
            TextView title = tabTitle(tabs, i);
            assertEquals(titles[i], title.getText().toString());
            // At launch the selected title, index 1, is white and the other three use
            // text_tab_selected.
            int color = home.getResources().getColor(i == 1 ? R.color.white : R.color.text_tab_selected);
            assertEquals(color, title.getCurrentTextColor());
        }
        // Selecting tab 3 turns its title white and turns the previously selected title to
        // tabText.
        tabs.getTabAt(3).select();
        assertEquals(home.getResources().getColor(R.color.white), tabTitle(tabs, 3).getCurrentTextColor());
        assertEquals(home.getResources().getColor(R.color.tabText), tabTitle(tabs, 1).getCurrentTextColor());
    }

    @Test
    public void homeOpensOnSummaryTabWhenNotCharging() {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 57);
        BatteryHomeActivity home = Robolectric.buildActivity(BatteryHomeActivity.class).setup().get();
        assertEquals(0, ((ViewPager) home.findViewById(R.id.home_vp)).getCurrentItem());
        // On the summary tab the highlight image must carry a drawable.
        assertNotNull(((android.widget.ImageView) home.findViewById(R.id.item_tab_highlight)).getDrawable());
    }

    private static TextView tabTitle(TabLayout tabs, int index) {
        // Each tab uses a custom view, and the title is looked up inside it.
        return (TextView) tabs.getTabAt(index).getCustomView().findViewById(R.id.item_tab_title);
    }
}
