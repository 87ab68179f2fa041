/*
 * Declares the contract between the history screen and its presenter: the view reports load
 * failure, empty results and the current list action, and the presenter is configured through
 * initPresenter.
 */
package com.qualatec.ellearn.ui.history;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;

import rx.Observable;

public interface ExamPaperHistoryContract {
    interface View extends BaseView {
        <T> Observable.Transformer<T, T> bindToLifecycle();
        void loadDataFail();  //加载数据失败时调用
        void loadEmptyView();  //当历史记录为空时
        int getRecyclerAction();  //用于分页加载，为1时表示刷新（请求第一页数据）
    }

    abstract class Presenter extends BasePresenter<View> {
        @Override
        public void onAttached() {

        }
        public abstract void initPresenter(String paperId,boolean isHistory);
    }
}
