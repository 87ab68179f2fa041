/*
 * Generated ButterKnife binder for BindPhoneActivity: bind finds four required views by id, casts
 * each into the matching activity field, and wires the code button and the save button to the
 * activity's click methods; unbind nulls the same four fields.
 */
package com.qualatec.ellearn.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.get_code_retry, "field 'mGetValidateCode' and method 'getValidateCode'");
    target.mGetValidateCode = finder.castView(view, R.id.get_code_retry, "field 'mGetValidateCode'");
    // DebouncingOnClickListener ignores a repeat tap that lands before the previous click's
    // re-enable has run, so a fast double tap does not call getValidateCode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getValidateCode();
      }
    });
    view = finder.findRequiredView(source, R.id.input_phone, "field 'mInputPhone'");
    target.mInputPhone = finder.castView(view, R.id.input_phone, "field 'mInputPhone'");
    view = finder.findRequiredView(source, R.id.input_validate_code, "field 'mInputValidateCode'");
    target.mInputValidateCode = finder.castView(view, R.id.input_validate_code, "field 'mInputValidateCode'");
    view = finder.findRequiredView(source, R.id.modify_phone_save, "field 'mSaveBtn' and method 'savePhoneNumber'");
    target.mSaveBtn = finder.castView(view, R.id.modify_phone_save, "field 'mSaveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePhoneNumber(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views.
    target.mGetValidateCode = null;
    target.mInputPhone = null;
    target.mInputValidateCode = null;
    target.mSaveBtn = null;
  }
}
