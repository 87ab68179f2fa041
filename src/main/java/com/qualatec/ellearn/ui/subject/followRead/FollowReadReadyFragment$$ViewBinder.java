/*
 * Connects the ready fragment's two labels to its inflated views. bind finds each required view by
 * id and casts it into the matching field, and unbind sets both fields back to null so the
 * fragment stops referring to those views.
 */
package com.qualatec.ellearn.ui.subject.followRead;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;

public class FollowReadReadyFragment$$ViewBinder<T extends FollowReadReadyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_text_current, "field 'mTextCurrent'");
    target.mTextCurrent = finder.castView(view, R.id.id_text_current, "field 'mTextCurrent'");
    view = finder.findRequiredView(source, R.id.id_text_sum, "field 'mTextSum'");
    target.mTextSum = finder.castView(view, R.id.id_text_sum, "field 'mTextSum'");
  }

  @Override public void unbind(T target) {
    target.mTextCurrent = null;
    target.mTextSum = null;
  }
}
