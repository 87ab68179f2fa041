/*
 * Binds MockExamFragment's views through ButterKnife. bind looks up each required view in source
 * and casts it into the matching fragment field. For the three tab views it also attaches a click
 * listener that calls the fragment's matching handler. unbind clears those fields again.
 * findRequiredView fails with the given description if the layout lacks one of the ids.
 */
package com.qualatec.ellearn.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;

public class MockExamFragment$$ViewBinder<T extends com.qualatec.ellearn.ui.main.MockExamFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.selecte_all, "field 'mAllTab' and method 'allExamWork'");
    target.mAllTab = finder.castView(view, R.id.selecte_all, "field 'mAllTab'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a fast
    // double tap on a tab runs its handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.allExamWork(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.selecte_done, "field 'mDoneTab' and method 'donePartExamWork'");
    target.mDoneTab = finder.castView(view, R.id.selecte_done, "field 'mDoneTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.donePartExamWork(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.selecte_undo, "field 'mUndoTab' and method 'notFinishExamWork'");
    target.mUndoTab = finder.castView(view, R.id.selecte_undo, "field 'mUndoTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notFinishExamWork(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recycle_exam_paper, "field 'mExamPaperView'");
    target.mExamPaperView = finder.castView(view, R.id.recycle_exam_paper, "field 'mExamPaperView'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here; the click listeners stay attached to the views.
    target.mAllTab = null;
    target.mDoneTab = null;
    target.mUndoTab = null;
    target.mExamPaperView = null;
  }
}
