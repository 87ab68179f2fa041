/*
 * Connects the activity's view fields to the views in its layout and later releases them. bind
 * looks up each id in source through the finder, casts the view to the field's type and stores it
 * on target. The quoted text names the field for the error raised when a required view is absent.
 * Only the download button also gets a click handler, which forwards to clickDownloadExamRes.
 * unbind sets the same nineteen fields back to null, so target must not use them after unbinding
 * until bind runs again.
 */
package com.qualatec.ellearn.ui.history;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class HomeworkExamDetailActivity$$ViewBinder<T extends com.qualatec.ellearn.ui.history.HomeworkExamDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single local view is reused for every lookup, and each field is assigned from it right
    // after its own findRequiredView call, so each lookup and its cast must stay together.
    View view;
    view = finder.findRequiredView(source, R.id.id_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.id_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.id_text_time1, "field 'mTime1'");
    target.mTime1 = finder.castView(view, R.id.id_text_time1, "field 'mTime1'");
    view = finder.findRequiredView(source, R.id.id_text_time2, "field 'mTime2'");
    target.mTime2 = finder.castView(view, R.id.id_text_time2, "field 'mTime2'");
    view = finder.findRequiredView(source, R.id.id_time_hint1, "field 'mHint1'");
    target.mHint1 = finder.castView(view, R.id.id_time_hint1, "field 'mHint1'");
    view = finder.findRequiredView(source, R.id.id_time_hint2, "field 'mHint2'");
    target.mHint2 = finder.castView(view, R.id.id_time_hint2, "field 'mHint2'");
    view = finder.findRequiredView(source, R.id.id_WaveProgress, "field 'mWaveProgress'");
    target.mWaveProgress = finder.castView(view, R.id.id_WaveProgress, "field 'mWaveProgress'");
    view = finder.findRequiredView(source, R.id.id_img_score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.id_img_score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.show_result, "field 'mShowResult'");
    target.mShowResult = finder.castView(view, R.id.show_result, "field 'mShowResult'");
    view = finder.findRequiredView(source, R.id.teacher_comment, "field 'mTeacherComment'");
    target.mTeacherComment = finder.castView(view, R.id.teacher_comment, "field 'mTeacherComment'");
    view = finder.findRequiredView(source, R.id.comment, "field 'mCommentLayout'");
    target.mCommentLayout = finder.castView(view, R.id.comment, "field 'mCommentLayout'");
    view = finder.findRequiredView(source, R.id.exam_score_layout, "field 'mExamScoreLayout'");
    target.mExamScoreLayout = finder.castView(view, R.id.exam_score_layout, "field 'mExamScoreLayout'");
    view = finder.findRequiredView(source, R.id.get_score, "field 'mTotalScoreTV'");
    target.mTotalScoreTV = finder.castView(view, R.id.get_score, "field 'mTotalScoreTV'");
    view = finder.findRequiredView(source, R.id.id_btn_start, "field 'mStartWork'");
    target.mStartWork = finder.castView(view, R.id.id_btn_start, "field 'mStartWork'");
    view = finder.findRequiredView(source, R.id.id_btn_left, "field 'mResetStart'");
    target.mResetStart = finder.castView(view, R.id.id_btn_left, "field 'mResetStart'");
    view = finder.findRequiredView(source, R.id.id_btn_right, "field 'mContinueStart'");
    target.mContinueStart = finder.castView(view, R.id.id_btn_right, "field 'mContinueStart'");
    view = finder.findRequiredView(source, R.id.id_layout_bottom, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.id_layout_bottom, "field 'mBottomLayout'");
    view = finder.findRequiredView(source, R.id.id_layout_continue, "field 'mContinueLayout'");
    target.mContinueLayout = finder.castView(view, R.id.id_layout_continue, "field 'mContinueLayout'");
    // The description names both the field and the method because this one view serves both, and
    // the listener below is attached to the view just looked up.
    view = finder.findRequiredView(source, R.id.id_btn_download, "field 'mDownLoad' and method 'clickDownloadExamRes'");
    target.mDownLoad = finder.castView(view, R.id.id_btn_download, "field 'mDownLoad'");
    // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession, so a
    // double tap does not start clickDownloadExamRes twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickDownloadExamRes(view);
      }
    });
    // mDownLoadProgress and mDownLoad share the bottom bar, and the activity shows only one of
    // them at a time.
    view = finder.findRequiredView(source, R.id.id_download_progress, "field 'mDownLoadProgress'");
    target.mDownLoadProgress = finder.castView(view, R.id.id_download_progress, "field 'mDownLoadProgress'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind sets, in the same order; a field added to bind needs a matching
    // line here.
    target.mList = null;
    target.mTime1 = null;
    target.mTime2 = null;
    target.mHint1 = null;
    target.mHint2 = null;
    target.mWaveProgress = null;
    target.mScore = null;
    target.mShowResult = null;
    target.mTeacherComment = null;
    target.mCommentLayout = null;
    target.mExamScoreLayout = null;
    target.mTotalScoreTV = null;
    target.mStartWork = null;
    target.mResetStart = null;
    target.mContinueStart = null;
    target.mBottomLayout = null;
    target.mContinueLayout = null;
    target.mDownLoad = null;
    target.mDownLoadProgress = null;
  }
}
