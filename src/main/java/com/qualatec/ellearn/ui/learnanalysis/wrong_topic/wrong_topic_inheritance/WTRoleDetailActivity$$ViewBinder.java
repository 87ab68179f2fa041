/*
 * Binds the six views of the wrong-topic bottom bar onto a WTRoleDetailActivity and clears them
 * again on unbind, after the parent binder has handled the shared role-detail views. bind looks up
 * each view by id through the finder, casts it to the type of its field and assigns it. unbind
 * calls the parent first and then nulls the same six fields, so the two methods must cover the
 * same set of fields.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.ui.history.RoleDetailActivity$$ViewBinder;

public class WTRoleDetailActivity$$ViewBinder<T extends WTRoleDetailActivity> extends RoleDetailActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent runs first, so the inherited role-detail fields are already bound before the
        // subclass-only views are looked up.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails, naming the quoted field in its message, if the id is missing
        // from the inflated layout. castView fails in the same way if the view's class doesn't
        // match the field type.
        view = finder.findRequiredView(source, R.id.wrong_topic_bottom_layout, "field 'mWongTopicBottomLayout'");
        target.mWongTopicBottomLayout = (RelativeLayout) finder.castView(view, R.id.wrong_topic_bottom_layout, "field 'mWongTopicBottomLayout'");

        view = finder.findRequiredView(source, R.id.wrong_topic_bottom_layout_two, "field 'mWrongTopicBottomTwoLayout'");
        target.mWrongTopicBottomTwoLayout = (LinearLayout) finder.castView(view, R.id.wrong_topic_bottom_layout_two, "field 'mWrongTopicBottomTwoLayout'");

        view = finder.findRequiredView(source, R.id.wrong_topic_bottom_btn, "field 'mReDoWrongTitle'");
        target.mReDoWrongTitle = (Button) finder.castView(view, R.id.wrong_topic_bottom_btn, "field 'mReDoWrongTitle'");

        view = finder.findRequiredView(source, R.id.wrong_topic_bottom_btn_back, "field 'mDoFinishBack'");
        target.mDoFinishBack = (Button) finder.castView(view, R.id.wrong_topic_bottom_btn_back, "field 'mDoFinishBack'");

        view = finder.findRequiredView(source, R.id.wrong_topic_bottom_back, "field 'mWrongTopicBack'");
        target.mWrongTopicBack = (Button) finder.castView(view, R.id.wrong_topic_bottom_back, "field 'mWrongTopicBack'");

        view = finder.findRequiredView(source, R.id.wrong_topic_bottom_do_continue, "field 'mContinueDoTitle'");
        target.mContinueDoTitle = (Button) finder.castView(view, R.id.wrong_topic_bottom_do_continue, "field 'mContinueDoTitle'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Nulling each field drops the activity's references to its views once unbinding happens.
        target.mWongTopicBottomLayout = null;
        target.mWrongTopicBottomTwoLayout = null;
        target.mReDoWrongTitle = null;
        target.mDoFinishBack = null;
        target.mWrongTopicBack = null;
        target.mContinueDoTitle = null;
    }
}
