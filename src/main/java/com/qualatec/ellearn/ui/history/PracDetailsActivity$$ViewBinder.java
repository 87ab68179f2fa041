/*
 * Binds the activity's pullRecyclerView field to the view with id pullrecyclerview, where
 * findRequiredView fails if the layout lacks that view, and unbind sets the field back to null.
 */
package com.qualatec.ellearn.ui.history;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;

public class PracDetailsActivity$$ViewBinder<T extends PracDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullrecyclerview, "field 'pullRecyclerView'");
    target.pullRecyclerView = finder.castView(view, R.id.pullrecyclerview, "field 'pullRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.pullRecyclerView = null;
  }
}
