/*
 * Binds the four view fields of ExamDetailsActivity to views in the inflated layout, and clears
 * them again on unbind, so those fields hold views only between the two calls.
 */
package com.qualatec.ellearn.ui.mockExam;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.listview.XListView;

public class ExamDetailsActivity$$ViewBinder<T extends ExamDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the quoted field name if the id is missing from the layout,
    // and the cast then gives the view the type declared on the target's field.
    view = finder.findRequiredView(source, R.id.id_list, "field 'mXListView'");
    target.mXListView = finder.castView(view, R.id.id_list, "field 'mXListView'");
    view = finder.findRequiredView(source, R.id.id_text_time1, "field 'mTime1'");
    target.mTime1 = finder.castView(view, R.id.id_text_time1, "field 'mTime1'");
    view = finder.findRequiredView(source, R.id.details_title, "field 'mContentTitle'");
    target.mContentTitle = finder.castView(view, R.id.details_title, "field 'mContentTitle'");
    view = finder.findRequiredView(source, R.id.get_score, "field 'mGetScore'");
    target.mGetScore = finder.castView(view, R.id.get_score, "field 'mGetScore'");
  }

  @Override
  public void unbind(T target) {
    target.mXListView = null;
    target.mTime1 = null;
    target.mContentTitle = null;
    target.mGetScore = null;
  }
}
