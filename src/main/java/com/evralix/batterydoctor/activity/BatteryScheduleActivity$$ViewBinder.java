/*
 * Connects the schedule screen's layout to a BatteryScheduleActivity. bind stores the list view in
 * lvSchedule and routes its item-selected events, the back button and the add button to the
 * target's methods, and unbind clears lvSchedule.
 */
package com.evralix.batterydoctor.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.batterydoctor.R;

public class BatteryScheduleActivity$$ViewBinder<T extends BatteryScheduleActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_battery_schedule, "field 'lvSchedule' and method 'onItemSelected'");
        target.lvSchedule = finder.castView(view, R.id.list_battery_schedule, "field 'lvSchedule'");
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The position and id arguments are dropped, because onItemSelected takes no
            // parameters.
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemSelected();
            }

            // Clearing the selection is ignored.
            @Override
            public void onNothingSelected(AdapterView<?> p0) {

            }
        });
        view = finder.findRequiredView(source, R.id.btn_back, "method 'onPageBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPageBack();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_add_schedule, "method 'addNewSchedule'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addNewSchedule();
            }
        });
    }

    /**
     * Only the list field is cleared; the listeners remain on the views.
     */
    @Override
    public void unbind(T target) {
        target.lvSchedule = null;
    }
}
