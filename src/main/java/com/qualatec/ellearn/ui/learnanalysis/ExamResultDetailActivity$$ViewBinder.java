/*
 * Binds the four views that ExamResultDetailActivity needs, by resource id, into its
 * package-private fields: the polygon chart, the title, the score text and the section list.
 * findRequiredView fails with the quoted field description when an id is absent, and castView
 * fails on a wrong widget type. unbind clears the same fields.
 */
package com.qualatec.ellearn.ui.learnanalysis;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.PolygonView;
import com.qualatec.ellearn.view.listview.MyListView;

public class ExamResultDetailActivity$$ViewBinder<T extends ExamResultDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order, so the first missing id stops binding with that field's message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.polygon_view, "field 'mPolygonView'");
    target.mPolygonView = (PolygonView) finder.castView(view, R.id.polygon_view, "field 'mPolygonView'");
    view = finder.findRequiredView(source, R.id.details_title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.details_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.get_score, "field 'mGetScore'");
    target.mGetScore = (TextView) finder.castView(view, R.id.get_score, "field 'mGetScore'");
    view = finder.findRequiredView(source, R.id.content_listview, "field 'mQuestionTypeList'");
    target.mQuestionTypeList = (MyListView) finder.castView(view, R.id.content_listview, "field 'mQuestionTypeList'");
  }

  /**
   * Nulls every bound field so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.mPolygonView = null;
    target.mTitle = null;
    target.mGetScore = null;
    target.mQuestionTypeList = null;
  }
}
