/*
 * MVP contract for the exam result statistics screen. The presenter pushes chart data, history
 * data, empty states and error messages through View. The presenter uses bindToLifecycle to tie
 * its Rx streams to the view, and getRecyclerAction to learn the current list action.
 */
package com.qualatec.ellearn.ui.learnanalysis;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;

import java.util.List;

import rx.Observable;

public interface ExamResultContract {

    interface View extends BaseView {

        void updateChartView(List<ExamCountChartBean> examCountChartBean);

        void updateHistoryView(ExamCountHistoryRecBean examCountHistoryRecBean);

        void chartEmptyView();

        void historyEmptyView();

        void loadFailed(String errMsg);

        <T> Observable.Transformer<T, T> bindToLifecycle();

        /**
         * The implementing activity returns the list view's current action, or 0 when the list is
         * not bound.
         */
        int getRecyclerAction();

    }

    /**
     * The base presenter's onAttached hook is overridden with an empty body.
     */
    abstract class Presenter extends BasePresenter<View> {

        @Override
        public void onAttached() {
        }
    }

}
