/*
 * Binds the activity's pull-to-refresh list: bind finds the required view by its id in the source,
 * casts it and stores it in mPullRecyclerView, and unbind sets that field back to null.
 */
package com.qualatec.ellearn.ui.history;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;

public class ExamPaperHistoryActivity$$ViewBinder<T extends ExamPaperHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle_exam_paper_prac_record, "field 'mPullRecyclerView'");
    target.mPullRecyclerView = finder.castView(view, R.id.recycle_exam_paper_prac_record, "field 'mPullRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mPullRecyclerView = null;
  }
}
