/*
 * Pairs the home page view with its presenter: the presenter loads new resources, the user's
 * courses and the count of unfinished homework, then pushes results to the view through its update
 * callbacks or its failed and empty callbacks.
 */
package com.qualatec.ellearn.ui.main;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;
import com.qualatec.ellearn.data.bean.ExamPaperBean;
import com.qualatec.ellearn.net.entity.MyCoursesInfo;

import java.util.List;

import rx.Observable;

/**
 * 首页视图
 */
public interface HomePageContract {
    interface View extends BaseView {

        void loadFailed();

        void loadEmptyView();

        void updateView();

        void updateUndoHomeWork(int undoCount);

        void updateNewResList();

        void updateMyCourses(List<MyCoursesInfo.VolumeListBean> volumeList);

        <T> Observable.Transformer<T, T> bindToLifecycle();
    }

    /**
     * onAttached is given an empty body, so concrete presenters need not override it.
     */
    abstract class Presenter extends BasePresenter<View> {

        public abstract void getNewResList(List<ExamPaperBean> newResList);

        public abstract void getMyCourses();

        public abstract void getUndoHomeWork();

        @Override
        public void onAttached() {

        }
    }
}
