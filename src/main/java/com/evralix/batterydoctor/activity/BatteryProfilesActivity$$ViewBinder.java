/*
 * Connects BatteryProfilesActivity to its layout through ButterKnife. bind fills four fields and
 * attaches click handlers to the on/off switch, the add-profile area and the back button, routing
 * each click to a method of the target. unbind nulls the four fields. The switch and the add area
 * are both a field and a click target, while the back button is only a click target.
 */
package com.evralix.batterydoctor.activity;

import android.support.v7.widget.ListViewCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.batterydoctor.R;

public class BatteryProfilesActivity$$ViewBinder<T extends com.evralix.batterydoctor.activity.BatteryProfilesActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_battery_profile, "field 'lvProfile'");
    target.lvProfile = finder.castView(view, R.id.list_battery_profile, "field 'lvProfile'");
    view = finder.findRequiredView(source, R.id.switch_profile_onoff, "field 'switchOnoff' and method 'switchProfileStatus'");
    target.switchOnoff = finder.castView(view, R.id.switch_profile_onoff, "field 'switchOnoff'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          // The clicked view is cast to SwitchCompat before it is passed on, so
          // switchProfileStatus receives the switch itself and can read its checked state.
          target.switchProfileStatus(
            finder.<SwitchCompat>castParam(view, "doClick", 0, "switchProfileStatus", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.btn_add_profile, "field 'rlAddProfile' and method 'addNewBatteryProfile'");
    target.rlAddProfile = finder.castView(view, R.id.btn_add_profile, "field 'rlAddProfile'");
    // Each listener is a DebouncingOnClickListener, so a second click that arrives before the
    // first is handled is ignored.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.addNewBatteryProfile();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_add_profile, "field 'tvAddProfile'");
    target.tvAddProfile = finder.castView(view, R.id.tv_add_profile, "field 'tvAddProfile'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onPageBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onPageBack();
        }
      });
  }

  @Override public void unbind(T target) {
    target.lvProfile = null;
    target.switchOnoff = null;
    target.rlAddProfile = null;
    target.tvAddProfile = null;
  }
}
