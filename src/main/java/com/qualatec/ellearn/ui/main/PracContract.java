/*
 * Defines the practice screen's view and presenter pair. The view exposes loading, error, empty
 * and refresh hooks plus an Rx lifecycle transformer. The presenter supplies unit lists, textbook
 * setup, module loading and volume selection.
 */
package com.qualatec.ellearn.ui.main;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;
import com.qualatec.ellearn.net.entity.PracUnitList;

import java.util.List;

import rx.Observable;

public interface PracContract {

    interface View extends BaseView {

        void updateView();

        void showLoadingDialog();

        void dismissLoadingDialog();

        void loadErrorView();

        void updateEmptyView(boolean isEmptyView, int type);

        void refreshView(String textBookName, String volumeName, String unitName, String moduleName);

        <T> Observable.Transformer<T, T> bindToLifecycle();
    }

    abstract class Presenter extends BasePresenter<PracContract.View> {

        public abstract List<String> getUnitList();

        public abstract void initTextBookList();

        public abstract List<PracUnitList.UnitListBean> getUnitBean();

        public abstract void getModuleList(String moduleType);

        public abstract void setVolumeId(String id);

        /**
         * Empty default, so a subclass needs no attach-time work unless it overrides this.
         */
        @Override
        public void onAttached() {

        }
    }
}
