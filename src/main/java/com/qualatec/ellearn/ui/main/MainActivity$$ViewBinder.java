/*
 * Puts the three views MainActivity needs from its layout into its fields and clears them again.
 * bind looks up each id through the finder, whose required lookup fails if the view is missing,
 * and casts the pager and indicator to their field types. unbind nulls the same three fields.
 */
package com.qualatec.ellearn.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.indicator.TabPageIndicator;
import com.qualatec.ellearn.view.customview.CustomViewPager;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vPager_activityMain_content, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vPager_activityMain_content, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    // main_layout goes into a plain View field, so no cast is needed.
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = view;
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mIndicator = null;
    target.mainLayout = null;
  }
}
