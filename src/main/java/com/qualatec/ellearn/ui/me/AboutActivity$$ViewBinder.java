/*
 * Generated ButterKnife binder that finds the required version TextView in the source and stores
 * it in the activity's mVersion field; unbind sets that field back to null.
 */
package com.qualatec.ellearn.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.version, "field 'mVersion'");
  }

  @Override
  public void unbind(T target) {
    target.mVersion = null;
  }
}
