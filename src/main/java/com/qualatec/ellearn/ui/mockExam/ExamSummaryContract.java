/*
 * Declares both sides of the mock exam summary screen. The View methods let the presenter show or
 * hide loading, report download progress, end or fail a download and open the exam. The abstract
 * Presenter operations let the activity preload, check resources, download, start, retake and
 * cancel.
 */
package com.qualatec.ellearn.ui.mockExam;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;
import com.qualatec.ellearn.data.bean.ExamPaperContentBean;
import com.qualatec.ellearn.net.entity.ExamSummaryInfo;

import java.util.List;

import rx.Observable;

public interface ExamSummaryContract {
    interface View extends BaseView {

        void dismissProgressDialog();

        void startTakeExam();
        void updateProgress();
        void updateProgress(int current,int max);

        void showProgressDialog(int id);

        void endDownload();

        void downloadFail();

        <T> Observable.Transformer<T, T> bindToLifecycle();
    }

    /**
     * onAttached is left empty here, so a concrete presenter does no work on attach unless it
     * overrides it.
     */
    abstract class Presenter extends BasePresenter<View> {

        @Override
        public void onAttached() {

        }

        public abstract void  downloadExamRes(String paperId);

        public abstract void  initExamSummaryPreData(ExamSummaryInfo info, ExamPaperContentBean bean);

        public abstract boolean loadExamDataAndCheckRes(String info);

        public abstract ExamPaperContentBean getExamInfo();

        public abstract void retakeExamForSimulation(String paperId);

        public abstract void startExamForSimulation(String paperId);

        public abstract void startHomeworkExam(String paperId);

        public abstract void loadWrongTopic( String resultId, final List<String> ids, final String homeworkId, final String isLessonConsolidation);

        public abstract void cancelLoadExam();

    }

}
