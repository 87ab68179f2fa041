/*
 * Connects PersonalDataActivity to its layout for ButterKnife. bind looks up five required views
 * by id, casts each one to the type of its target field and stores it. It then attaches debounced
 * click listeners on three more ids, which forward to modifyImageViewAvatar, selectSex and
 * modifyAccount. unbind clears only the field references, so the click listeners stay on the
 * views.
 */
package com.qualatec.ellearn.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.image.CircleUrlImageView;

public class PersonalDataActivity$$ViewBinder<T extends PersonalDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field or method when the id is
    // missing from source, so every id used here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.imgView_user_avatar, "field 'mImageviewAvatar'");
    target.mImageviewAvatar = finder.castView(view, R.id.imgView_user_avatar, "field 'mImageviewAvatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.sex, "field 'mSex'");
    target.mSex = finder.castView(view, R.id.sex, "field 'mSex'");
    view = finder.findRequiredView(source, R.id.account, "field 'mAccount'");
    target.mAccount = finder.castView(view, R.id.account, "field 'mAccount'");
    view = finder.findRequiredView(source, R.id.layout_personal_data, "field 'mPersonalLayout'");
    target.mPersonalLayout = finder.castView(view, R.id.layout_personal_data, "field 'mPersonalLayout'");
    view = finder.findRequiredView(source, R.id.modify_avatar, "method 'modifyImageViewAvatar'");
    // DebouncingOnClickListener ignores clicks that follow a handled click until it is re-enabled
    // on the main thread, so a rapid double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.modifyImageViewAvatar();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_sex, "method 'selectSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.selectSex();
      }
    });
    view = finder.findRequiredView(source, R.id.modify_account, "method 'modifyAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.modifyAccount();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mImageviewAvatar = null;
    target.mUserName = null;
    target.mSex = null;
    target.mAccount = null;
    target.mPersonalLayout = null;
  }
}
