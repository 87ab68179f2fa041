/*
 * Wires SettingActivity's views for ButterKnife. bind looks up each required view in source
 * through the Finder, casts four of them into the activity's view fields, and gives eight row
 * layouts click listeners that forward to the matching activity method. unbind later clears only
 * those four fields, and the listeners stay on the views.
 */
package com.qualatec.ellearn.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.customview.SwitchButton;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found in source, and the quoted text names the
    // field in that message. castView then checks the view against the field's declared type
    // before it is assigned.
    view = finder.findRequiredView(source, R.id.bind_phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.bind_phone_number, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.cache, "field 'mCache'");
    target.mCache = finder.castView(view, R.id.cache, "field 'mCache'");
    view = finder.findRequiredView(source, R.id.toggle_btn, "field 'mSwitchBtn'");
    target.mSwitchBtn = finder.castView(view, R.id.toggle_btn, "field 'mSwitchBtn'");
    view = finder.findRequiredView(source, R.id.version_content, "field 'mVersionText'");
    target.mVersionText = finder.castView(view, R.id.version_content, "field 'mVersionText'");
    view = finder.findRequiredView(source, R.id.layout_exit_login, "method 'exitLogin'");
    // DebouncingOnClickListener lets one click through and ignores more clicks until the current
    // main-loop pass ends, so a quick double tap runs exitLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_modify_psw, "method 'modifyPsw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPsw(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bind_phone, "method 'bindPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindPhone(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_clear_cache, "method 'clearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // clearCache takes no View, so p0 is not passed on here, unlike in the other handlers.
        target.clearCache();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_about_us, "method 'aboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutUs(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_help_center, "method 'helpCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpCenter(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_opinion_feedback, "method 'opinionFeedBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.opinionFeedBack(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_version_update, "method 'versionUpgrade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.versionUpgrade(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling these fields stops the activity holding the views; click listeners attached in bind
    // are left in place.
    target.mPhoneNumber = null;
    target.mCache = null;
    target.mSwitchBtn = null;
    target.mVersionText = null;
  }
}
