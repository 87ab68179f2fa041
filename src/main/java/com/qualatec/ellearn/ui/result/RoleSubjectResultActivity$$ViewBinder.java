/*
 * Connects RoleSubjectResultActivity to its layout. bind looks up each required view by id, stores
 * five of them in the activity's fields, and attaches click listeners that forward to backTrain,
 * clickLeftBtn, back and clickRightBtn. unbind nulls the stored fields so the activity no longer
 * holds those views.
 */
package com.qualatec.ellearn.ui.result;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class RoleSubjectResultActivity$$ViewBinder<T extends RoleSubjectResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout lacks the id. The same back
    // button view receives both the field and a click listener.
    view = finder.findRequiredView(source, R.id.id_btn_back, "field 'mBack' and method 'backTrain'");
    target.mBack = finder.castView(view, R.id.id_btn_back, "field 'mBack'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so quick double taps don't call
    // the activity method twice.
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
    view = finder.findRequiredView(source, R.id.role_detail_list, "field 'mRoleDetailView'");
    target.mRoleDetailView = finder.castView(view, R.id.role_detail_list, "field 'mRoleDetailView'");
    view = finder.findRequiredView(source, R.id.image_score_type, "field 'mScoreImageType'");
    target.mScoreImageType = finder.castView(view, R.id.image_score_type, "field 'mScoreImageType'");
    // These three views are only wired to handlers and are not kept in fields.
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
    // Only the field references are cleared; the listeners set in bind stay on the views.
    target.mBack = null;
    target.mNextLayout = null;
    target.mScore = null;
    target.mRoleDetailView = null;
    target.mScoreImageType = null;
  }
}
