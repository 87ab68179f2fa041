/*
 * Connects the fragment's fields and click handlers to the views in its layout. The three score
 * TextViews and the CircleProgress are each looked up as required views and cast into the target's
 * fields. Three more required views get debouncing click listeners that forward to the fragment's
 * navigation methods. unbind clears only the four fields and does not remove the listeners.
 */
package com.qualatec.ellearn.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.progress.CircleProgress;

public class LearnAnalysisFragment$$ViewBinder<T extends LearnAnalysisFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Binds the target's fields and click handlers to views found in {@code source}.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView uses the description string in its error when the id is missing from the
    // layout, so all seven ids must exist.
    view = finder.findRequiredView(source, R.id.sync_exercise_count, "field 'mScoreSyncExercise'");
    // castView converts the view to the field's declared type, TextView here and CircleProgress
    // for mCircleProgress.
    target.mScoreSyncExercise = finder.castView(view, R.id.sync_exercise_count, "field 'mScoreSyncExercise'");
    view = finder.findRequiredView(source, R.id.mockexam_count, "field 'mScoreMockexam'");
    target.mScoreMockexam = finder.castView(view, R.id.mockexam_count, "field 'mScoreMockexam'");
    view = finder.findRequiredView(source, R.id.homework_count, "field 'mScoreHomework'");
    target.mScoreHomework = finder.castView(view, R.id.homework_count, "field 'mScoreHomework'");
    view = finder.findRequiredView(source, R.id.circle_progress, "field 'mCircleProgress'");
    target.mCircleProgress = finder.castView(view, R.id.circle_progress, "field 'mCircleProgress'");
    // The click targets reuse the local variable and are never stored on the target, which is why
    // unbind has no entries for them.
    view = finder.findRequiredView(source, R.id.my_powerful, "method 'toMyPowerful'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
    // activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toMyPowerful(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.test_score_statistical, "method 'toTestScoreStatistical'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toTestScoreStatistical(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wrong_topic, "method 'toWrongTopicList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toWrongTopicList(p0);
      }
    });
  }

  /**
   * Reset all {@code @Bind} fields in the target.
   */
  public void unbind(T target) {
    // Only the four fields are reset. Listeners set in bind remain on their views.
    target.mScoreSyncExercise = null;
    target.mScoreMockexam = null;
    target.mScoreHomework = null;
    target.mCircleProgress = null;
  }
}
