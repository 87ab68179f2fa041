/*
 * Binds the forgot-password screen's views from the layout by id into the activity's fields. It
 * also attaches click handlers that forward to the activity's methods, and unbind clears those
 * fields again. findRequiredView throws when an id is missing from the inflated layout, and the
 * quoted description names the field in that error.
 */
package com.qualatec.ellearn.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.find_psw_phone, "field 'mInputPhone'");
    target.mInputPhone = finder.castView(view, R.id.find_psw_phone, "field 'mInputPhone'");
    view = finder.findRequiredView(source, R.id.validate_code, "field 'mValidateCode'");
    target.mValidateCode = finder.castView(view, R.id.validate_code, "field 'mValidateCode'");
    // The same looked-up view both fills the field and gets the listener, so the retry, eye and
    // login clicks all arrive on the views the activity holds.
    view = finder.findRequiredView(source, R.id.get_code_retry, "field 'mGetCodeRetry' and method 'retryGetValidateCode'");
    target.mGetCodeRetry = finder.castView(view, R.id.get_code_retry, "field 'mGetCodeRetry'");
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a double tap calls
    // retryGetValidateCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.retryGetValidateCode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.new_psw, "field 'mEditNewPsw'");
    target.mEditNewPsw = finder.castView(view, R.id.new_psw, "field 'mEditNewPsw'");
    view = finder.findRequiredView(source, R.id.image_eye, "field 'mImageEye' and method 'showOrHidePsw'");
    target.mImageEye = finder.castView(view, R.id.image_eye, "field 'mImageEye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showOrHidePsw(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login, "field 'mLoginBtn' and method 'findPswlogin'");
    target.mLoginBtn = finder.castView(view, R.id.login, "field 'mLoginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.findPswlogin(p0);
      }
    });
  }

  /**
   * Nulls every field bound above so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mInputPhone = null;
    target.mValidateCode = null;
    target.mGetCodeRetry = null;
    target.mEditNewPsw = null;
    target.mImageEye = null;
    target.mLoginBtn = null;
  }
}
