/*
 * Shows the feedback screen: a title bar with a back button and a send label above the
 * activity_opinion_feedback layout.
 */
package com.qualatec.ellearn.ui.me;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.ui.base.TitleActivity;

/**
 * 意见反馈
 */
public class OpinionFeedBackActivity extends TitleActivity{
    @Override
    protected void onInitTitle() {
        setTitleText(getResources().getString(R.string.opinion_feedback));
        setRightText(getResources().getString(R.string.feedback_send));
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_opinion_feedback;
    }

    /**
     * No presenter backs this screen.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onInitView() {
        // Adds nothing beyond the base view setup.
        super.onInitView();
    }
}
