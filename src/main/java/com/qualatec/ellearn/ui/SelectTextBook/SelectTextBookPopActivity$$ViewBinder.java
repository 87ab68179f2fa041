/*
 * Binds the popup's views when the activity is created. It looks up the grid, the list and the
 * select button by ID in the source, and casts the first two into the target's fields. Debounced
 * button clicks are routed to target.select, and unbind clears the two view fields.
 */
package com.qualatec.ellearn.ui.SelectTextBook;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class SelectTextBookPopActivity$$ViewBinder<T extends SelectTextBookPopActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this ID.
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.textbook_list, "field 'mTextBookList'");
    target.mTextBookList = finder.castView(view, R.id.textbook_list, "field 'mTextBookList'");
    view = finder.findRequiredView(source, R.id.selectBtn, "method 'select'");
    // The debouncing listener drops extra clicks that arrive in quick succession, so select is not
    // run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.select(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mGridView = null;
    target.mTextBookList = null;
  }
}
