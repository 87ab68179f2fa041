/*
 * Pairs the popup view with its presenter. The view supplies an Rx lifecycle transformer, and the
 * presenter loads textbooks for a type index into caller-owned lists and adapters.
 */
package com.qualatec.ellearn.ui.SelectTextBook;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;
import com.qualatec.ellearn.net.entity.TextBookInfo;

import java.util.List;

import rx.Observable;

public interface SelectTextBookPopContract {
    interface  View extends BaseView{
        <T> Observable.Transformer<T, T> bindToLifecycle();
    }

    abstract class Presenter extends BasePresenter<SelectTextBookPopContract.View> {
        @Override
        public void onAttached() {
        }

        /**
         * Returns the cached textbook at a position from the last fetch.
         */
        abstract TextBookInfo getTextBook(int poi);
        /**
         * Loads the textbooks for type index poi and appends their names to the last list.
         */
        abstract void getTextBookList(int poi, ItemsAdapter type, ItemsAdapter tba, List<String> mTextBookLists, List<String> mListTextBook);
    }
}
