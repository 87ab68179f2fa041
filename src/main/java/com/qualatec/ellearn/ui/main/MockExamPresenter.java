/*
 * Loads pages of exam papers from the network for the list screen and caches them in a local
 * ORMLite table through DaoHelper. The fragment sets filters with setCurrentParam, which also
 * restarts paging. getItemsFromNet then fetches mCurrentPage and reports results to both the view
 * and the RecyclerDataHelper listener. mCurrentPage and mTotalPage carry paging state between
 * calls.
 */
package com.qualatec.ellearn.ui.main;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.ExamPaperBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ExamPaperListInfo;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MockExamPresenter extends MockExamContract.Presenter implements RecyclerDataHelper.ILoadListener<ExamPaperBean> {

    Context context;
    private String mEpaperBreedCode;
    private String mPaperCategoryCode;
    private String mPaperTypeCode;
    private int mStatue;
    private int mYear;
    private int mYearBefore;

    private DaoHelper<ExamPaperBean, Long> mDao = new DaoHelper<>(ExamPaperBean.class);
    /**
     * 1-based; advanced in onCompleted, and set back to 1 by setCurrentParam, resetCurrentPage and
     * refresh actions.
     */
    private int mCurrentPage = 1;
    private int mTotalPage = 1;

    public MockExamPresenter(Context context) {
        this.context = context;
    }

    public void setCurrentParam(String mEpaperBreedCode,String mPaperCategoryCode,String mPaperTypeCode,int mStatue){
        this.mEpaperBreedCode = mEpaperBreedCode;
        this.mPaperCategoryCode = mPaperCategoryCode;
        this.mPaperTypeCode = mPaperTypeCode;
        this.mStatue = mStatue;
        this.mCurrentPage = 1;
    }

    @Override
    public void getExamPaperList() {
    }

    @Override
    public void resetCurrentPage() {
        mCurrentPage = 1;
    }

    @Override
    public int CountOfDB() {
        int count = 0;
        try {
            // Counts by loading every row; an SQLException yields 0.
            count = (int) mDao.getDao().queryForAll().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public List<ExamPaperBean> getItemsFromDB(long start, long length) {
        List<ExamPaperBean> feeds = null;
        QueryBuilder<ExamPaperBean, Long> qb = mDao.getDao().queryBuilder();
        try {
            // start is the row offset and length the maximum number of rows; a failed query
            // returns an empty list rather than null.
            qb.offset(start).limit(length);
            feeds = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
            feeds = new ArrayList<>();
        }
        return feeds;
    }

    @Override
    public void getItemsFromNet(final RecyclerDataHelper.ILoadNetListener<ExamPaperBean> listener, boolean isFirstLoad) {
        // action 1 is a refresh: start again from the first page
        if(mView.getRecyclerAction()== 1){
            mCurrentPage = 1;
        }
        NetManager.getInstance().getExamPaperList(mCurrentPage, Constant.PAGE_SIZE, mEpaperBreedCode, mPaperCategoryCode, mPaperTypeCode, mStatue).subscribe(new BaseObserver<ExamPaperListInfo>() {
            @Override
            protected void onError(ResponseFail ex) {
                mView.loadFailed();
            }

            @Override
            public void onCompleted() {
                // Advances only while pages remain, so the counter stops at the last page
                // reported.
                if (mTotalPage > mCurrentPage) {
                    mCurrentPage++;
                }
            }

            @Override
            public void onNext(final ExamPaperListInfo examPaperListInfo) {
                // An empty page shows the empty view and never calls the listener, so mTotalPage
                // keeps its previous value.
                if (examPaperListInfo.getPaperList().size() == 0){
                    mView.loadEmptyView();
                }else {
                    mView.updateView();
                    // Ceiling of total count over page size: with a page size of 10, a total of 25
                    // gives 24/10+1 = 3, and a total of 20 gives 19/10+1 = 2. The has-more flag
                    // compares with mCurrentPage before onCompleted advances it, so page 2 of 3
                    // reports more.
                    mTotalPage = (examPaperListInfo.getTotalCount() - 1) / Constant.PAGE_SIZE + 1;
                    listener.onGetItems(ExamPaperBean.makeBeanList(examPaperListInfo), mTotalPage != mCurrentPage);
                }
            }
        });
    }

    @Override
    public void replaceItemsToDB(List<ExamPaperBean> feeds) {
        // Deletes every row before saving, so the table ends up holding only feeds; if the delete
        // throws, nothing is saved.
        DeleteBuilder<ExamPaperBean, Long> deleteBuilder = mDao.getDao().deleteBuilder();
        try {
            deleteBuilder.delete();
            mDao.saveOrUpdate(feeds);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addItemsToDB(List<ExamPaperBean> feeds) {
        DataModel.getInstance().updateDB(feeds, ExamPaperBean.class);
    }


}
