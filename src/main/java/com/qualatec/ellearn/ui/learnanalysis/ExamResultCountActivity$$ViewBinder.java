/*
 * Binds the four views that ExamResultCountActivity needs, by resource id, into its
 * package-private fields: the history list, the line chart, the history section and the no-record
 * label. Each lookup uses findRequiredView, which fails with the quoted field description if the
 * id is missing from the layout. unbind clears the same fields.
 */
package com.qualatec.ellearn.ui.learnanalysis;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.LineCharView;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;

public class ExamResultCountActivity$$ViewBinder<T extends ExamResultCountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id, then cast to its field's type; a wrong widget type fails in castView
   * with the same field description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exam_result_list, "field 'mExamResultView'");
    target.mExamResultView = (PullRecyclerView) finder.castView(view, R.id.exam_result_list, "field 'mExamResultView'");
    view = finder.findRequiredView(source, R.id.chart_view, "field 'mChartView'");
    target.mChartView = (LineCharView) finder.castView(view, R.id.chart_view, "field 'mChartView'");
    view = finder.findRequiredView(source, R.id.exam_history, "field 'mExamHistoryLayout'");
    target.mExamHistoryLayout = (LinearLayout) finder.castView(view, R.id.exam_history, "field 'mExamHistoryLayout'");
    view = finder.findRequiredView(source, R.id.exam_no_recorder, "field 'mNoExamData'");
    target.mNoExamData = (TextView) finder.castView(view, R.id.exam_no_recorder, "field 'mNoExamData'");
  }

  /**
   * Nulls every bound field so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mExamResultView = null;
    target.mChartView = null;
    target.mExamHistoryLayout = null;
    target.mNoExamData = null;
  }
}
