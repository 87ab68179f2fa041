/*
 * Looks up the required recycler view by id in the given source and assigns it to the activity's
 * mExamPaperView field on bind, then sets that field back to null on unbind.
 */
package com.qualatec.ellearn.ui.mockExam;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;

public class MockExamActivity$$ViewBinder<T extends MockExamActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycle_exam_paper, "field 'mExamPaperView'");
    target.mExamPaperView = finder.castView(view, R.id.recycle_exam_paper, "field 'mExamPaperView'");
  }

  @Override public void unbind(T target) {
    target.mExamPaperView = null;
  }
}
