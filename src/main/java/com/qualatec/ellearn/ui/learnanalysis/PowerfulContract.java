/*
 * Declares the view callbacks and the base presenter for the ability screen. The presenter's
 * onAttached is empty, so subclasses start work only when called explicitly.
 */
package com.qualatec.ellearn.ui.learnanalysis;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;

import java.util.List;

import rx.Observable;

public interface PowerfulContract {
    interface View extends BaseView {
        <T> Observable.Transformer<T, T> bindToLifecycle();
        void updateView(List<com.qualatec.ellearn.net.entity.PowerBean> datas);
        void emptyView();
        void loadFailed(String msg);
    }

    abstract class Presenter extends BasePresenter<View> {
        @Override
        public void onAttached() {

        }
    }
}
