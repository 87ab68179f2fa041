/*
 * Looks up the four SMS code-login views in the given source by id, casts them into the target
 * activity's fields, and sends taps on the get-code and login buttons to the activity's getCode
 * and smsLogin methods. unbind nulls the same four fields so the activity no longer holds view
 * references.
 */
package com.qualatec.ellearn.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class SmsLoginActivity$$ViewBinder<T extends com.qualatec.ellearn.ui.me.SmsLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every one of
    // these views must exist in the layout. The same view then receives both the field assignment
    // and the click listener.
    view = (View) finder.findRequiredView(source, R.id.sms_login_getcode_btn, "field 'getCodeBtn' and method 'getCode'");
    target.getCodeBtn = (Button) finder.castView(view, R.id.sms_login_getcode_btn, "field 'getCodeBtn'");
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap does not
    // fire two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sms_login_code_et, "field 'codeEt'");
    target.codeEt = (EditText) finder.castView(view, R.id.sms_login_code_et, "field 'codeEt'");
    view = (View) finder.findRequiredView(source, R.id.sms_login_btn, "field 'loginBtn' and method 'smsLogin'");
    target.loginBtn = (Button) finder.castView(view, R.id.sms_login_btn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.smsLogin();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sms_login_tip, "field 'loginTipTv'");
    target.loginTipTv = (TextView) finder.castView(view, R.id.sms_login_tip, "field 'loginTipTv'");
  }

  @Override
  public void unbind(T target) {
    target.getCodeBtn = null;
    target.codeEt = null;
    target.loginBtn = null;
    target.loginTipTv = null;
  }
}
