/*
 * Connects the activity's two views by resource id. bind finds the view pager and its surrounding
 * layout in the source and casts them into the target's fields, failing with the field name in the
 * message if either is missing. unbind sets both fields back to null.
 */
package com.qualatec.ellearn.ui.subject;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;

public class ListeningAfterChoose$$ViewBinder<T extends ListeningAfterChoose> implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager_listen, "field 'mListenViewPager'");
        target.mListenViewPager = finder.castView(view, R.id.viewpager_listen, "field 'mListenViewPager'");
        view = finder.findRequiredView(source, R.id.vp_layout, "field 'mVPLayout'");
        target.mVPLayout = finder.castView(view, R.id.vp_layout, "field 'mVPLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mListenViewPager = null;
        target.mVPLayout = null;
    }
}
