/*
 * Connects a UserMainFragment to its inflated layout: bind looks up four views by id and stores
 * them in the fragment's fields, then attaches click handlers to four more views that call the
 * fragment's navigation and photo methods; unbind clears the stored fields.
 */
package com.qualatec.ellearn.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class UserMainFragment$$ViewBinder<T extends UserMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that includes the quoted description if the id is
    // missing, so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.tv_user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.imgView_user_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.imgView_user_avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.text_myclass, "field 'mTextClass'");
    target.mTextClass = finder.castView(view, R.id.text_myclass, "field 'mTextClass'");
    view = finder.findRequiredView(source, R.id.text_school, "field 'mTextSchool'");
    target.mTextSchool = finder.castView(view, R.id.text_school, "field 'mTextSchool'");
    view = finder.findRequiredView(source, R.id.personal_data, "method 'editPersonalData'");
    // The debouncing listener ignores rapid repeat clicks, so a double tap calls the target method
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.editPersonalData();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_setting, "method 'toSettingActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toSettingActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.my_class, "method 'toMyClass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toMyClass();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_take_photo, "method 'toTakePhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toTakePhoto();
      }
    });
  }

  /**
   * Only the four field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mUserName = null;
    target.mAvatar = null;
    target.mTextClass = null;
    target.mTextSchool = null;
  }
}
