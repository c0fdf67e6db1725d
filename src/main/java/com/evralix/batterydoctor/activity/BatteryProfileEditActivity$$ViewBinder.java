/*
 * Connects the layout of the profile editing screen to BatteryProfileEditActivity. bind looks up
 * each required view in source by id, casts it to the field's declared type and stores it on the
 * target. It then attaches debounced click listeners that forward row, button and back clicks to
 * the activity's handlers. unbind clears the same view fields again. bind must run after the
 * layout has been inflated into source, because every lookup is required and fails when its id is
 * absent.
 */
package com.evralix.batterydoctor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evralix.batterydoctor.R;

/**
 * The type parameter lets the binder fill any subclass of the activity. It writes straight into
 * the activity's package-private fields, so those fields must keep their names, types and
 * visibility for this class to compile.
 */
public class BatteryProfileEditActivity$$ViewBinder<T extends BatteryProfileEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up through finder against source, which for this screen is the activity
   * itself after setContentView. One local view variable is reused for every lookup, and each
   * lookup is followed at once by a cast or a listener registration, so the pairs do not depend on
   * each other's order.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is missing. The quoted
    // description, here field 'etName', goes into that exception's message so the failing binding
    // can be identified.
    view = finder.findRequiredView(source, R.id.tv_profile_name, "field 'etName'");
    // castView returns the view as the field's type, EditText for etName, and throws with the same
    // description if the inflated view is of another class; the id's name plays no part in the
    // type.
    target.etName = finder.castView(view, R.id.tv_profile_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.tv_profile_brightness, "field 'tvBrightness'");
    target.tvBrightness = finder.castView(view, R.id.tv_profile_brightness, "field 'tvBrightness'");
    view = finder.findRequiredView(source, R.id.tv_profile_sleep, "field 'tvSleep'");
    target.tvSleep = finder.castView(view, R.id.tv_profile_sleep, "field 'tvSleep'");
    view = finder.findRequiredView(source, R.id.tv_profile_wifi, "field 'tvWifi'");
    target.tvWifi = finder.castView(view, R.id.tv_profile_wifi, "field 'tvWifi'");
    view = finder.findRequiredView(source, R.id.tv_profile_bluetooth, "field 'tvBluetooth'");
    target.tvBluetooth = finder.castView(view, R.id.tv_profile_bluetooth, "field 'tvBluetooth'");
    view = finder.findRequiredView(source, R.id.tv_profile_autosync, "field 'tvAutosync'");
    target.tvAutosync = finder.castView(view, R.id.tv_profile_autosync, "field 'tvAutosync'");
    view = finder.findRequiredView(source, R.id.tv_profile_silence, "field 'tvSilence'");
    target.tvSilence = finder.castView(view, R.id.tv_profile_silence, "field 'tvSilence'");
    view = finder.findRequiredView(source, R.id.tv_profile_vibration, "field 'tvVibration'");
    target.tvVibration = finder.castView(view, R.id.tv_profile_vibration, "field 'tvVibration'");
    view = finder.findRequiredView(source, R.id.tv_profile_vibration_touch, "field 'tvVibrationTouch'");
    target.tvVibrationTouch = finder.castView(view, R.id.tv_profile_vibration_touch, "field 'tvVibrationTouch'");
    view = finder.findRequiredView(source, R.id.tv_profile_sound_touch, "field 'tvSoundTouch'");
    target.tvSoundTouch = finder.castView(view, R.id.tv_profile_sound_touch, "field 'tvSoundTouch'");
    // The six switches are bound as SwitchCompat. The activity reads their checked state in row
    // clicks and on Save, and sets it from the profile on each resume.
    view = finder.findRequiredView(source, R.id.switch_profile_bluetooth, "field 'switchBluetooth'");
    target.switchBluetooth = finder.castView(view, R.id.switch_profile_bluetooth, "field 'switchBluetooth'");
    view = finder.findRequiredView(source, R.id.switch_profile_autosync, "field 'switchAutosync'");
    target.switchAutosync = finder.castView(view, R.id.switch_profile_autosync, "field 'switchAutosync'");
    view = finder.findRequiredView(source, R.id.switch_profile_silence, "field 'switchSilence'");
    target.switchSilence = finder.castView(view, R.id.switch_profile_silence, "field 'switchSilence'");
    view = finder.findRequiredView(source, R.id.switch_profile_vibration, "field 'switchVibration'");
    target.switchVibration = finder.castView(view, R.id.switch_profile_vibration, "field 'switchVibration'");
    view = finder.findRequiredView(source, R.id.switch_profile_vibration_touch, "field 'switchVibrationTouch'");
    target.switchVibrationTouch = finder.castView(view, R.id.switch_profile_vibration_touch, "field 'switchVibrationTouch'");
    view = finder.findRequiredView(source, R.id.switch_profile_sound_touch, "field 'switchSoundTouch'");
    target.switchSoundTouch = finder.castView(view, R.id.switch_profile_sound_touch, "field 'switchSoundTouch'");
    // The activity makes the name row visible in create mode and the action row visible in edit
    // and create modes; their starting visibility comes from the layout.
    view = finder.findRequiredView(source, R.id.ll_profile_name, "field 'llProfileName'");
    target.llProfileName = finder.castView(view, R.id.ll_profile_name, "field 'llProfileName'");
    view = finder.findRequiredView(source, R.id.ll_profile_action, "field 'llProfileAction'");
    target.llProfileAction = finder.castView(view, R.id.ll_profile_action, "field 'llProfileAction'");
    // The activity replaces this title text for the three predefined profile ids and in create
    // mode.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The nine label views are only touched by the activity in view mode, which disables them all.
    view = finder.findRequiredView(source, R.id.label_profile_brightness, "field 'labelProfileBrightness'");
    target.labelProfileBrightness = finder.castView(view, R.id.label_profile_brightness, "field 'labelProfileBrightness'");
    view = finder.findRequiredView(source, R.id.label_profile_sleep, "field 'labelProfileSleep'");
    target.labelProfileSleep = finder.castView(view, R.id.label_profile_sleep, "field 'labelProfileSleep'");
    view = finder.findRequiredView(source, R.id.label_profile_wifi, "field 'labelProfileWifi'");
    target.labelProfileWifi = finder.castView(view, R.id.label_profile_wifi, "field 'labelProfileWifi'");
    view = finder.findRequiredView(source, R.id.label_profile_bluetooth, "field 'labelProfileBluetooth'");
    target.labelProfileBluetooth = finder.castView(view, R.id.label_profile_bluetooth, "field 'labelProfileBluetooth'");
    view = finder.findRequiredView(source, R.id.label_profile_autosync, "field 'labelProfileAutosync'");
    target.labelProfileAutosync = finder.castView(view, R.id.label_profile_autosync, "field 'labelProfileAutosync'");
    view = finder.findRequiredView(source, R.id.label_profile_silence, "field 'labelProfileSilence'");
    target.labelProfileSilence = finder.castView(view, R.id.label_profile_silence, "field 'labelProfileSilence'");
    view = finder.findRequiredView(source, R.id.label_profile_vibration, "field 'labelProfileVibration'");
    target.labelProfileVibration = finder.castView(view, R.id.label_profile_vibration, "field 'labelProfileVibration'");
    view = finder.findRequiredView(source, R.id.label_profile_vibration_touch, "field 'labelProfileVibrationTouch'");
    target.labelProfileVibrationTouch = finder.castView(view, R.id.label_profile_vibration_touch, "field 'labelProfileVibrationTouch'");
    view = finder.findRequiredView(source, R.id.label_profile_sound_touch, "field 'labelProfileSoundTouch'");
    target.labelProfileSoundTouch = finder.castView(view, R.id.label_profile_sound_touch, "field 'labelProfileSoundTouch'");
    // All nine profile rows share one handler, and the clicked row is passed in so
    // onProfileItemClick can branch on its id. The description names the method instead of a
    // field, for the exception message if the row is missing.
    view = finder.findRequiredView(source, R.id.rl_profile_brightness, "method 'onProfileItemClick'");
    // DebouncingOnClickListener drops a click that arrives while an earlier click from any such
    // listener is still pending in the same frame, so a fast double tap does not, for example,
    // open the sleep dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // castParam casts the clicked view to the ViewGroup parameter type. The method names and
        // argument positions 0 and 0 only feed the error message thrown if the row is not a
        // ViewGroup.
        target.onProfileItemClick(finder.<ViewGroup>castParam(view, "doClick", 0, "onProfileItemClick", 0));
      }
    });
    // Same wiring as the row above, repeated per row id. A new row needs its id here and in the
    // activity's @OnClick list and switch.
    view = finder.findRequiredView(source, R.id.rl_profile_sleep, "method 'onProfileItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onProfileItemClick(finder.<ViewGroup>castParam(view, "doClick", 0, "onProfileItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_profile_wifi, "method 'onProfileItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onProfileItemClick(finder.<ViewGroup>castParam(view, "doClick", 0, "onProfileItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_profile_bluetooth, "method 'onProfileItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onProfileItemClick(finder.<ViewGroup>castParam(view, "doClick", 0, "onProfileItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_profile_autosync, "method 'onProfileItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onProfileItemClick(finder.<ViewGroup>castParam(view, "doClick", 0, "onProfileItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_profile_silence, "method 'onProfileItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onProfileItemClick(finder.<ViewGroup>castParam(view, "doClick", 0, "onProfileItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_profile_vibration, "method 'onProfileItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onProfileItemClick(finder.<ViewGroup>castParam(view, "doClick", 0, "onProfileItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_profile_vibration_touch, "method 'onProfileItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onProfileItemClick(finder.<ViewGroup>castParam(view, "doClick", 0, "onProfileItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rl_profile_sound_touch, "method 'onProfileItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onProfileItemClick(finder.<ViewGroup>castParam(view, "doClick", 0, "onProfileItemClick", 0));
      }
    });
    // Cancel, save and delete share onProfileEdit, which tells them apart by button id. Each of
    // these views must be a Button, or castParam throws on click.
    view = finder.findRequiredView(source, R.id.btn_profile_cancel, "method 'onProfileEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onProfileEdit(finder.<Button>castParam(view, "doClick", 0, "onProfileEdit", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_profile_save, "method 'onProfileEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onProfileEdit(finder.<Button>castParam(view, "doClick", 0, "onProfileEdit", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_profile_del, "method 'onProfileEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onProfileEdit(finder.<Button>castParam(view, "doClick", 0, "onProfileEdit", 0));
      }
    });
    // onPageBack takes no argument, so the clicked view is neither cast nor passed on.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onPageBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPageBack();
      }
    });
  }

  /**
   * Clears all 28 view fields set in bind so the activity drops its view references. The click
   * listeners set in bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.etName = null;
    target.tvBrightness = null;
    target.tvSleep = null;
    target.tvWifi = null;
    target.tvBluetooth = null;
    target.tvAutosync = null;
    target.tvSilence = null;
    target.tvVibration = null;
    target.tvVibrationTouch = null;
    target.tvSoundTouch = null;
    target.switchBluetooth = null;
    target.switchAutosync = null;
    target.switchSilence = null;
    target.switchVibration = null;
    target.switchVibrationTouch = null;
    target.switchSoundTouch = null;
    target.llProfileName = null;
    target.llProfileAction = null;
    target.tvTitle = null;
    target.labelProfileBrightness = null;
    target.labelProfileSleep = null;
    target.labelProfileWifi = null;
    target.labelProfileBluetooth = null;
    target.labelProfileAutosync = null;
    target.labelProfileSilence = null;
    target.labelProfileVibration = null;
    target.labelProfileVibrationTouch = null;
    target.labelProfileSoundTouch = null;
  }
}
