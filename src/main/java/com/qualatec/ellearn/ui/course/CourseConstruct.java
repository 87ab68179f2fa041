/*
 * Defines the contract between the course screens and their presenters: View lists the callbacks a
 * presenter uses to switch screen state and report edits, and Presenter is the shared base with an
 * empty attach hook.
 */
package com.qualatec.ellearn.ui.course;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;

import rx.Observable;

public interface CourseConstruct {

    interface View extends BaseView {

        void emptyView();

        void loadErrorView();

        void deleteSucess();

        void addSucess();

        void editFailed(String message);

        void showDetail();

        <T> Observable.Transformer<T, T> bindToLifecycle();

    }

    abstract class Presenter extends BasePresenter<View> {
        @Override
        public void onAttached() {

        }

    }
}
