/*
 * Binds the six extra bottom-bar widgets of the wrong-topic detail screen onto a
 * WTPracDetailsActivity, and clears them again on unbind. The parent binder runs first in both
 * methods, so the inherited fields are handled along with these. Each view is looked up as
 * required by its id and then cast to the field's widget type. The quoted field description is
 * passed with each lookup and cast so that a missing or wrongly typed view can be reported by
 * field name.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.ui.history.PracDetailsActivity$$ViewBinder;

public class WTPracDetailsActivity$$ViewBinder<T extends WTPracDetailsActivity> extends PracDetailsActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding must run before these lookups, because the target's inherited fields come
    // from the parent binder.
    super.bind(finder, target, source);

    View view;
    // A required lookup, so every one of these ids must exist in the layout being bound; none of
    // the fields is optional.
    view = (View) finder.findRequiredView(source, R.id.wrong_topic_bottom_layout, "field 'mWongTopicBottomLayout'");
    target.mWongTopicBottomLayout = (RelativeLayout) finder.castView(view, R.id.wrong_topic_bottom_layout, "field 'mWongTopicBottomLayout'");
    view = (View) finder.findRequiredView(source, R.id.wrong_topic_bottom_layout_two, "field 'mWrongTopicBottomTwoLayout'");
    target.mWrongTopicBottomTwoLayout = (LinearLayout) finder.castView(view, R.id.wrong_topic_bottom_layout_two, "field 'mWrongTopicBottomTwoLayout'");
    view = (View) finder.findRequiredView(source, R.id.wrong_topic_bottom_btn, "field 'mReDoWrongTitle'");
    target.mReDoWrongTitle = (Button) finder.castView(view, R.id.wrong_topic_bottom_btn, "field 'mReDoWrongTitle'");
    view = (View) finder.findRequiredView(source, R.id.wrong_topic_bottom_btn_back, "field 'mDoFinishBack'");
    target.mDoFinishBack = (Button) finder.castView(view, R.id.wrong_topic_bottom_btn_back, "field 'mDoFinishBack'");
    view = (View) finder.findRequiredView(source, R.id.wrong_topic_bottom_back, "field 'mWrongTopicBack'");
    target.mWrongTopicBack = (Button) finder.castView(view, R.id.wrong_topic_bottom_back, "field 'mWrongTopicBack'");
    view = (View) finder.findRequiredView(source, R.id.wrong_topic_bottom_do_continue, "field 'mContinueDoTitle'");
    target.mContinueDoTitle = (Button) finder.castView(view, R.id.wrong_topic_bottom_do_continue, "field 'mContinueDoTitle'");
  }

  @Override public void unbind(T target) {
    // The parent fields are released first, and then each widget field bound above is set back to
    // null.
    super.unbind(target);

    target.mWongTopicBottomLayout = null;
    target.mWrongTopicBottomTwoLayout = null;
    target.mReDoWrongTitle = null;
    target.mDoFinishBack = null;
    target.mWrongTopicBack = null;
    target.mContinueDoTitle = null;
  }
}
