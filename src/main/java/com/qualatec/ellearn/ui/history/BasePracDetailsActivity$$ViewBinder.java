/*
 * ButterKnife binder that looks up the required pullrecyclerview view in the source, assigns it to
 * the activity's pullRecyclerView field, and clears that field again on unbind.
 */
package com.qualatec.ellearn.ui.history;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;

public class BasePracDetailsActivity$$ViewBinder<T extends BasePracDetailsActivity> implements ButterKnife.ViewBinder<T> {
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
