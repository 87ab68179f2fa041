/*
 * Binds the pull-to-refresh list view from the inflated layout into the activity's
 * pullRecyclerView field when bound, failing if that view is missing, and clears the field again
 * on unbind.
 */
package com.qualatec.ellearn.ui.history;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;

public class PracHistoryActivity$$ViewBinder<T extends PracHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullrecyclerview, "field 'pullRecyclerView'");
    target.pullRecyclerView = finder.castView(view, R.id.pullrecyclerview, "field 'pullRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.pullRecyclerView = null;
  }
}
