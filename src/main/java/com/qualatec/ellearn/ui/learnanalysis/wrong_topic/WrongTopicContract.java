/*
 * Pairs the presenter base with the view callbacks it drives: the view supplies a lifecycle
 * transformer and the list's current action, and receives loaded data, an empty state or an error
 * message.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicBean;

import java.util.List;

import rx.Observable;

public interface WrongTopicContract {

    abstract class Presenter extends BasePresenter<WrongTopicContract.View> {
    }

    /**
     * 界面通信相关
     */
    interface View extends BaseView {

        <T> Observable.Transformer<T, T> bindToLifecycle();

        /**
         * 获取当前页面列表的滚动状态
         * @return
         */
        public int getRecyclerAction();

        void updateView(List<WrongTopicBean.MistakeListBean> mWrongTopicList);

        void emptyView();

        void loadFailed(String error);
    }
}
