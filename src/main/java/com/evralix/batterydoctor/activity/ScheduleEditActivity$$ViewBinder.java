/*
 * Connects ScheduleEditActivity to its layout. bind looks up each required view by id, stores
 * eleven of them in the activity's fields, and attaches debounced click listeners that forward to
 * the activity's handlers. The three bottom buttons all forward to onScheduleAction and the four
 * schedule rows all forward to onItemSchedulePressed, so those handlers must tell their sources
 * apart by view id. bind has to run after the activity's layout is set, and unbind clears only the
 * fields, leaving the listeners on the views.
 */
package com.evralix.batterydoctor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.batterydoctor.R;

/**
 * The type parameter lets one binder serve ScheduleEditActivity or any subclass, writing straight
 * into its package-visible fields.
 */
public class ScheduleEditActivity$$ViewBinder<T extends ScheduleEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose views are searched (the activity itself when ButterKnife.bind(this)
   * is called), and finder performs that search.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted text names the
    // field in that error, so a removed layout id fails here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_schedule_start_label, "field 'tvStartLabel'");
    target.tvStartLabel = finder.castView(view, R.id.tv_schedule_start_label, "field 'tvStartLabel'");
    view = finder.findRequiredView(source, R.id.tv_schedule_end_label, "field 'tvEndLabel'");
    target.tvEndLabel = finder.castView(view, R.id.tv_schedule_end_label, "field 'tvEndLabel'");
    view = finder.findRequiredView(source, R.id.tv_schedule_profile_in_label, "field 'tvProfileInLabel'");
    target.tvProfileInLabel = finder.castView(view, R.id.tv_schedule_profile_in_label, "field 'tvProfileInLabel'");
    view = finder.findRequiredView(source, R.id.tv_schedule_profile_out_label, "field 'tvProfileOutLabel'");
    target.tvProfileOutLabel = finder.castView(view, R.id.tv_schedule_profile_out_label, "field 'tvProfileOutLabel'");
    view = finder.findRequiredView(source, R.id.tv_schedule_starttime, "field 'tvStarttime'");
    target.tvStarttime = finder.castView(view, R.id.tv_schedule_starttime, "field 'tvStarttime'");
    view = finder.findRequiredView(source, R.id.tv_schedule_endtime, "field 'tvEndtime'");
    target.tvEndtime = finder.castView(view, R.id.tv_schedule_endtime, "field 'tvEndtime'");
    view = finder.findRequiredView(source, R.id.tv_schedule_profile_in, "field 'tvProfileIn'");
    target.tvProfileIn = finder.castView(view, R.id.tv_schedule_profile_in, "field 'tvProfileIn'");
    view = finder.findRequiredView(source, R.id.tv_schedule_profile_out, "field 'tvProfileOut'");
    target.tvProfileOut = finder.castView(view, R.id.tv_schedule_profile_out, "field 'tvProfileOut'");
    // Cancel has both a field and a click handler, so the same view is stored first and then given
    // its listener.
    view = finder.findRequiredView(source, R.id.btn_schedule_cancel, "field 'btnCancel' and method 'onScheduleAction'");
    target.btnCancel = finder.castView(view, R.id.btn_schedule_cancel, "field 'btnCancel'");
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a quick double tap does not run onScheduleAction twice, for example saving twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // castParam casts the clicked view to Button for the handler's parameter, and the
          // strings name the listener and handler in the error if the cast fails.
          target.onScheduleAction(finder.<Button>castParam(p0, "doClick", 0, "onScheduleAction", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.btn_schedule_del, "field 'btnDel' and method 'onScheduleAction'");
    target.btnDel = finder.castView(view, R.id.btn_schedule_del, "field 'btnDel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onScheduleAction(finder.<Button>castParam(p0, "doClick", 0, "onScheduleAction", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.btn_schedule_save, "field 'btnSave' and method 'onScheduleAction'");
    target.btnSave = finder.castView(view, R.id.btn_schedule_save, "field 'btnSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onScheduleAction(finder.<Button>castParam(p0, "doClick", 0, "onScheduleAction", 0));
        }
      });
    // The back button and the four rows get listeners but no fields, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onPageBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPageBack();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_schedule_starttime, "method 'onItemSchedulePressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked row is passed as a ViewGroup, and onItemSchedulePressed switches on its
          // id, so these four ids must match the cases there.
          target.onItemSchedulePressed(finder.<ViewGroup>castParam(p0, "doClick", 0, "onItemSchedulePressed", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.rl_schedule_endtime, "method 'onItemSchedulePressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onItemSchedulePressed(finder.<ViewGroup>castParam(p0, "doClick", 0, "onItemSchedulePressed", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.rl_schedule_profile_in, "method 'onItemSchedulePressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onItemSchedulePressed(finder.<ViewGroup>castParam(p0, "doClick", 0, "onItemSchedulePressed", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.rl_schedule_profile_out, "method 'onItemSchedulePressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onItemSchedulePressed(finder.<ViewGroup>castParam(p0, "doClick", 0, "onItemSchedulePressed", 0));
        }
      });
  }

  /**
   * Drops the activity's references to the eleven bound views, so any of these fields read after
   * this call is null.
   */
  @Override public void unbind(T target) {
    target.tvStartLabel = null;
    target.tvEndLabel = null;
    target.tvProfileInLabel = null;
    target.tvProfileOutLabel = null;
    target.tvStarttime = null;
    target.tvEndtime = null;
    target.tvProfileIn = null;
    target.tvProfileOut = null;
    target.btnCancel = null;
    target.btnDel = null;
    target.btnSave = null;
  }
}
