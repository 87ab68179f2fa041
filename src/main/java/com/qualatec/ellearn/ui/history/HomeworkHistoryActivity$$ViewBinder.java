/*
 * Butter Knife binder that finds the required pullrecyclerview view in the source, casts it into
 * the activity's pullRecyclerView field, and clears that field again in unbind.
 */
package com.qualatec.ellearn.ui.history;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class HomeworkHistoryActivity$$ViewBinder<T extends com.qualatec.ellearn.ui.history.HomeworkHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the view is missing from the
    // layout.
    view = (View) finder.findRequiredView(source, R.id.pullrecyclerview, "field 'pullRecyclerView'");
    target.pullRecyclerView = (PullRecyclerView) finder.castView(view, R.id.pullrecyclerview, "field 'pullRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.pullRecyclerView = null;
  }
}
