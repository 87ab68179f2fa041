/*
 * Wires the activity's view pager field to the layout view with id viewpager_pic when bind runs,
 * and sets that field back to null in unbind, so the activity must not use it after unbinding.
 */
package com.qualatec.ellearn.ui.subject;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;

public class PicSelectActivity$$ViewBinder<T extends PicSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.viewpager_pic, "field 'mPicViewpager'");
    target.mPicViewpager = (ViewPager) finder.castView(view, R.id.viewpager_pic, "field 'mPicViewpager'");
  }

  @Override public void unbind(T target) {
    target.mPicViewpager = null;
  }
}
