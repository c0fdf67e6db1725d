/*
 * Wires a RankFragment's filter text view and usage list by id, and also makes that text view's
 * click call filterAppUsageList. unbind clears only the two fields.
 */
package com.evralix.batterydoctor.activity.fragment;

import android.support.v7.widget.ListViewCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.batterydoctor.R;

public class RankFragment$$ViewBinder<T extends com.evralix.batterydoctor.activity.fragment.RankFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_system_app, "field 'tvFiltering' and method 'filterAppUsageList'");
    target.tvFiltering = finder.castView(view, R.id.filter_system_app, "field 'tvFiltering'");
    // ButterKnife's debouncing listener ignores clicks that follow too soon after one it has
    // already handled, so a double tap runs the filter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.filterAppUsageList();
      }
    });
    // The list is looked up after the click wiring reuses the view variable, so the order of the
    // two lookups does not matter.
    view = finder.findRequiredView(source, R.id.lv_power_usage, "field 'listUsage'");
    target.listUsage = finder.castView(view, R.id.lv_power_usage, "field 'listUsage'");
  }

  @Override public void unbind(T target) {
    target.tvFiltering = null;
    target.listUsage = null;
  }
}
