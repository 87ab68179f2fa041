/*
 * Binds the ranking screen's views to an activity. bind looks up each required view in source by
 * id, casts it and stores it in the matching field of the target. The redo and back buttons also
 * get click listeners that forward to the target's clickRedo and clickBack. unbind clears the
 * stored fields, so the activity must not touch its views after that.
 */
package com.qualatec.ellearn.ui.ranking;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class RankingListActivity$$ViewBinder<T extends RankingListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field or method in the error ButterKnife raises when a
    // required view is absent from the layout.
    view = finder.findRequiredView(source, R.id.id_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.id_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.id_layout_rank, "field 'mLayoutMyRank'");
    target.mLayoutMyRank = finder.castView(view, R.id.id_layout_rank, "field 'mLayoutMyRank'");
    view = finder.findRequiredView(source, R.id.id_text_ranking, "field 'mMyRanking'");
    target.mMyRanking = finder.castView(view, R.id.id_text_ranking, "field 'mMyRanking'");
    view = finder.findRequiredView(source, R.id.circleUrlImageView, "field 'mMyImg'");
    target.mMyImg = finder.castView(view, R.id.circleUrlImageView, "field 'mMyImg'");
    view = finder.findRequiredView(source, R.id.id_text_name, "field 'mMyName'");
    target.mMyName = finder.castView(view, R.id.id_text_name, "field 'mMyName'");
    view = finder.findRequiredView(source, R.id.id_text_time, "field 'mMyTime'");
    target.mMyTime = finder.castView(view, R.id.id_text_time, "field 'mMyTime'");
    view = finder.findRequiredView(source, R.id.id_text_score, "field 'mMyScore'");
    target.mMyScore = finder.castView(view, R.id.id_text_score, "field 'mMyScore'");
    // This view feeds both a field and a handler, so the same looked-up instance is cast for the
    // field and then given the listener.
    view = finder.findRequiredView(source, R.id.id_btn_redo, "field 'mMyRedo' and method 'clickRedo'");
    target.mMyRedo = finder.castView(view, R.id.id_btn_redo, "field 'mMyRedo'");
    // ButterKnife's debouncing listener drops extra clicks that arrive before the next frame, so a
    // fast double tap triggers clickRedo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRedo(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_layout_url_img, "field 'mLayoutImg'");
    target.mLayoutImg = finder.castView(view, R.id.id_layout_url_img, "field 'mLayoutImg'");
    view = finder.findRequiredView(source, R.id.id_empty_ranking, "field 'mEmptyRanking'");
    target.mEmptyRanking = finder.castView(view, R.id.id_empty_ranking, "field 'mEmptyRanking'");
    // The back button only needs a handler and no field, so its view is not cast or stored.
    view = finder.findRequiredView(source, R.id.id_btn_back, "method 'clickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mList = null;
    target.mLayoutMyRank = null;
    target.mMyRanking = null;
    target.mMyImg = null;
    target.mMyName = null;
    target.mMyTime = null;
    target.mMyScore = null;
    target.mMyRedo = null;
    target.mLayoutImg = null;
    target.mEmptyRanking = null;
  }
}
