/*
 * Loads the home page's data over the network and hands it to the home view: the newest exam
 * papers, the number of pending homework tasks, and the first three of the user's courses. Each
 * request is composed with the view's bindToLifecycle transformer before subscribing, so mView
 * must already be set when a get method is called. The presenter's own error handlers are empty,
 * so on a failed request the view keeps what it last showed.
 */
package com.qualatec.ellearn.ui.main;

import android.content.Context;

import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.bean.ExamPaperBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ExamPaperListInfo;
import com.qualatec.ellearn.net.entity.MyCoursesInfo;
import com.qualatec.ellearn.net.entity.StudentTaskListInfo;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class HomePagePresenter extends HomePageContract.Presenter {
    Context context;

    public HomePagePresenter(Context context) {
        this.context = context;
    }

    public void setCurrentParam() {

    }

    @Override
    public void getNewResList(final List<ExamPaperBean> data) {
        // The caller's list is refilled in place rather than replaced, so an adapter that holds
        // the same list object shows the new items once updateNewResList is called.
        NetManager.getInstance().updateNewResList().compose(mView.bindToLifecycle()).subscribe(new BaseObserver<ExamPaperListInfo>() {
            @Override
            protected void onError(ResponseFail ex) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ExamPaperListInfo examPaperListInfo) {
                // An empty paper list keeps the previous contents; only a non-empty result clears
                // the list, refills it and notifies the view.
                if (!Check.isEmpty(examPaperListInfo.getPaperList())) {
                    data.clear();
                    data.addAll(ExamPaperBean.makeBeanList(examPaperListInfo));
                    mView.updateNewResList();
                }
            }
        });
    }


    @Override
    public void getUndoHomeWork() {
        NetManager.getInstance().getStudentTaskListInfo().compose(mView.bindToLifecycle()).subscribe(new Action1<StudentTaskListInfo>() {
            @Override
            public void call(StudentTaskListInfo studentTaskListInfo) {
                // Only the number of tasks reaches the view, not the tasks themselves.
                int size = studentTaskListInfo.getStudentTaskList().size();
                mView.updateUndoHomeWork(size);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    public void getMyCourses() {
        NetManager.getInstance().updateMyCourses().compose(mView.bindToLifecycle()).subscribe(new Action1<MyCoursesInfo>() {
            @Override
            public void call(MyCoursesInfo myCoursesInfo) {
                // getTop3Info returns null for missing or empty course data, and that null is
                // passed straight to the view.
                mView.updateMyCourses(getTop3Info(myCoursesInfo));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }
    //    获取volumnList前3个课程
    private List<MyCoursesInfo.VolumeListBean> getTop3Info(MyCoursesInfo coursesInfo){
        // Copies at most the first three volumes in their original order. The break check runs
        // after each add, so with five volumes items one to three are added, count reaches 3 and
        // the loop stops. Null info or an empty volume list returns null, not an empty list.
        if(coursesInfo != null && !Check.isEmpty(coursesInfo.getVolumeList())){
            List<MyCoursesInfo.VolumeListBean> myCourses = new ArrayList<>();
            myCourses.clear();
            int count = 0;
            for(MyCoursesInfo.VolumeListBean mVolumn : coursesInfo.getVolumeList()){
                myCourses.add(mVolumn);
                count ++;
                if(count > 2){
                    break;
                }
            }
            return myCourses;
        }
        return null;
    }
}
