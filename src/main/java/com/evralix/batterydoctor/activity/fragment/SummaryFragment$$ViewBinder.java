/*
 * Binds SummaryFragment's annotated fields and click methods to views looked up by id in the given
 * source, then clears those fields again on unbind. bind looks up each view, casts it into its
 * field and, for ids paired with a method, attaches a click listener that calls that fragment
 * method. Fields and listeners are set in one pass, view by view, so the fragment can use neither
 * until bind has returned. unbind nulls only the fields and leaves the listeners on the views.
 */
package com.evralix.batterydoctor.activity.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.batterydoctor.R;

public class SummaryFragment$$ViewBinder<T extends SummaryFragment> implements ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from the source, and the description string names
   * the field or method in that error. So a layout without any of these ids fails here rather than
   * later with a null field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // This id serves both a field and a method, so the found view is stored in summaryCard and
    // also receives the click listener. The same pattern repeats for every id that names a field
    // and a method.
    view = finder.findRequiredView(source, R.id.rl_summary_card, "field 'summaryCard' and method 'lockScreen'");
    target.summaryCard = finder.castView(view, R.id.rl_summary_card, "field 'summaryCard'");
    // DebouncingOnClickListener drops further clicks until a re-enable it posts to the main thread
    // has run. That keeps a double tap from calling the fragment method twice in one pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.lockScreen();
      }
    });
    // Display-only views: they are looked up and cast into their fields, with no listener
    // attached.
    view = finder.findRequiredView(source, R.id.tv_charge_status, "field 'tvChargeStatus'");
    target.tvChargeStatus = finder.castView(view, R.id.tv_charge_status, "field 'tvChargeStatus'");
    view = finder.findRequiredView(source, R.id.tv_charge_tips, "field 'tvChargeTips'");
    target.tvChargeTips = finder.castView(view, R.id.tv_charge_tips, "field 'tvChargeTips'");
    view = finder.findRequiredView(source, R.id.btn_screen_saver, "field 'btnScreenSaver' and method 'gotoScreenSaver'");
    target.btnScreenSaver = finder.castView(view, R.id.btn_screen_saver, "field 'btnScreenSaver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoScreenSaver();
      }
    });
    view = finder.findRequiredView(source, R.id.list_remain1, "field 'listRemain1'");
    target.listRemain1 = finder.castView(view, R.id.list_remain1, "field 'listRemain1'");
    view = finder.findRequiredView(source, R.id.tv_battery_temp, "field 'tvBatteryTemp'");
    target.tvBatteryTemp = finder.castView(view, R.id.tv_battery_temp, "field 'tvBatteryTemp'");
    view = finder.findRequiredView(source, R.id.tv_battery_vol, "field 'tvBatteryVol'");
    target.tvBatteryVol = finder.castView(view, R.id.tv_battery_vol, "field 'tvBatteryVol'");
    view = finder.findRequiredView(source, R.id.tv_battery_capacity, "field 'tvBatteryCapacity'");
    target.tvBatteryCapacity = finder.castView(view, R.id.tv_battery_capacity, "field 'tvBatteryCapacity'");
    // The field and the method share the name switchWifi. The cast fills the ImageButton field,
    // and the listener calls the no-argument method.
    view = finder.findRequiredView(source, R.id.btn_control_wifi, "field 'switchWifi' and method 'switchWifi'");
    target.switchWifi = finder.castView(view, R.id.btn_control_wifi, "field 'switchWifi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.switchWifi();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_bt, "field 'switchBt' and method 'switchBluetooth'");
    target.switchBt = finder.castView(view, R.id.btn_control_bt, "field 'switchBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.switchBluetooth();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_brightness, "field 'switchBrightness' and method 'setBrightness'");
    target.switchBrightness = finder.castView(view, R.id.btn_control_brightness, "field 'switchBrightness'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setBrightness();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_lock, "field 'switchScreensaver' and method 'setLock'");
    target.switchScreensaver = finder.castView(view, R.id.btn_control_lock, "field 'switchScreensaver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setLock();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_control_sound, "field 'switchSound' and method 'setVolume'");
    target.switchSound = finder.castView(view, R.id.btn_control_sound, "field 'switchSound'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setVolume();
      }
    });
    view = finder.findRequiredView(source, R.id.gv_battery_history, "field 'gvBatteryHistory'");
    target.gvBatteryHistory = finder.castView(view, R.id.gv_battery_history, "field 'gvBatteryHistory'");
    view = finder.findRequiredView(source, R.id.ll_power_usage, "field 'llPowerUsage'");
    target.llPowerUsage = finder.castView(view, R.id.ll_power_usage, "field 'llPowerUsage'");
    view = finder.findRequiredView(source, R.id.lv_power_usage, "field 'listUsage'");
    target.listUsage = finder.castView(view, R.id.lv_power_usage, "field 'listUsage'");
    // This id and the one below bind only a click method, with no field, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_switch_color, "method 'switchCardTheme'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.switchCardTheme();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_battery_info, "method 'goToBatteryInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goToBatteryInfo();
      }
    });
  }

  /**
   * Nulls the 16 bound fields so the fragment stops holding its views. The click listeners are not
   * removed, so the views still call into the target until they are dropped.
   */
  @Override public void unbind(T target) {
    target.summaryCard = null;
    target.tvChargeStatus = null;
    target.tvChargeTips = null;
    target.btnScreenSaver = null;
    target.listRemain1 = null;
    target.tvBatteryTemp = null;
    target.tvBatteryVol = null;
    target.tvBatteryCapacity = null;
    target.switchWifi = null;
    target.switchBt = null;
    target.switchBrightness = null;
    target.switchScreensaver = null;
    target.switchSound = null;
    target.gvBatteryHistory = null;
    target.llPowerUsage = null;
    target.listUsage = null;
  }
}
