/*
 * Pairs the class screen's view and presenter. The view shows a fetched class, an empty state or a
 * newly added class, and the presenter fetches or adds a class. The presenter's onAttached is left
 * empty.
 */
package com.qualatec.ellearn.ui.me;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;
import com.qualatec.ellearn.net.entity.ClassInfo;

import rx.Observable;

public interface MyClassContract {
    interface View extends BaseView {
        void showClassInfo(ClassInfo classInfo);
        void showClassNullInfo();
        <T> Observable.Transformer<T,T> bindToLifecycle();
        void addClassSucess(ClassInfo classInfo);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void  getClassInfo();
        public abstract void addClass(String schoolClass);
        @Override
        public void onAttached(){};
    }

}
