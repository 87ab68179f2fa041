/*
 * Connects the result screen's layout views to FollowReadSubjectResultActivity. bind looks up each
 * view by id, stores six of them in the activity's fields, and attaches click handlers that call
 * the activity's methods. The back button is both stored and wired to a handler. Three other views
 * are only wired to handlers. unbind clears the stored fields.
 */
package com.qualatec.ellearn.ui.result;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class FollowReadSubjectResultActivity$$ViewBinder<T extends com.qualatec.ellearn.ui.result.FollowReadSubjectResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this view, so a missing id can
    // be reported clearly.
    view = finder.findRequiredView(source, R.id.id_btn_back, "field 'mBack' and method 'backTrain'");
    target.mBack = finder.castView(view, R.id.id_btn_back, "field 'mBack'");
    // The debouncing listener drops repeated clicks that arrive in quick succession before passing
    // the click to backTrain.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backTrain(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_layout_next, "field 'mNextLayout'");
    target.mNextLayout = finder.castView(view, R.id.id_layout_next, "field 'mNextLayout'");
    view = finder.findRequiredView(source, R.id.score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.role_detail_list, "field 'mFollowReadDetailView'");
    target.mFollowReadDetailView = finder.castView(view, R.id.role_detail_list, "field 'mFollowReadDetailView'");
    view = finder.findRequiredView(source, R.id.image_score_type, "field 'mScoreImageType'");
    target.mScoreImageType = finder.castView(view, R.id.image_score_type, "field 'mScoreImageType'");
    view = finder.findRequiredView(source, R.id.id_text_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.id_text_title, "field 'mTitle'");
    // The left, back and right buttons are looked up only to attach handlers, so no field keeps
    // them and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.id_btn_left, "method 'clickLeftBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeftBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_right, "method 'clickRightBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRightBtn(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners stay set on the views.
    target.mBack = null;
    target.mNextLayout = null;
    target.mScore = null;
    target.mFollowReadDetailView = null;
    target.mScoreImageType = null;
    target.mTitle = null;
  }
}
