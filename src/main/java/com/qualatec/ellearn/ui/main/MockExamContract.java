/*
 * Declares the two sides of a paged list screen: the view reports its list action and shows
 * updated, empty or failed states, and the presenter loads lists and resets paging.
 */
package com.qualatec.ellearn.ui.main;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;

import rx.Observable;

public interface MockExamContract
{
    interface View extends BaseView
    {
        int getRecyclerAction();
        void updateView();
        void loadEmptyView();
        void loadFailed();

        //绑定生命周期
        <T> Observable.Transformer<T, T> bindToLifecycle();


    }

    abstract class Presenter extends BasePresenter<View>
    {
        public abstract void getExamPaperList();

        public abstract void resetCurrentPage();

        /**
         * The empty body means subclasses need not implement onAttached.
         */
        @Override
        public void onAttached()
        {

        }

     }
}
