/*
 * Attaches the activity's nine extra view fields to their layout ids, on top of the fields the
 * parent binder attaches, and clears them again on unbind. Both methods call the parent first, so
 * the target ends up with the inherited views plus the bottom bars, buttons and result labels used
 * here.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.ui.subject.ListeningAfterChoose$$ViewBinder;

public class WTListenAfterChooseActivity$$ViewBinder<T extends WTListenAfterChooseActivity> extends ListeningAfterChoose$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binds the inherited fields before the ones below, so the target has every parent view once
    // this method returns.
    super.bind(finder, target, source);

    // One local holds each found view just long enough to cast it into its field.
    View view;
    // findRequiredView throws when the id is absent from source, and castView throws when the view
    // is not of the field's type; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.correct_right, "field 'mCorrect'");
    target.mCorrect = (TextView) finder.castView(view, R.id.correct_right, "field 'mCorrect'");
    view = finder.findRequiredView(source, R.id.not_correct_right, "field 'mNotCorrect'");
    target.mNotCorrect = (TextView) finder.castView(view, R.id.not_correct_right, "field 'mNotCorrect'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'mHeaderLayout'");
    target.mHeaderLayout = (LinearLayout) finder.castView(view, R.id.top_layout, "field 'mHeaderLayout'");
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
    // Parent fields are released first; then each field bound above is set to null so the target
    // stops holding those views.
    super.unbind(target);

    target.mCorrect = null;
    target.mNotCorrect = null;
    target.mHeaderLayout = null;
    target.mWongTopicBottomLayout = null;
    target.mWrongTopicBottomTwoLayout = null;
    target.mReDoWrongTitle = null;
    target.mDoFinishBack = null;
    target.mWrongTopicBack = null;
    target.mContinueDoTitle = null;
  }
}
