/*
 * Pairs the history screen with its presenter: the view offers the lifecycle transformer and the
 * callbacks the presenter drives, and the base presenter does nothing on attach.
 */
package com.qualatec.ellearn.ui.history;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;

import rx.Observable;

public interface PracHistoryContract {
    interface View extends BaseView {

        <T> Observable.Transformer<T, T> bindToLifecycle();

        void loadDataSuccess();

        void loadDataFail();

        void loadEmptyView();

        int getRecyclerAction();
    }

    abstract class Presenter extends BasePresenter<View> {
        @Override
        public void onAttached() {

        }
    }

}
