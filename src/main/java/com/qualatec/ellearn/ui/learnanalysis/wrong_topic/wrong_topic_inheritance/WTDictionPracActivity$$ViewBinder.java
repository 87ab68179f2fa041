/*
 * Binds the six wrong-question bottom-bar views of WTDictionPracActivity on top of the fields the
 * base binder sets, and clears them again on unbind. Each view is looked up by id in source and
 * then cast to its field's type, so a missing id or a wrong type fails at bind time rather than
 * later.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.ui.history.BasePracDetailsActivity$$ViewBinder;

/**
 * 绑定的控件类。
 */
public class WTDictionPracActivity$$ViewBinder<T extends WTDictionPracActivity> extends BasePracDetailsActivity$$ViewBinder<T> {
	/**
	 * super.bind runs first so the inherited fields are set before these. The field name passed
	 * with each id is only used in the message if the lookup or cast fails.
	 */
	@Override public void bind(ButterKnife.Finder finder, T target, Object source) {
		super.bind(finder, target, source);

		View view;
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
	 * Only the fields set in bind are nulled here, after super.unbind has cleared the inherited
	 * ones, so the activity keeps no view references once it is unbound.
	 */
	@Override public void unbind(T target) {
		super.unbind(target);

		target.mWongTopicBottomLayout = null;
		target.mWrongTopicBottomTwoLayout = null;
		target.mReDoWrongTitle = null;
		target.mDoFinishBack = null;
		target.mWrongTopicBack = null;
		target.mContinueDoTitle = null;
	}
}
