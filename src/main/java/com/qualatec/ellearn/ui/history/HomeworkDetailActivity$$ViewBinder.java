/*
 * Binds the view fields of HomeworkDetailActivity to views from its inflated layout. bind looks up
 * each of the twelve fields by resource id and casts the view to the field's declared type, and
 * unbind sets the same twelve fields back to null. The id, cast type and field name in each pair
 * must match the @Bind declarations in the activity.
 */
package com.qualatec.ellearn.ui.history;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.listview.XListView;
import com.qualatec.ellearn.view.progress.WaveProgress;

public class HomeworkDetailActivity$$ViewBinder<T extends com.qualatec.ellearn.ui.history.HomeworkDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through the Finder, so the same code serves whatever source object the Finder
   * searches for views. Every lookup is required: a missing id fails with the quoted field
   * description rather than leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is followed by a cast to the field's type, so a layout view of the wrong class
    // fails here, naming the field.
    view = finder.findRequiredView(source, R.id.id_list, "field 'mList'");
    target.mList = (XListView) finder.castView(view, R.id.id_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.id_text_time1, "field 'mTime1'");
    target.mTime1 = (TextView) finder.castView(view, R.id.id_text_time1, "field 'mTime1'");
    view = finder.findRequiredView(source, R.id.id_text_time2, "field 'mTime2'");
    target.mTime2 = (TextView) finder.castView(view, R.id.id_text_time2, "field 'mTime2'");
    view = finder.findRequiredView(source, R.id.id_time_hint1, "field 'mHint1'");
    target.mHint1 = (TextView) finder.castView(view, R.id.id_time_hint1, "field 'mHint1'");
    view = finder.findRequiredView(source, R.id.id_time_hint2, "field 'mHint2'");
    target.mHint2 = (TextView) finder.castView(view, R.id.id_time_hint2, "field 'mHint2'");
    view = finder.findRequiredView(source, R.id.id_WaveProgress, "field 'mWaveProgress'");
    target.mWaveProgress = (WaveProgress) finder.castView(view, R.id.id_WaveProgress, "field 'mWaveProgress'");
    view = finder.findRequiredView(source, R.id.id_img_score, "field 'mScore'");
    // The id_img_score view is bound to a TextView field, so the layout must use a TextView or a
    // subclass for it.
    target.mScore = (TextView) finder.castView(view, R.id.id_img_score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.show_result, "field 'mShowResult'");
    target.mShowResult = (RelativeLayout) finder.castView(view, R.id.show_result, "field 'mShowResult'");
    view = finder.findRequiredView(source, R.id.teacher_comment, "field 'mTeacherComment'");
    target.mTeacherComment = (TextView) finder.castView(view, R.id.teacher_comment, "field 'mTeacherComment'");
    view = finder.findRequiredView(source, R.id.comment, "field 'mCommentLayout'");
    target.mCommentLayout = (LinearLayout) finder.castView(view, R.id.comment, "field 'mCommentLayout'");
    view = finder.findRequiredView(source, R.id.exam_score_layout, "field 'mExamScoreLayout'");
    target.mExamScoreLayout = (LinearLayout) finder.castView(view, R.id.exam_score_layout, "field 'mExamScoreLayout'");
    view = finder.findRequiredView(source, R.id.get_score, "field 'mTotalScoreTV'");
    target.mTotalScoreTV = (TextView) finder.castView(view, R.id.get_score, "field 'mTotalScoreTV'");
  }

  /**
   * Clears only the twelve fields set in bind, so a field added there must also be nulled here.
   */
  @Override public void unbind(T target) {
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
  }
}
