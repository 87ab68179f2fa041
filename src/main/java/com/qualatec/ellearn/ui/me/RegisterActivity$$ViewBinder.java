/*
 * Binds RegisterActivity's view fields to the views in its layout and wires three click handlers,
 * then clears those fields on unbind. bind must run after the layout is in place, because every
 * lookup is required. unbind only nulls the fields and leaves the click listeners on the views.
 */
package com.qualatec.ellearn.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds the view by id, failing with the quoted description if it is absent, then
   * casts it to the field's declared type. The description text appears only in those failure
   * messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_register_phoneNumber, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.edit_register_phoneNumber, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.edit_register_authnumber, "field 'mValidateNumber'");
    target.mValidateNumber = finder.castView(view, R.id.edit_register_authnumber, "field 'mValidateNumber'");
    view = finder.findRequiredView(source, R.id.edit_register_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.edit_register_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.edit_register_nickname, "field 'mNickName'");
    target.mNickName = finder.castView(view, R.id.edit_register_nickname, "field 'mNickName'");
    view = finder.findRequiredView(source, R.id.btn_register_getauth, "field 'mBtnAuth' and method 'getAuthCode'");
    target.mBtnAuth = finder.castView(view, R.id.btn_register_getauth, "field 'mBtnAuth'");
    // The listener is debounced, so rapid repeated taps on the code button are collapsed into a
    // single call to getAuthCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getAuthCode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register_next, "field 'mBtnNext' and method 'next'");
    target.mBtnNext = finder.castView(view, R.id.btn_register_next, "field 'mBtnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_tip, "field 'mRegisterTipView'");
    target.mRegisterTipView = finder.castView(view, R.id.register_tip, "field 'mRegisterTipView'");
    view = finder.findRequiredView(source, R.id.ImgView_register_seePassword, "field 'mImageView' and method 'showPassword'");
    target.mImageView = finder.castView(view, R.id.ImgView_register_seePassword, "field 'mImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showPassword(p0);
      }
    });
  }

  /**
   * Nulls the same eight fields that bind set, so the activity stops referencing its views. The
   * listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mPhoneNumber = null;
    target.mValidateNumber = null;
    target.mPassword = null;
    target.mNickName = null;
    target.mBtnAuth = null;
    target.mBtnNext = null;
    target.mRegisterTipView = null;
    target.mImageView = null;
  }
}
