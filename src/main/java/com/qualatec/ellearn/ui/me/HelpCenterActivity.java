/*
 * Shows a help-center page with a title and back button over the activity_help_center layout; it
 * has no presenter, so initPresenter returns null.
 */
package com.qualatec.ellearn.ui.me;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.ui.base.TitleActivity;

public class HelpCenterActivity  extends TitleActivity{


    @Override protected void onInitTitle() {
        setTitleText(getResources().getString(R.string.help_center));
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override public int getContentView() {
        return R.layout.activity_help_center;
    }

    @Override public BasePresenter initPresenter() {
        return null;
    }


    @Override public void onInitView() {
        super.onInitView();

    }
}
