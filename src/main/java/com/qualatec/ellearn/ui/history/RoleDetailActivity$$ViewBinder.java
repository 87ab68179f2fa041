/*
 * Butter Knife binder for RoleDetailActivity: bind finds the required role_detail_list view in the
 * source and casts it into mRoleDetailList, and unbind clears that field again.
 */
package com.qualatec.ellearn.ui.history;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;

public class RoleDetailActivity$$ViewBinder<T extends RoleDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, quoting the field description in its
        // message.
        view = (View) finder.findRequiredView(source, R.id.role_detail_list, "field 'mRoleDetailList'");
        target.mRoleDetailList = (RecyclerView) finder.castView(view, R.id.role_detail_list, "field 'mRoleDetailList'");
    }

    @Override public void unbind(T target) {
        target.mRoleDetailList = null;
    }
}
