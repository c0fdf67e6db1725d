/*
 * Connects ScreenSaverActivity's five text fields to views found in a source view tree, and clears
 * them again later. bind looks up each view by id, casts it to the field's type and stores it on
 * the target; unbind sets the same five fields back to null.
 */
package com.evralix.batterydoctor.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evralix.batterydoctor.R;

public class ScreenSaverActivity$$ViewBinder<T extends ScreenSaverActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a missing id stops binding with an error that
   * names the quoted field; castView then fits the found view to the TextView field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_ss_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_ss_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_ss_level, "field 'tvBatteryLevel'");
    target.tvBatteryLevel = finder.castView(view, R.id.tv_ss_level, "field 'tvBatteryLevel'");
    view = finder.findRequiredView(source, R.id.tv_ss_charge_duration, "field 'tvChargeDuration'");
    target.tvChargeDuration = finder.castView(view, R.id.tv_ss_charge_duration, "field 'tvChargeDuration'");
    view = finder.findRequiredView(source, R.id.tv_ss_battery_health, "field 'tvBatteryHealth'");
    target.tvBatteryHealth = finder.castView(view, R.id.tv_ss_battery_health, "field 'tvBatteryHealth'");
    view = finder.findRequiredView(source, R.id.tv_ss_battery_temp, "field 'tvBatteryTemp'");
    target.tvBatteryTemp = finder.castView(view, R.id.tv_ss_battery_temp, "field 'tvBatteryTemp'");
  }

  @Override public void unbind(T target) {
    target.tvTime = null;
    target.tvBatteryLevel = null;
    target.tvChargeDuration = null;
    target.tvBatteryHealth = null;
    target.tvBatteryTemp = null;
  }
}
