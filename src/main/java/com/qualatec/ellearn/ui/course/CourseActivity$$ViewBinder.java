/*
 * Connects CourseActivity's mPullRecyclerview field to the pullrecyclerview view of the bound
 * source, and nulls that field on unbind so the activity no longer holds the view;
 * findRequiredView makes binding fail when the id is absent.
 */
package com.qualatec.ellearn.ui.course;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;

public class CourseActivity$$ViewBinder<T extends com.qualatec.ellearn.ui.course.CourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullrecyclerview, "field 'mPullRecyclerview'");
    target.mPullRecyclerview = finder.castView(view, R.id.pullrecyclerview, "field 'mPullRecyclerview'");
  }

  @Override
  public void unbind(T target) {
    target.mPullRecyclerview = null;
  }
}
