/*
 * Looks up the phone field, the clear button and the next button by id in the given source and
 * stores them in the target activity's fields. Clicks on the clear and next buttons go to clear
 * and next; unbind nulls all three fields.
 */
package com.qualatec.ellearn.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class SmsLoginPreActivity$$ViewBinder<T extends com.qualatec.ellearn.ui.me.SmsLoginPreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The phone field is bound only as a field, with no click handler.
    view = (View) finder.findRequiredView(source, R.id.sms_login_phone, "field 'phoneEt'");
    target.phoneEt = (EditText) finder.castView(view, R.id.sms_login_phone, "field 'phoneEt'");
    view = (View) finder.findRequiredView(source, R.id.sms_login_clear_btn, "field 'clearBtn' and method 'clear'");
    target.clearBtn = (ImageButton) finder.castView(view, R.id.sms_login_clear_btn, "field 'clearBtn'");
    // Debouncing keeps a rapid double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sms_login_next_btn, "field 'nextBtn' and method 'next'");
    target.nextBtn = (Button) finder.castView(view, R.id.sms_login_next_btn, "field 'nextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.phoneEt = null;
    target.clearBtn = null;
    target.nextBtn = null;
  }
}
