/*
 * Binds the account editor, the save button and the length label into ModifyAccountActivity's
 * fields by id. A save click is forwarded to saveAccount, which takes no view argument, and unbind
 * nulls all three fields. findRequiredView throws if an id is missing from the layout.
 */
package com.qualatec.ellearn.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class ModifyAccountActivity$$ViewBinder<T extends ModifyAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_account, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_account, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.modify_save, "field 'mModifySave' and method 'saveAccount'");
    target.mModifySave = finder.castView(view, R.id.modify_save, "field 'mModifySave'");
    // ButterKnife's debouncing listener ignores rapid repeat taps, so one burst of clicks sends
    // one save request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.account_length, "field 'mAccountLength'");
    target.mAccountLength = finder.castView(view, R.id.account_length, "field 'mAccountLength'");
  }

  @Override public void unbind(T target) {
    target.mEditText = null;
    target.mModifySave = null;
    target.mAccountLength = null;
  }
}
