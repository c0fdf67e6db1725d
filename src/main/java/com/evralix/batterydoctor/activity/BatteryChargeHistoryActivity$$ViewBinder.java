/*
 * Binds BatteryChargeHistoryActivity to its layout through ButterKnife's finder. bind looks up
 * five required views by id and assigns them to the activity's fields, then attaches debounced
 * click listeners to four buttons. Three of those buttons all route to testChargeRecord and pass
 * the clicked view, so the activity tells them apart by view id. unbind clears the five view
 * fields and leaves the listeners on the views.
 */
package com.evralix.batterydoctor.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.evralix.batterydoctor.R;

public class BatteryChargeHistoryActivity$$ViewBinder<T extends BatteryChargeHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the quoted field if the id is absent from
    // the layout, so every id here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.calendar_view, "field 'calendarCharge'");
    target.calendarCharge = finder.castView(view, R.id.calendar_view, "field 'calendarCharge'");
    view = finder.findRequiredView(source, R.id.tv_calendar_current, "field 'tvCalendarTitle'");
    target.tvCalendarTitle = finder.castView(view, R.id.tv_calendar_current, "field 'tvCalendarTitle'");
    view = finder.findRequiredView(source, R.id.tv_charge_full, "field 'tvChargeFull'");
    target.tvChargeFull = finder.castView(view, R.id.tv_charge_full, "field 'tvChargeFull'");
    view = finder.findRequiredView(source, R.id.tv_charge_normal, "field 'tvChargeNormal'");
    target.tvChargeNormal = finder.castView(view, R.id.tv_charge_normal, "field 'tvChargeNormal'");
    view = finder.findRequiredView(source, R.id.tv_charge_over, "field 'tvChargeOver'");
    target.tvChargeOver = finder.castView(view, R.id.tv_charge_over, "field 'tvChargeOver'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onPageBack'");
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so a
    // double tap calls onPageBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPageBack();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_charge_start, "method 'testChargeRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.testChargeRecord(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_charge_end, "method 'testChargeRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.testChargeRecord(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_charge_print, "method 'testChargeRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.testChargeRecord(p0);
      }
    });
  }

  /**
   * Only the view fields are nulled; the click listeners set in bind still hold the target.
   */
  @Override public void unbind(T target) {
    target.calendarCharge = null;
    target.tvCalendarTitle = null;
    target.tvChargeFull = null;
    target.tvChargeNormal = null;
    target.tvChargeOver = null;
  }
}
