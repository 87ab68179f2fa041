/*
 * Binds the six bottom-bar views of the wrong-topic follow-read screen onto the activity's fields,
 * and clears them again on unbind. Both bind and unbind call the parent binder first, so the
 * inherited fields are handled the same way in both directions. Each view is looked up as required
 * and cast to its field's declared type, and the quoted field name is used in the error message if
 * the lookup or cast fails.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.ui.history.FollowReadDetailActivity$$ViewBinder;

/**
 * Class    : com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance
 * Describe : 错题跟读界面ViewBinder
 */
public class WTFollowReadDetailActivity$$ViewBinder<T extends WTFollowReadDetailActivity> extends FollowReadDetailActivity$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first, so the inherited fields are set before these subclass
        // fields.
        super.bind(finder, target, source);

        View view;

        // findRequiredView throws instead of returning null, so a layout without any of these ids
        // cannot be bound to this activity.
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
        // Nulling the fields after the parent unbinds means the activity no longer holds these
        // views once unbind returns.
        super.unbind(target);

        target.mWongTopicBottomLayout = null;
        target.mWrongTopicBottomTwoLayout = null;
        target.mReDoWrongTitle = null;
        target.mDoFinishBack = null;
        target.mWrongTopicBack = null;
        target.mContinueDoTitle = null;
    }

}
