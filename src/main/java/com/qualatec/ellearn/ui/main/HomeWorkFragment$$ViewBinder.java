/*
 * Copies the views of a HomeWorkFragment layout into the fragment's fields and clears them again.
 * bind looks up each id in the source through the ButterKnife finder, casts the view to the
 * field's type and stores it on the target. The download button also gets a click handler that
 * forwards to clickDownloadExamRes. unbind sets every field that bind filled back to null, so the
 * fragment keeps no view references once its layout is gone.
 */
package com.qualatec.ellearn.ui.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.listview.XListView;
import com.qualatec.ellearn.view.progress.DownloadLinearProgress;

public class HomeWorkFragment$$ViewBinder<T extends HomeWorkFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error instead of returning null when the id is missing, so
    // every field is non-null after bind returns. The description string names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.id_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.id_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.id_text_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.id_text_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.id_text_deadline_time, "field 'mDeadline'");
    target.mDeadline = finder.castView(view, R.id.id_text_deadline_time, "field 'mDeadline'");
    view = finder.findRequiredView(source, R.id.id_text_scheduled_time, "field 'mScheduled'");
    target.mScheduled = finder.castView(view, R.id.id_text_scheduled_time, "field 'mScheduled'");
    view = finder.findRequiredView(source, R.id.id_btn_start, "field 'mStartWork'");
    target.mStartWork = finder.castView(view, R.id.id_btn_start, "field 'mStartWork'");
    view = finder.findRequiredView(source, R.id.id_btn_left, "field 'mResetStart'");
    target.mResetStart = finder.castView(view, R.id.id_btn_left, "field 'mResetStart'");
    view = finder.findRequiredView(source, R.id.id_btn_right, "field 'mContinueStart'");
    target.mContinueStart = finder.castView(view, R.id.id_btn_right, "field 'mContinueStart'");
    view = finder.findRequiredView(source, R.id.id_layout_bottom, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.id_layout_bottom, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.id_btn_download, "field 'mDownLoad' and method 'clickDownloadExamRes'");
    target.mDownLoad = finder.castView(view, R.id.id_btn_download, "field 'mDownLoad'");
    // The listener goes on the download view before the next lookup reuses the view variable.
    // DebouncingOnClickListener filters out rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDownloadExamRes(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_download_progress, "field 'mDownLoadProgress'");
    target.mDownLoadProgress = finder.castView(view, R.id.id_download_progress, "field 'mDownLoadProgress'");
    view = finder.findRequiredView(source, R.id.id_layout_continue, "field 'mContinueLayout'");
    target.mContinueLayout = finder.castView(view, R.id.id_layout_continue, "field 'mContinueLayout'");
    // The stub is stored as a plain View, so no cast step is needed.
    view = finder.findRequiredView(source, R.id.viewStub, "field 'mViewStub'");
    target.mViewStub = view;
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind assigned. The click listener stays on the view itself.
    target.mList = null;
    target.mTitle = null;
    target.mDeadline = null;
    target.mScheduled = null;
    target.mStartWork = null;
    target.mResetStart = null;
    target.mContinueStart = null;
    target.mBottomLayout = null;
    target.mDownLoad = null;
    target.mDownLoadProgress = null;
    target.mContinueLayout = null;
    target.mViewStub = null;
  }
}
