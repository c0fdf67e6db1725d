/*
 * Connects BatteryInfoActivity to its layout through ButterKnife. bind looks up seven text views
 * by id, casts each one into the matching field of the target, and hooks the back button to the
 * target's onPageBack. unbind clears those seven fields again. bind must run after the target's
 * content view is set, because every lookup is required.
 */
package com.evralix.batterydoctor.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.batterydoctor.R;

public class BatteryInfoActivity$$ViewBinder<T extends com.evralix.batterydoctor.activity.BatteryInfoActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when source has no view with this id, so
    // a layout missing any of these views stops binding at that point.
    view = finder.findRequiredView(source, R.id.tv_battery_info, "field 'tvBatteryInfo'");
    target.tvBatteryInfo = finder.castView(view, R.id.tv_battery_info, "field 'tvBatteryInfo'");
    view = finder.findRequiredView(source, R.id.tv_battery_health, "field 'tvBatteryHealth'");
    target.tvBatteryHealth = finder.castView(view, R.id.tv_battery_health, "field 'tvBatteryHealth'");
    view = finder.findRequiredView(source, R.id.tv_battery_maximum, "field 'tvBatteryMaxi'");
    target.tvBatteryMaxi = finder.castView(view, R.id.tv_battery_maximum, "field 'tvBatteryMaxi'");
    view = finder.findRequiredView(source, R.id.tv_battery_current, "field 'tvBatteryCurrent'");
    target.tvBatteryCurrent = finder.castView(view, R.id.tv_battery_current, "field 'tvBatteryCurrent'");
    view = finder.findRequiredView(source, R.id.tv_battery_temp, "field 'tvBatteryTemp'");
    target.tvBatteryTemp = finder.castView(view, R.id.tv_battery_temp, "field 'tvBatteryTemp'");
    view = finder.findRequiredView(source, R.id.tv_battery_voltage, "field 'tvBatteryVoltage'");
    target.tvBatteryVoltage = finder.castView(view, R.id.tv_battery_voltage, "field 'tvBatteryVoltage'");
    view = finder.findRequiredView(source, R.id.tv_battery_type, "field 'tvBatteryType'");
    target.tvBatteryType = finder.castView(view, R.id.tv_battery_type, "field 'tvBatteryType'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onPageBack'");
    // The back button gets a click handler but no field, and DebouncingOnClickListener ignores
    // repeat clicks that arrive before the previous one has been handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onPageBack();
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvBatteryInfo = null;
    target.tvBatteryHealth = null;
    target.tvBatteryMaxi = null;
    target.tvBatteryCurrent = null;
    target.tvBatteryTemp = null;
    target.tvBatteryVoltage = null;
    target.tvBatteryType = null;
  }
}
