/*
 * Fetches exam statistics from the server and hands them to the exam result view: a chart list and
 * a paged history list, each sent to an empty view when it has no entries and to loadFailed on
 * error. It also acts as the load listener for a recycler data helper, backing the history list
 * with a local ORMLite table. That table is counted, sliced, replaced wholesale on refresh and
 * appended to on load-more. The paging fields are shared by getHistoryData and getItemsFromNet,
 * but only getItemsFromNet changes them.
 */
package com.qualatec.ellearn.ui.learnanalysis;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.ExamCountHistoryBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ExamResultPresenter extends ExamResultContract.Presenter implements RecyclerDataHelper.ILoadListener<ExamCountHistoryBean> {
    /**
     * DAO wrapper for the locally cached history rows, keyed by Long ids; used by all the database
     * listener methods.
     */
    private DaoHelper<ExamCountHistoryBean, Long> mDao = new DaoHelper<>(ExamCountHistoryBean.class);
    /**
     * Page number sent with the next history request, starting at 1; reset to 1 on a refresh
     * action and advanced after a completed load.
     */
    private int mCurrentPage = 1;
    /**
     * Total pages last reported by the server; starting at 1 means no further page is assumed
     * before the first response.
     */
    private int mTotalPage = 1;

    public void getChartViewData() {
        NetManager.getInstance().getChartList().subscribe(new BaseObserver<List<ExamCountChartBean>>() {

            @Override
            public void onCompleted() {

            }


            @Override
            public void onNext(List<ExamCountChartBean> examCountChartBean) {
                // An empty chart list switches the view to its empty chart state instead of
                // drawing a chart with no points.
                if (examCountChartBean.size() == 0) {
                    ((ExamResultContract.View) mView).chartEmptyView();
                } else {
                    ((ExamResultContract.View) mView).updateChartView(examCountChartBean);
                }
            }

            @Override
            protected void onError(ResponseFail ex) {
                ((ExamResultContract.View) mView).loadFailed(ex.getMsg());
            }
        });
    }

    public void getHistoryData() {
        // Requests whatever page mCurrentPage currently holds, without changing the paging fields.
        NetManager.getInstance().getHistoryList(mCurrentPage).subscribe(new BaseObserver<ExamCountHistoryRecBean>() {
            @Override
            protected void onError(ResponseFail ex) {
                ((ExamResultContract.View) mView).loadFailed(ex.getMsg());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ExamCountHistoryRecBean examCountHistoryRecBean) {
                if (examCountHistoryRecBean.getResult().size() == 0) {
                    ((ExamResultContract.View) mView).historyEmptyView();
                } else {
                    ((ExamResultContract.View) mView).updateHistoryView(examCountHistoryRecBean);
                }
            }
        });
    }

    @Override
    public int CountOfDB() {
        int count = 0;
        try {
            // Counts by loading every row and taking the list size; a SQLException is printed and
            // 0 is returned.
            count = mDao.getDao().queryForAll().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public List<ExamCountHistoryBean> getItemsFromDB(long start, long size) {
        QueryBuilder<ExamCountHistoryBean, Long> builder = mDao.getDao().queryBuilder();
        List<ExamCountHistoryBean> query;
        try {
            // Skips start rows and returns at most size rows, e.g. start 20 and size 10 gives rows
            // 21 to 30 in the order the query returns them.
            builder.offset(start).limit(size);
            query = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            // On failure an empty list is returned, so callers never receive null.
            query = new ArrayList<>();
        }

        return query;
    }

    @Override
    public void getItemsFromNet(RecyclerDataHelper.ILoadNetListener<ExamCountHistoryBean> listener, boolean refresh) {
        // action 1 is a pull-to-refresh, which restarts from the first page
        if (mView.getRecyclerAction() == 1) {
            mCurrentPage = 1;
        }
        NetManager.getInstance().getHistoryList(mCurrentPage).subscribe(new BaseObserver<ExamCountHistoryRecBean>() {
            @Override
            protected void onError(ResponseFail ex) {
                ((ExamResultContract.View) mView).loadFailed(ex.getMsg());
            }

            @Override
            public void onCompleted() {
                // Runs after onNext, so mTotalPage is already updated: with 3 pages, page 1 moves
                // to 2, but page 3 stays 3. An error skips onCompleted, so a failed page is
                // requested again next time.
                if (mTotalPage > mCurrentPage) {
                    mCurrentPage++;
                }
            }

            @Override
            public void onNext(ExamCountHistoryRecBean taskResultListInfo) {
                mTotalPage = taskResultListInfo.getTotalPage();
                // The has-more flag is computed before the page is advanced: page 1 of 3 gives
                // true, page 3 of 3 gives false.
                listener.onGetItems(ExamCountHistoryBean.makeBeanList(taskResultListInfo), mTotalPage > mCurrentPage);
                // The listener still receives the empty list before the empty view is shown.
                if (taskResultListInfo.getResult().size() == 0) {
                    ((ExamResultContract.View) mView).historyEmptyView();
                }
            }
        });
    }

    @Override
    public void replaceItemsToDB(List<ExamCountHistoryBean> newFeeds) {
        DeleteBuilder<ExamCountHistoryBean, Long> builder = mDao.getDao().deleteBuilder();
        try {
            // Clears the whole table first so it holds only the new items; if the delete throws,
            // the save is skipped and the old rows remain.
            builder.delete();
            mDao.saveOrUpdate(newFeeds);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addItemsToDB(List<ExamCountHistoryBean> moreFeeds) {
        // Appending is delegated to DataModel, which is given the bean class to pick the table.
        DataModel.getInstance().updateDB(moreFeeds, ExamCountHistoryBean.class);
    }
}
