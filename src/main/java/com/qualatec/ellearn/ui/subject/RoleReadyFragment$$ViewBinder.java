/*
 * Connects RoleReadyFragment's two labels to the views with ids id_text_current and id_text_sum.
 * unbind clears both fields so the fragment no longer refers to the old views.
 */
package com.qualatec.ellearn.ui.subject;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;

public class RoleReadyFragment$$ViewBinder<T extends RoleReadyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description when the layout has no view with that id.
    view = finder.findRequiredView(source, R.id.id_text_current, "field 'mTextCurrent'");
    target.mTextCurrent = finder.castView(view, R.id.id_text_current, "field 'mTextCurrent'");
    view = finder.findRequiredView(source, R.id.id_text_sum, "field 'mTextSum'");
    target.mTextSum = finder.castView(view, R.id.id_text_sum, "field 'mTextSum'");
  }

  @Override
  public void unbind(T target) {
    target.mTextCurrent = null;
    target.mTextSum = null;
  }
}
