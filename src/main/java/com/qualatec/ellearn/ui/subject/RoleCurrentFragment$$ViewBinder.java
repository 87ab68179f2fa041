/*
 * Connects RoleCurrentFragment's name and countdown TextViews to their layout ids through
 * ButterKnife and clears them again on unbind. findRequiredView fails with the quoted field
 * description when an id is missing from the layout.
 */
package com.qualatec.ellearn.ui.subject;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;

public class RoleCurrentFragment$$ViewBinder<T extends RoleCurrentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_text_current_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.id_text_current_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.count_time, "field 'mCountTime'");
    target.mCountTime = finder.castView(view, R.id.count_time, "field 'mCountTime'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields keeps the fragment from holding views once it is unbound.
    target.mName = null;
    target.mCountTime = null;
  }
}
