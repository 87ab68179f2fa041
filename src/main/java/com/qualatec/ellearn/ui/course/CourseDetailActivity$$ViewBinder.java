/*
 * Connects CourseDetailActivity's unit list and its two counter fields to views in the inflated
 * layout, and clears them again. bind must run before the activity touches those fields, and
 * unbind leaves them null afterwards.
 */
package com.qualatec.ellearn.ui.course;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;

public class CourseDetailActivity$$ViewBinder<T extends CourseDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id fails with the quoted field description in the
   * message; castView then assigns the view to the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullrecyclerview, "field 'pullRecyclerView'");
    target.pullRecyclerView = finder.castView(view, R.id.pullrecyclerview, "field 'pullRecyclerView'");
    view = finder.findRequiredView(source, R.id.id_text_count, "field 'mUnitCount'");
    target.mUnitCount = finder.castView(view, R.id.id_text_count, "field 'mUnitCount'");
    view = finder.findRequiredView(source, R.id.id_text_current, "field 'mUnitCurrent'");
    target.mUnitCurrent = finder.castView(view, R.id.id_text_current, "field 'mUnitCurrent'");
  }

  /**
   * Drops all three references so the target no longer holds those views.
   */
  @Override
  public void unbind(T target) {
    target.pullRecyclerView = null;
    target.mUnitCount = null;
    target.mUnitCurrent = null;
  }
}
