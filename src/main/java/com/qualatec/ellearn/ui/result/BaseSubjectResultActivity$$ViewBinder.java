/*
 * Binds the result screen's layout views into the activity's fields and routes clicks on three
 * buttons to its handler methods. bind looks up each view in the inflated source and, for the back
 * button, both stores the view and attaches a listener. unbind later clears only the stored
 * fields.
 */
package com.qualatec.ellearn.ui.result;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class BaseSubjectResultActivity$$ViewBinder<T extends BaseSubjectResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error, so a layout lacking any of these ids cannot be shown.
    view = finder.findRequiredView(source, R.id.id_list, "field 'mXListView'");
    target.mXListView = finder.castView(view, R.id.id_list, "field 'mXListView'");
    view = finder.findRequiredView(source, R.id.id_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.id_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.id_btn_back, "field 'mBack' and method 'backTrain'");
    target.mBack = finder.castView(view, R.id.id_btn_back, "field 'mBack'");
    // The debouncing listener ignores rapid repeated taps, so backTrain is not run twice for one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backTrain(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_layout_next, "field 'mNextLayout'");
    target.mNextLayout = finder.castView(view, R.id.id_layout_next, "field 'mNextLayout'");
    // The left and right buttons get click handlers only; no field keeps them.
    view = finder.findRequiredView(source, R.id.id_btn_left, "method 'clickLeftBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickLeftBtn(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_right, "method 'clickRightBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRightBtn(p0);
      }
    });
  }

  /**
   * Only the four stored fields are cleared; listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mXListView = null;
    target.mTitle = null;
    target.mBack = null;
    target.mNextLayout = null;
  }
}
