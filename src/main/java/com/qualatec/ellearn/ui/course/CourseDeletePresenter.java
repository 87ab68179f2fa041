/*
 * Loads the user's course list for CourseDeleteActivity and sends add or remove requests for a
 * course volume. editCourse first asks for confirmation in a dialog and calls editCourseData only
 * from the positive button. editCourseData posts the operation and reports the result to the view
 * according to the same operate code. getItemsFromNet fetches the list and switches the view
 * between error, empty and content states. The ILoadListener database hooks store and return
 * nothing, so the list comes only from the network.
 */
package com.qualatec.ellearn.ui.course;

import android.content.Context;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.CoursesOperateInfo;
import com.qualatec.ellearn.net.entity.MyCoursesInfo;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;

import java.util.List;

public class CourseDeletePresenter extends CourseConstruct.Presenter implements RecyclerDataHelper.ILoadListener<MyCoursesInfo.VolumeListBean> {


    private String mGradeCode = "";
    private String mPublishCode = "";
    /**
     * These operate codes are sent in CoursesOperateInfo and checked again on the response to
     * choose which view callback runs.
     */
    public final String ADD_COURSE = "1";
    public final String DELETE_COURSE = "2";
    private Context mContext;

    public CourseDeletePresenter(Context context) {
        this.mContext = context;
    }

    public void setCurrentCode(String gradeCode, String publishCode) {
        this.mGradeCode = gradeCode;
        this.mPublishCode = publishCode;
    }

    public void editCourse(final String volumeId, final String operate) {

        //提示框提示是否删除？
        String message = "";
        // Only DELETE_COURSE and ADD_COURSE choose a message; any other code leaves it empty, and
        // the dialog still opens and can submit that code.
        if (DELETE_COURSE.equals(operate)) {
            message = mContext.getString(R.string.remove_course_tip);
        } else if (ADD_COURSE.equals(operate)) {
            message = mContext.getString(R.string.add_course_tip);
        }
        String sure = mContext.getString(R.string.sure);
        String cancel = mContext.getString(R.string.cancel);
        // Cancel does nothing; only the positive button sends the request.
        DialogUtils.IDialogButtonCallback callback = new DialogUtils.IDialogButtonCallback() {
            @Override
            public void onPositiveBtnClick() {
                //数据提交
                editCourseData(volumeId, operate);
            }

            @Override
            public void onNegativeBtnClick() {

            }
        };
        DialogUtils.showEllearnDialog(mContext, message, sure, cancel, true, callback).show();
    }

    private void editCourseData(final String volumeId, final String operate) {
        CoursesOperateInfo info = new CoursesOperateInfo();
        info.setVolumeId(volumeId);
        info.setOperate(operate);
        // The captured operate value decides in onNext whether deleteSucess or addSucess runs.
        NetManager.getInstance().editCourse(info).subscribe(new BaseObserver<CourseEditBean>() {

            @Override
            protected void onError(ResponseFail ex) {
                // The server's message reaches the view through editFailed, which the activities
                // show as a toast.
                ex.printStackTrace();
                mView.editFailed(ex.getMsg());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(CourseEditBean courseEditBean) {
                if (DELETE_COURSE.equals(operate)) {
                    mView.deleteSucess();
                } else if (ADD_COURSE.equals(operate)) {
                    mView.addSucess();
                }
            }
        });
    }

    @Override
    public int CountOfDB() {
        return 0;
    }

    @Override
    public List<MyCoursesInfo.VolumeListBean> getItemsFromDB(long i, long ll) {
        return null;
    }

    @Override
    public void getItemsFromNet(final RecyclerDataHelper.ILoadNetListener<MyCoursesInfo.VolumeListBean> listener, boolean isForce) {
        NetManager.getInstance().updateMyCourses().subscribe(new BaseObserver<MyCoursesInfo>() {
            @Override
            protected void onError(ResponseFail ex) {
                //加载失败
                mView.loadErrorView();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(MyCoursesInfo myCoursesInfo) {
                List<MyCoursesInfo.VolumeListBean> bookInfoBeanList = myCoursesInfo.getVolumeList();
                // An empty list shows the empty view and never reaches the listener. Otherwise the
                // content view is shown before the items are handed to the helper.
                if (bookInfoBeanList.size() == 0) {
                    mView.emptyView();
                } else {
                    mView.showDetail();
                    listener.onGetItems(bookInfoBeanList, false);
                }
            }
        });
    }

    @Override
    public void replaceItemsToDB(List<MyCoursesInfo.VolumeListBean> list) {

    }

    @Override
    public void addItemsToDB(List<MyCoursesInfo.VolumeListBean> list) {

    }
}
