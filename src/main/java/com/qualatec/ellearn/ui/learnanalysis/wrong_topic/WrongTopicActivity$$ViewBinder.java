/*
 * Binds the activity's list field: bind finds the required view with id wrong_topic_list on the
 * source and casts it into mWrongTopicRv, and unbind sets that field back to null.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;

public class WrongTopicActivity$$ViewBinder<T extends WrongTopicActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wrong_topic_list, "field 'mWrongTopicRv'");
        target.mWrongTopicRv = finder.castView(view, R.id.wrong_topic_list, "field 'mWrongTopicRv'");
    }

    @Override
    public void unbind(T target) {
        target.mWrongTopicRv = null;
    }
}
