/*
 * bind looks up the list view by id on the given source and stores it in the activity, then routes
 * clicks on id_submit to submit. unbind clears only the list field.
 */
package com.qualatec.ellearn.ui.subject;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

/**
 * Binds mRecyclerList and the submit click.
 */
public class RoleSubmitPreviewActivity$$ViewBinder<T extends RoleSubmitPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_list, "field 'mRecyclerList'");
    target.mRecyclerList = finder.castView(view, R.id.id_list, "field 'mRecyclerList'");
    view = finder.findRequiredView(source, R.id.id_submit, "method 'submit'");
    // DebouncingOnClickListener ignores clicks that arrive right after an accepted one, so a quick
    // double tap calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // The click listener set in bind stays on the submit button after this.
    target.mRecyclerList = null;
  }
}
