/*
 * Binds the summary screen's views to ExamSummaryActivity's fields and wires its three click
 * handlers. bind looks up each view by id in source, casts it to the field's type and stores it on
 * the target. The download button gets both a field and a click listener, while the left and right
 * buttons only get listeners. unbind sets the eight view fields back to null, so the activity
 * holds no views after unbinding.
 */
package com.qualatec.ellearn.ui.mockExam;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.listview.XListView;
import com.qualatec.ellearn.view.progress.DownloadLinearProgress;

public class ExamSummaryActivity$$ViewBinder<T extends ExamSummaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not present in source, and the last argument names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.id_list, "field 'mXListView'");
    target.mXListView = finder.castView(view, R.id.id_list, "field 'mXListView'");
    view = finder.findRequiredView(source, R.id.id_text_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.id_text_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.id_text_sum_score, "field 'mSumScore'");
    target.mSumScore = finder.castView(view, R.id.id_text_sum_score, "field 'mSumScore'");
    view = finder.findRequiredView(source, R.id.id_text_expect_it, "field 'mExpectIt'");
    target.mExpectIt = finder.castView(view, R.id.id_text_expect_it, "field 'mExpectIt'");
    view = finder.findRequiredView(source, R.id.id_btn_start, "field 'mStart'");
    target.mStart = finder.castView(view, R.id.id_btn_start, "field 'mStart'");
    view = finder.findRequiredView(source, R.id.id_btn_download, "field 'mDownLoad' and method 'clickDownloadExamRes'");
    target.mDownLoad = finder.castView(view, R.id.id_btn_download, "field 'mDownLoad'");
    // DebouncingOnClickListener drops taps that arrive right after one it has passed on, so a
    // quick double tap reaches clickDownloadExamRes once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickDownloadExamRes(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_download_progress, "field 'mDownLoadProgress'");
    target.mDownLoadProgress = finder.castView(view, R.id.id_download_progress, "field 'mDownLoadProgress'");
    view = finder.findRequiredView(source, R.id.id_layout_continue, "field 'mContinueLayout'");
    target.mContinueLayout = finder.castView(view, R.id.id_layout_continue, "field 'mContinueLayout'");
    // The left and right buttons have no field, so only their listeners are set here.
    view = finder.findRequiredView(source, R.id.id_btn_left, "method 'clickLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickLeft(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_right, "method 'clickRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRight(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mXListView = null;
    target.mTitle = null;
    target.mSumScore = null;
    target.mExpectIt = null;
    target.mStart = null;
    target.mDownLoad = null;
    target.mDownLoadProgress = null;
    target.mContinueLayout = null;
  }
}
