/*
 * Wires the two view fields of a ModeFragment to views looked up by id in the given source, and
 * clears them again on unbind. bind must run after the layout is inflated. findRequiredView fails
 * on a missing id rather than leaving the field null.
 */
package com.evralix.batterydoctor.activity.fragment;

import android.support.v7.widget.ListViewCompat;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evralix.batterydoctor.R;

public class ModeFragment$$ViewBinder<T extends com.evralix.batterydoctor.activity.fragment.ModeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_mode_card, "field 'modeCard'");
    target.modeCard = finder.castView(view, R.id.rl_mode_card, "field 'modeCard'");
    view = finder.findRequiredView(source, R.id.list_mode_frag, "field 'listModeFrag'");
    target.listModeFrag = finder.castView(view, R.id.list_mode_frag, "field 'listModeFrag'");
  }

  /**
   * Nulls exactly the fields bind set, so the fragment holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.modeCard = null;
    target.listModeFrag = null;
  }
}
