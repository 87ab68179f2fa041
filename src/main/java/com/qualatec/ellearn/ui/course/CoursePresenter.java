/*
 * Supplies the course list screen with the user's books for one grade and publisher, keeping a
 * local ORMLite copy and changing the user's course set on the server. As a
 * RecyclerDataHelper.ILoadListener, CountOfDB and getItemsFromDB page the cached BookInfoBean
 * rows, getItemsFromNet fetches a VolumeList and passes its beans on, and replaceItemsToDB or
 * addItemsToDB write results back. setCurrentCode should be called before a network load, since
 * both codes start as empty strings. editCourse asks for confirmation and only then sends the add
 * or delete request, reporting the outcome to mView.
 */
package com.qualatec.ellearn.ui.course;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.BookInfoBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.CoursesOperateInfo;
import com.qualatec.ellearn.net.entity.VolumeList;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CoursePresenter extends CourseConstruct.Presenter implements RecyclerDataHelper.ILoadListener<BookInfoBean> {

    /**
     * DAO over the BookInfoBean table with Long ids, used by the count, paging and replace
     * methods.
     */
    private DaoHelper<BookInfoBean, Long> mDao = new DaoHelper<>(BookInfoBean.class);
    private Context mContext;
    private String mGradeCode = "";
    private String mPublishCode = "";
    /**
     * Operate codes sent in CoursesOperateInfo and matched again when the response arrives; any
     * other value gives an empty prompt and no success callback.
     */
    public final String ADD_COURSE = "1";//增加课程
    public final String DELETE_COURSE = "2";//删除课程

    public CoursePresenter(Context context) {
        mContext = context;
    }


    /**
     * Counts by loading every row and taking the list size; a SQLException yields 0.
     */
    @Override
    public int CountOfDB() {
        List<BookInfoBean> books = new ArrayList<>();
        int size = 0;
        try {
            books = mDao.getDao().queryForAll();
            size = books.size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return size;
    }

    public void setCurrentCode(String gradeCode, String publishCode) {
        mGradeCode = gradeCode;
        mPublishCode = publishCode;
    }

    /**
     * Reads one page with offset start and limit size, e.g. start 20 and size 10 returns at most
     * rows 21 to 30 in the table's query order; on SQLException an empty list is returned.
     */
    @Override
    public List<BookInfoBean> getItemsFromDB(long start, long size) {
        QueryBuilder<BookInfoBean, Long> builder = mDao.getDao().queryBuilder();
        List<BookInfoBean> books = new ArrayList<>();
        try {
            builder.offset(start).limit(size);
            books = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return books;
    }

    /**
     * refresh is not used. An empty course list calls emptyView and never reaches the listener; a
     * non-empty one shows the detail view first, then hands the beans over with false. A failure
     * only calls loadErrorView, so the listener is not called in that case either.
     */
    @Override
    public void getItemsFromNet(final RecyclerDataHelper.ILoadNetListener<BookInfoBean> listener, final boolean refresh) {
        NetManager.getInstance().getBookList(mGradeCode, mPublishCode)
                .subscribe(new Action1<VolumeList>() {
                    @Override
                    public void call(VolumeList volumeList) {
                        List<BookInfoBean> bookInfoBeanList = BookInfoBean.makeBeanList(volumeList.getCourses());
                        if (bookInfoBeanList.size() == 0) {
                            mView.emptyView();
                        } else {
                            mView.showDetail();
                            listener.onGetItems(bookInfoBeanList, false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.loadErrorView();
                    }
                });
    }

    /**
     * Clears the whole table, then saves newFeeds; if the delete throws, the save is skipped and
     * the old rows remain.
     */
    @Override
    public void replaceItemsToDB(List<BookInfoBean> newFeeds) {
        DeleteBuilder<BookInfoBean, Long> builder = mDao.getDao().deleteBuilder();
        try {
            builder.delete();
            mDao.saveOrUpdate(newFeeds);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appending is delegated to DataModel.updateDB for the BookInfoBean class.
     */
    @Override
    public void addItemsToDB(List<BookInfoBean> moreFeeds) {
        DataModel.getInstance().updateDB(moreFeeds, BookInfoBean.class);
    }

    /**
     * The prompt text depends on operate; the request is sent only from the positive button, and
     * the negative button does nothing.
     */
    public void editCourse(final String volumeId, final String operate) {
        String tipMsg = "";
        if (DELETE_COURSE.equals(operate)) {
            tipMsg = mContext.getString(R.string.remove_course_tip);
        } else if (ADD_COURSE.equals(operate)) {
            tipMsg = mContext.getString(R.string.add_course_tip);
        }
        DialogUtils.showEllearnDialog(mContext, tipMsg, mContext.getString(R.string.sure), mContext.getString(R.string.cancel),
                true, new DialogUtils.IDialogButtonCallback() {
                    @Override
                    public void onPositiveBtnClick() {
                        editCourseData(volumeId, operate);
                    }

                    @Override
                    public void onNegativeBtnClick() {

                    }
                }).show();
    }

    /**
     * A server failure passes the response message to editFailed; a success is routed by the
     * captured operate code to deleteSucess or addSucess.
     */
    private void editCourseData(final String volumeId, final String operate) {
        CoursesOperateInfo info = new CoursesOperateInfo();
        info.setVolumeId(volumeId);
        info.setOperate(operate);
        NetManager.getInstance().editCourse(info).subscribe(new BaseObserver<CourseEditBean>() {
            @Override
            protected void onError(ResponseFail ex) {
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
}
