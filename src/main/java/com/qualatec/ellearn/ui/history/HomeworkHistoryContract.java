/*
 * Declares the screen contract: the view's load callbacks, recycler action and lifecycle
 * transformer, and an abstract presenter base with an empty onAttached.
 */
package com.qualatec.ellearn.ui.history;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;

import rx.Observable;

public interface HomeworkHistoryContract {

    interface View extends BaseView {
        void loadDataSuccess();

        void loadDataFail();

        void loadEmptyView();

        int getRecyclerAction();

        <T>Observable.Transformer<T, T> bindToLifecycle();
    }

    /**
     * onAttached is empty, so attaching starts no work; loading is driven by RecyclerDataHelper.
     */
    abstract class Presenter extends BasePresenter<View> {
        @Override public void onAttached() {
        }
    }
}
