/*
 * Wires the password-reset screen's views into the activity. bind looks up five views by ID in the
 * source and casts each into the matching activity field. It attaches click listeners that forward
 * to the activity's handlers for resending the SMS code, toggling password visibility and
 * submitting. unbind clears those same fields.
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

public class FindPswNextStepActivity$$ViewBinder<T extends FindPswNextStepActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent, and the quoted description names the field and
    // method in that error.
    view = finder.findRequiredView(source, R.id.validate_code, "field 'mValidateCode'");
    target.mValidateCode = finder.castView(view, R.id.validate_code, "field 'mValidateCode'");
    view = finder.findRequiredView(source, R.id.get_code_retry, "field 'mGetCodeRetry' and method 'retryGetValidateCode'");
    target.mGetCodeRetry = finder.castView(view, R.id.get_code_retry, "field 'mGetCodeRetry'");
    // A debouncing listener ignores a click that arrives while the previous one is still being
    // handled, so a fast double tap runs retryGetValidateCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.retryGetValidateCode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.new_psw, "field 'mEditNewPsw'");
    target.mEditNewPsw = finder.castView(view, R.id.new_psw, "field 'mEditNewPsw'");
    view = finder.findRequiredView(source, R.id.image_eye, "field 'mImageEye' and method 'showOrHidePsw'");
    target.mImageEye = finder.castView(view, R.id.image_eye, "field 'mImageEye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showOrHidePsw(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login, "field 'mLoginBtn' and method 'findPswlogin'");
    target.mLoginBtn = finder.castView(view, R.id.login, "field 'mLoginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.findPswlogin(p0);
      }
    });
  }

  /**
   * Drops the five references set in bind so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.mValidateCode = null;
    target.mGetCodeRetry = null;
    target.mEditNewPsw = null;
    target.mImageEye = null;
    target.mLoginBtn = null;
  }
}
