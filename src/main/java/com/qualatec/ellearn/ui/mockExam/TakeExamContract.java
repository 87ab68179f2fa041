/*
 * Defines the presenter and view contract for taking an exam. The abstract presenter controls the
 * exam flow through the calls listed here and leaves onAttached empty, while the view receives
 * callbacks to draw the recording wave, titles, content, progress and operate controls, show
 * loading and error alerts, and end the exam.
 */
package com.qualatec.ellearn.ui.mockExam;

import android.content.Intent;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;
import com.qualatec.ellearn.data.bean.ExamPaperContentBean;

import rx.Observable;

public interface TakeExamContract {
    // MARK: abstract method
    abstract class Presenter extends BasePresenter<View> {

        public abstract void setCurrentActivity(TakeExamActivity context);

        /**
         * Receives the paper content along with an extra int; the presenter implementation defines
         * how it is used.
         */
        public abstract void initExam(ExamPaperContentBean data, int pr);

        public abstract void pauseExam();

        public abstract void restartExam();

        public abstract void startTakeExam(ExamPaperContentBean data);

        public abstract void skipCurrentProperties();

        public abstract void reUpdateOss();

        @Override
        public void onAttached() {
        }
    }

    interface View extends BaseView {

        void pauseExamView();

        void updateWave(int volume);

        void startWave();

        void stopWave();

        void updateTitleView(String cardTypeName, String cardTypeTitle);

        void updateSpokenView(String spoken);

        void updateOperateView(int status, int position);

        void updateContentView(String abstract_text, String audioUrl_true, Object abstract_imgs);

        void networkErrorAlert();

        void UpdateOssErrorAlert();

        void showLoadingDialog(String content);

        void dismissLoadingDialog();

        void dismissLoadingCommit();

        void loadingCommit();

        void updateProgress(int value, int total);

        void initOperateView(int status, int position);

        void removeOperateView();

        /**
         * Lets the presenter ask the view to start an activity for an intent it has built.
         */
        void startWTActivity(Intent intent);

        boolean getActivityState();

        void endExam();

        <T>Observable.Transformer<T,T> bindToLifecycle();
    }
}
