/*
 * Copies the two views this activity needs out of its layout into its fields, and clears them
 * again on unbind.
 */
package com.qualatec.ellearn.ui.unitdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.listview.XListView;

public class UnitDetailActivity$$ViewBinder<T extends UnitDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails if the id is missing, and castView converts the found view to the type of
    // the field.
    View view;
    view = finder.findRequiredView(source, R.id.xlv_listview, "field 'mXListView'");
    target.mXListView = finder.castView(view, R.id.xlv_listview, "field 'mXListView'");
    view = finder.findRequiredView(source, R.id.id_unit, "field 'mUnit'");
    target.mUnit = finder.castView(view, R.id.id_unit, "field 'mUnit'");
  }

  @Override
  public void unbind(T target) {
    target.mXListView = null;
    target.mUnit = null;
  }
}
