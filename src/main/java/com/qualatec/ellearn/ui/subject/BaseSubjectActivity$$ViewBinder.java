/*
 * Connects BaseSubjectActivity's layout to it through ButterKnife. bind looks up the hint layout
 * into mLayoutHint and sends back and submit button clicks to clickLeft and submit, each through a
 * debouncing listener. unbind clears only the field.
 */
package com.qualatec.ellearn.ui.subject;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualatec.ellearn.R;

public class BaseSubjectActivity$$ViewBinder<T extends BaseSubjectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_layout_hint, "field 'mLayoutHint'");
    target.mLayoutHint = finder.castView(view, R.id.id_layout_hint, "field 'mLayoutHint'");
    view = finder.findRequiredView(source, R.id.id_btn_back, "method 'clickLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickLeft(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field reference is dropped here; the click listeners set in bind stay attached to
    // their views.
    target.mLayoutHint = null;
  }
}
