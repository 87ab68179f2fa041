/*
 * Binds PowerfulActivity's four annotated fields to views looked up by id in the source, and nulls
 * them again on unbind. Each lookup uses findRequiredView, so a missing id makes binding fail
 * instead of leaving a null field.
 */
package com.qualatec.ellearn.ui.learnanalysis;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.PolygonView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class PowerfulActivity$$ViewBinder<T extends com.qualatec.ellearn.ui.learnanalysis.PowerfulActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found and then cast to the field's declared type; the field name string is used
    // in the error message if either step fails.
    view = finder.findRequiredView(source, R.id.power_recycler, "field 'mPowerRecycler'");
    target.mPowerRecycler = finder.castView(view, R.id.power_recycler, "field 'mPowerRecycler'");
    view = finder.findRequiredView(source, R.id.polygon_view, "field 'mPolygonView'");
    target.mPolygonView = finder.castView(view, R.id.polygon_view, "field 'mPolygonView'");
    view = finder.findRequiredView(source, R.id.empty_content, "field 'mEmptyContent'");
    target.mEmptyContent = finder.castView(view, R.id.empty_content, "field 'mEmptyContent'");
    view = finder.findRequiredView(source, R.id.polgon_scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.polgon_scrollview, "field 'mScrollView'");
  }

  /**
   * Clearing the references lets the views be released; the fields must not be used after unbind.
   */
  @Override public void unbind(T target) {
    target.mPowerRecycler = null;
    target.mPolygonView = null;
    target.mEmptyContent = null;
    target.mScrollView = null;
  }
}
