/*
 * Connects the battery saver screen's layout to a BatterySaverActivity. bind looks up each view by
 * id in source through the finder and stores the typed view in the matching field of target. It
 * also attaches click listeners that forward to the target's handlers: both switches go to
 * onConfigChange, four row views go to switchToProfileOnLow, and the back button goes to
 * onPageBack. unbind clears the stored view fields, so bind must run before any of those fields is
 * read.
 */
package com.evralix.batterydoctor.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.batterydoctor.R;

public class BatterySaverActivity$$ViewBinder<T extends  BatterySaverActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method that need this id, so a missing view
        // is reported with it; the same view receives both the field assignment and the click
        // handler.
        view = finder.findRequiredView(source, R.id.switch_battery_saver, "field 'switchBatterySaver' and method 'onConfigChange'");
        target.switchBatterySaver = finder.castView(view, R.id.switch_battery_saver, "field 'switchBatterySaver'");
        // castParam casts the clicked view p0 to SwitchCompat so it matches the single parameter
        // that onConfigChange declares.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfigChange(finder.<SwitchCompat>castParam(p0, "doClick", 0, "onConfigChange", 0));
            }
        });
        // The charging switch shares onConfigChange with the main switch; the handler tells the
        // two apart by the clicked view's id.
        view = finder.findRequiredView(source, R.id.switch_battery_saver_charging, "field 'switchBatterySaverCharging' and method 'onConfigChange'");
        target.switchBatterySaverCharging = finder.castView(view, R.id.switch_battery_saver_charging, "field 'switchBatterySaverCharging'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfigChange(finder.<SwitchCompat>castParam(p0, "doClick", 0, "onConfigChange", 0));
            }
        });
        // The seek bar and the labels from here on are only stored in fields; the activity sets up
        // their behaviour itself.
        view = finder.findRequiredView(source, R.id.sb_saver_percent, "field 'sbSaverPercent'");
        target.sbSaverPercent = finder.castView(view, R.id.sb_saver_percent, "field 'sbSaverPercent'");
        view = finder.findRequiredView(source, R.id.label_saver_percent, "field 'labelSaverPercent'");
        target.labelSaverPercent = finder.castView(view, R.id.label_saver_percent, "field 'labelSaverPercent'");
        view = finder.findRequiredView(source, R.id.tv_saver_low_profile, "field 'tvSaverLowProfile'");
        target.tvSaverLowProfile = finder.castView(view, R.id.tv_saver_low_profile, "field 'tvSaverLowProfile'");
        view = finder.findRequiredView(source, R.id.tv_saver_recover_profile, "field 'tvSaverRecoverProfile'");
        target.tvSaverRecoverProfile = finder.castView(view, R.id.tv_saver_recover_profile, "field 'tvSaverRecoverProfile'");
        view = finder.findRequiredView(source, R.id.label_saver_low, "field 'labelSaverLow'");
        target.labelSaverLow = finder.castView(view, R.id.label_saver_low, "field 'labelSaverLow'");
        view = finder.findRequiredView(source, R.id.label_saver_recover, "field 'labelSaverRecover'");
        target.labelSaverRecover = finder.castView(view, R.id.label_saver_recover, "field 'labelSaverRecover'");
        view = finder.findRequiredView(source, R.id.label_saver_charging, "field 'labelSaverCharging'");
        target.labelSaverCharging = finder.castView(view, R.id.label_saver_charging, "field 'labelSaverCharging'");
        // The back button has no field; only its click is forwarded.
        view = finder.findRequiredView(source, R.id.btn_back, "method 'onPageBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPageBack();
            }
        });
        // All four rows forward to switchToProfileOnLow with the clicked view, and that method
        // branches on the view's id.
        view = finder.findRequiredView(source, R.id.rl_saver_power, "method 'switchToProfileOnLow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchToProfileOnLow(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_saver_low, "method 'switchToProfileOnLow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchToProfileOnLow(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_saver_recover, "method 'switchToProfileOnLow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchToProfileOnLow(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_saver_charging, "method 'switchToProfileOnLow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchToProfileOnLow(p0);
            }
        });
    }

    /**
     * Only the view fields are nulled; the click listeners stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.switchBatterySaver = null;
        target.switchBatterySaverCharging = null;
        target.sbSaverPercent = null;
        target.labelSaverPercent = null;
        target.tvSaverLowProfile = null;
        target.tvSaverRecoverProfile = null;
        target.labelSaverLow = null;
        target.labelSaverRecover = null;
        target.labelSaverCharging = null;
    }
}
