/*
 * Connects ChargeFragment's eight view fields to views found by id in a source tree, and routes
 * clicks on two more views to its screen-saver and charge-history methods. bind fills each field
 * through findRequiredView and castView, then attaches one click listener per button. unbind
 * clears only the eight fields.
 */
package com.evralix.batterydoctor.activity.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.batterydoctor.R;
import com.evralix.batterydoctor.activity.widget.StepsView;

import me.itangqi.waveloadingview.WaveLoadingView;

public class ChargeFragment$$ViewBinder<T extends ChargeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts to the declared field type, WaveLoadingView here and ViewGroup or StepsView
    // below, and fails with the quoted field name if the view has another class.
    view = finder.findRequiredView(source, R.id.wv_battery_power, "field 'wvBatteryPower'");
    target.wvBatteryPower = finder.castView(view, R.id.wv_battery_power, "field 'wvBatteryPower'");
    view = finder.findRequiredView(source, R.id.tv_center_title, "field 'tvCenterTitle'");
    target.tvCenterTitle = finder.castView(view, R.id.tv_center_title, "field 'tvCenterTitle'");
    view = finder.findRequiredView(source, R.id.ll_charge_steps, "field 'llChargeSteps'");
    target.llChargeSteps = finder.castView(view, R.id.ll_charge_steps, "field 'llChargeSteps'");
    view = finder.findRequiredView(source, R.id.sv_charge_steps, "field 'svChargeSteps'");
    target.svChargeSteps = finder.castView(view, R.id.sv_charge_steps, "field 'svChargeSteps'");
    view = finder.findRequiredView(source, R.id.tv_charge_tips, "field 'tvChargeTips'");
    target.tvChargeTips = finder.castView(view, R.id.tv_charge_tips, "field 'tvChargeTips'");
    view = finder.findRequiredView(source, R.id.tv_charge_full, "field 'tvChargeFull'");
    target.tvChargeFull = finder.castView(view, R.id.tv_charge_full, "field 'tvChargeFull'");
    view = finder.findRequiredView(source, R.id.tv_charge_normal, "field 'tvChargeNormal'");
    target.tvChargeNormal = finder.castView(view, R.id.tv_charge_normal, "field 'tvChargeNormal'");
    view = finder.findRequiredView(source, R.id.tv_charge_over, "field 'tvChargeOver'");
    target.tvChargeOver = finder.castView(view, R.id.tv_charge_over, "field 'tvChargeOver'");
    view = finder.findRequiredView(source, R.id.btn_goto_ss, "method 'gotoScreenSaver'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // quick double tap opens the screen saver only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoScreenSaver();
      }
    });
    // The description names the method, so a missing view reports which click handler could not be
    // wired.
    view = finder.findRequiredView(source, R.id.rl_charge_stats, "method 'gotoChargeHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoChargeHistory();
      }
    });
  }

  /**
   * The two click listeners stay on their views; they are not removed here.
   */
  @Override public void unbind(T target) {
    target.wvBatteryPower = null;
    target.tvCenterTitle = null;
    target.llChargeSteps = null;
    target.svChargeSteps = null;
    target.tvChargeTips = null;
    target.tvChargeFull = null;
    target.tvChargeNormal = null;
    target.tvChargeOver = null;
  }
}
