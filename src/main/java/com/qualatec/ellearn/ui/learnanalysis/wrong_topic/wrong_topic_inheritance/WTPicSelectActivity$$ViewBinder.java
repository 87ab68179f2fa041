/*
 * Binds the nine wrong-topic views of WTPicSelectActivity by resource id, on top of the views its
 * parent binder already handles, and clears the same fields on unbind. Each view is looked up with
 * findRequiredView, so a layout lacking one of these ids fails during binding and the error names
 * the quoted field.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.ui.subject.PicSelectActivity$$ViewBinder;

public class WTPicSelectActivity$$ViewBinder<T extends WTPicSelectActivity> extends PicSelectActivity$$ViewBinder<T> {
  /**
   * The parent binder runs first so the inherited views are set; then each pair finds a view by id
   * and casts it to the type of the field it is assigned to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.correct_right, "field 'mCorrect'");
    target.mCorrect = finder.castView(view, R.id.correct_right, "field 'mCorrect'");
    view = finder.findRequiredView(source, R.id.not_correct_right, "field 'mNotCorrect'");
    target.mNotCorrect = finder.castView(view, R.id.not_correct_right, "field 'mNotCorrect'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'mHeaderLayout'");
    target.mHeaderLayout = finder.castView(view, R.id.top_layout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.wrong_topic_bottom_layout, "field 'mWongTopicBottomLayout'");
    target.mWongTopicBottomLayout = finder.castView(view, R.id.wrong_topic_bottom_layout, "field 'mWongTopicBottomLayout'");
    view = finder.findRequiredView(source, R.id.wrong_topic_bottom_layout_two, "field 'mWrongTopicBottomTwoLayout'");
    target.mWrongTopicBottomTwoLayout = finder.castView(view, R.id.wrong_topic_bottom_layout_two, "field 'mWrongTopicBottomTwoLayout'");
    view = finder.findRequiredView(source, R.id.wrong_topic_bottom_btn, "field 'mReDoWrongTitle'");
    target.mReDoWrongTitle = finder.castView(view, R.id.wrong_topic_bottom_btn, "field 'mReDoWrongTitle'");
    view = finder.findRequiredView(source, R.id.wrong_topic_bottom_btn_back, "field 'mDoFinishBack'");
    target.mDoFinishBack = finder.castView(view, R.id.wrong_topic_bottom_btn_back, "field 'mDoFinishBack'");
    view = finder.findRequiredView(source, R.id.wrong_topic_bottom_back, "field 'mWrongTopicBack'");
    target.mWrongTopicBack = finder.castView(view, R.id.wrong_topic_bottom_back, "field 'mWrongTopicBack'");
    view = finder.findRequiredView(source, R.id.wrong_topic_bottom_do_continue, "field 'mContinueDoTitle'");
    target.mContinueDoTitle = finder.castView(view, R.id.wrong_topic_bottom_do_continue, "field 'mContinueDoTitle'");
  }

  /**
   * Nulls the same nine fields after the parent's, so the activity keeps no view references once
   * unbound; this list has to stay in step with the fields set in bind.
   */
  @Override public void unbind(T target) {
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
