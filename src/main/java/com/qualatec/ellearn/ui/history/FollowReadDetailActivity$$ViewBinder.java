/*
 * Binds the view with id role_detail_list from the given source to the activity's public
 * mRoleDetailList field, failing if the view is missing, and clears that field again on unbind.
 */
package com.qualatec.ellearn.ui.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;

public class FollowReadDetailActivity$$ViewBinder<T extends com.qualatec.ellearn.ui.history.FollowReadDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.role_detail_list, "field 'mRoleDetailList'");
    target.mRoleDetailList = finder.castView(view, R.id.role_detail_list, "field 'mRoleDetailList'");
  }

  @Override public void unbind(T target) {
    target.mRoleDetailList = null;
  }
}
