/*
 * Connects a HomePageFragment to its inflated views. bind looks up each id, casts it into the
 * matching field and wires click handlers that forward to the fragment's methods. unbind clears
 * the same seven fields again. bind can only succeed once the layout holding these ids exists, and
 * the fields stay null between unbind and the next bind.
 */
package com.qualatec.ellearn.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.listview.XListView;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;

public class HomePageFragment$$ViewBinder<T extends HomePageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description if the id is missing from source, so a
    // layout lacking any of these ids stops binding instead of leaving a null field. castView
    // reports a wrong view type using the same text.
    View view = (View)finder.findRequiredView(source, R.id.list_exam_paper, "field \'mExamPaperView\'");
    target.mExamPaperView = (XListView)finder.castView(view, R.id.list_exam_paper, "field \'mExamPaperView\'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = (View)finder.findRequiredView(source, R.id.id_layout_undo_homework, "field \'mLayoutUndo\' and method \'onUndoClick\'");
    target.mLayoutUndo = (RelativeLayout)finder.castView(view, R.id.id_layout_undo_homework, "field \'mLayoutUndo\'");
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, then
    // forwards the click to the fragment through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUndoClick(v);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.id_tv_undo_homework, "field \'mTvUndo\'");
    target.mTvUndo = (TextView)finder.castView(view, R.id.id_tv_undo_homework, "field \'mTvUndo\'");
    view = (View)finder.findRequiredView(source, R.id.recycler_my_courses, "field \'mRecyclerMyCourses\'");
    target.mRecyclerMyCourses = (PullRecyclerView)finder.castView(view, R.id.recycler_my_courses, "field \'mRecyclerMyCourses\'");
    view = (View)finder.findRequiredView(source, R.id.id_layout_all_courses, "field \'mLayoutAllCourses\'");
    target.mLayoutAllCourses = (RelativeLayout)finder.castView(view, R.id.id_layout_all_courses, "field \'mLayoutAllCourses\'");
    view = (View)finder.findRequiredView(source, R.id.id_layout_non_courses, "field \'mLayoutNonCourses\'");
    target.mLayoutNonCourses = (LinearLayout)finder.castView(view, R.id.id_layout_non_courses, "field \'mLayoutNonCourses\'");
    view = (View)finder.findRequiredView(source, R.id.id_add_courses, "field \'mAddCourses\' and method \'onAddCoursesClick\'");
    target.mAddCourses = (TextView)finder.castView(view, R.id.id_add_courses, "field \'mAddCourses\'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddCoursesClick(v);
      }
    });
    // The remaining five ids are bound only for their click handlers. No field keeps them, so
    // unbind has nothing to clear for them.
    view = (View)finder.findRequiredView(source, R.id.id_prac_history, "method \'onHistoryClick\'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryClick(v);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.id_text_add, "method \'onTextAddCoursesClick\'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextAddCoursesClick(v);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.id_img_testing_stage, "method \'toTestExam\'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toTestExam(v);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.id_img_specialized_training, "method \'toSpecializedExam\'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSpecializedExam(v);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.id_img_sync_training, "method \'toSyncExam\'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toSyncExam(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are reset. The listeners set in bind remain on their views and keep their
    // reference to target.
    target.mExamPaperView = null;
    target.mLayoutUndo = null;
    target.mTvUndo = null;
    target.mRecyclerMyCourses = null;
    target.mLayoutAllCourses = null;
    target.mLayoutNonCourses = null;
    target.mAddCourses = null;
  }
}
