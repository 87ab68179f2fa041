/*
 * Declares the contract between the learning-analysis screen and its presenter. The view supplies
 * a lifecycle transformer and three outcomes: show the scores, show an empty state, or report a
 * failure message. The presenter base does nothing when it is attached.
 */
package com.qualatec.ellearn.ui.main;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;
import com.qualatec.ellearn.net.entity.AverageScoreBean;

import rx.Observable;

public interface LearnAnalysisContract {

    interface View extends BaseView {
        <T> Observable.Transformer<T, T> bindToLifecycle();

        void updateView(AverageScoreBean averageScoreBean);

        void emptyView();

        void loadFailed(String msg);
    }

    abstract class Presenter extends BasePresenter<LearnAnalysisContract.View> {
        @Override
        public void onAttached() {
        }
    }
}
