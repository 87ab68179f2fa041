/*
 * Loads homework history records page by page from the network for the type given through
 * setHomeworkType, and serves RecyclerDataHelper a local ORM cache of the same beans.
 * getItemsFromNet requests mCurrentPage, recomputes mTotalPage from each response's total count in
 * onNext, and advances the page in onCompleted, so consecutive loads walk through the pages. The
 * activity resets the page with setCurrentPage(1) on mode switches and refreshes, and a pull from
 * the top resets it here. The running request's subscription is kept so onDetached can release it.
 */
package com.qualatec.ellearn.ui.history;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.HomeworkHistoryInfoBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.TaskResultListInfoEx;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class HomeworkHistoryPresenter extends HomeworkHistoryContract.Presenter
        implements RecyclerDataHelper.ILoadListener<HomeworkHistoryInfoBean> {
    /**
     * DAO over the local history table used by the cache methods below.
     */
    private DaoHelper<HomeworkHistoryInfoBean, Long> mDao;
    private String mHomeworkType;

    /**
     * Page the next request asks for; it starts at 1.
     */
    private int mCurrentPage = 1;
    /**
     * Recomputed from each response's total count.
     */
    private int mTotalPage = 1;
    private Subscription mSubscription; // the running list request
    Context context;

    public HomeworkHistoryPresenter(Context context)
    {
        this.mDao = new DaoHelper<>(HomeworkHistoryInfoBean.class);
        this.context = context;
    }

    public void setHomeworkType(String type) {
        mHomeworkType = type;
    }

    /**
     * Counts by loading every row; returns 0 when the query throws.
     */
    @Override
    public int CountOfDB() {
        int count = 0;
        try {
            count = mDao.getDao().queryForAll().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Reads a window of cached rows, e.g. start 20 and length 10 gives rows 21 to 30; returns an
     * empty list on SQLException.
     */
    @Override
    public List<HomeworkHistoryInfoBean> getItemsFromDB(long start, long length) {

        QueryBuilder<HomeworkHistoryInfoBean, Long> builder = mDao.getDao().queryBuilder();
        List<HomeworkHistoryInfoBean> result;
        try {
            builder.offset(start).limit(length);
            result = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            result = new ArrayList<>();
        }

        return result;
    }

    @Override
    public void getItemsFromNet(final RecyclerDataHelper.ILoadNetListener<HomeworkHistoryInfoBean> listener,
            boolean needFailPull) {

        // action 1: pulled from the top, reload from the first page
        if (mView.getRecyclerAction() == 1) {
            mCurrentPage = 1;
        }
       // The subscription is stored so onDetached can unsubscribe it.
       mSubscription = NetManager.getInstance()
                .getTaskResultListEx(mCurrentPage, Constant.PAGE_SIZE, mHomeworkType)
                .subscribe(new BaseObserver<TaskResultListInfoEx>() {
                    // Request errors are only forwarded to the view.
                    @Override protected void onError(ResponseFail ex) {
                        mView.loadDataFail();
                    }

                    @Override public void onCompleted() {

                        // onCompleted follows onNext, so mTotalPage is already updated; the page
                        // only advances while pages remain, e.g. from 2 to 3 of 3, but stays at 3
                        // after that.
                        if (mTotalPage > mCurrentPage) {
                            mCurrentPage++;
                        }

                    }

                    @Override public void onNext(TaskResultListInfoEx taskResultListInfo) {
                        // Ceiling division: with a page size of 10, a total of 25 gives 24 / 10 +
                        // 1 = 3 pages, and a total of 0 gives (-1) / 10 + 1 = 0 + 1 = 1.
                        mTotalPage = (taskResultListInfo.getTotalCount() - 1) / Constant.PAGE_SIZE + 1;
                        // The second argument tells the helper whether more pages follow; it is
                        // false on the last page, e.g. page 3 of 3.
                        listener.onGetItems(
                                HomeworkHistoryInfoBean.makeBeanList(taskResultListInfo), mTotalPage != mCurrentPage);

                        // Any page with no records shows the empty view, whatever page was
                        // requested.
                        if (taskResultListInfo.getTaskDetailList().size() == 0) {
                            mView.loadEmptyView();
                        }
                    }
                });
    }

    /**
     * The screen is destroyed: its running list request is released.
     */
    @Override public void onDetached() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void replaceItemsToDB(List<HomeworkHistoryInfoBean> newFeeds) {
        // Deletes every cached row, then saves the new list; if the delete throws, the save is
        // skipped and the old rows stay.
        DeleteBuilder<HomeworkHistoryInfoBean, Long> deleteBuilder = mDao.getDao().deleteBuilder();
        try {
            deleteBuilder.delete();
            mDao.saveOrUpdate(newFeeds);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addItemsToDB(List<HomeworkHistoryInfoBean> moreFeeds) {
        // Appending is delegated to DataModel.updateDB for this bean class.
        DataModel.getInstance().updateDB(moreFeeds, HomeworkHistoryInfoBean.class);

    }

    /**
     * Lets the activity restart paging, usually at 1 before a reload.
     */
    public void setCurrentPage(int currentPage) {

        mCurrentPage = currentPage;
    }
}
