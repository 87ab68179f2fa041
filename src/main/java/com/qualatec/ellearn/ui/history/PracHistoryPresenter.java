/*
 * Supplies practice-history records to the list helper, reading pages from the local ORMLite table
 * and requesting pages from the network. mCurrentPage and mTotalPage carry paging state between
 * requests. A refresh resets the page to 1, each response recomputes the page count, and
 * completion advances the page while pages remain. Results and failures return through the
 * helper's listener and the view's callbacks, and onDetached releases the running request.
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
import com.qualatec.ellearn.data.bean.PracHistoryInfoBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.PracHistoryListInfoV2;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class PracHistoryPresenter extends PracHistoryContract.Presenter implements RecyclerDataHelper.ILoadListener<PracHistoryInfoBean> {

    private DaoHelper<PracHistoryInfoBean, Long> mDao = new DaoHelper<>(PracHistoryInfoBean.class);
    /**
     * 1-based page sent with the next request; it only moves forward in onCompleted and goes back
     * to 1 on a refresh.
     */
    private int mCurrentPage = 1;
    private int mTotalPage = 1;
    private String mVolumeId;
    private Subscription mSubscription; // the running list request


    Context context;

    public PracHistoryPresenter(Context context) {
        this.context = context;
    }

    public void setVolumeId(String volumeId) {
        mVolumeId = volumeId;
    }


    @Override
    public int CountOfDB() {
        // Loads every row just to count them; a query failure yields 0.
        int count = 0;
        try {
            List<PracHistoryInfoBean> listS = mDao.getDao().queryForAll();
            count = listS.size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public List<PracHistoryInfoBean> getItemsFromDB(long page, long perPageCount) {
        QueryBuilder<PracHistoryInfoBean, Long> queryBuilder = mDao.getDao().queryBuilder();
        List<PracHistoryInfoBean> lists;
        try {
            queryBuilder.offset(page).limit(perPageCount);
            lists = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            // A failed query yields an empty list, never null.
            lists = new ArrayList<>();
        }

        return lists;
    }

    @Override
    public void getItemsFromNet(final RecyclerDataHelper.ILoadNetListener<PracHistoryInfoBean> loadNetListener, boolean canClearAll) {
        // a pull-to-refresh restarts paging from the first page
        if (mView.getRecyclerAction() == 1) {
            mCurrentPage = 1;
        }
        mSubscription = NetManager.getInstance().getPracHistory(mCurrentPage,Constant.PAGE_SIZE, mVolumeId).
                subscribe(new BaseObserver<PracHistoryListInfoV2>() {
                    @Override
                    protected void onError(ResponseFail ex) {
                        mView.loadDataFail();
                    }

                    @Override
                    public void onCompleted() {
                        // Advances only while pages remain, so on the last page (for example page
                        // 3 of 3) another load-more requests page 3 again.
                        if (mTotalPage > mCurrentPage) {
                            mCurrentPage++;
                        }
                    }

                    @Override
                    public void onNext(PracHistoryListInfoV2 pracHistoryListInfo) {
                        // Integer division: a total of 25 gives 24/10+1 = 3 pages; a total of 0
                        // gives 1.
                        mTotalPage = (pracHistoryListInfo.getTotalCount()-1)/Constant.PAGE_SIZE+1;
                        List<PracHistoryInfoBean> data = PracHistoryInfoBean.makeBeanList(pracHistoryListInfo);
                        // The second argument is false only on the last page: with 3 pages it is
                        // true for pages 1 and 2 and false for page 3.
                        loadNetListener.onGetItems(data, mTotalPage != mCurrentPage);
                        // An empty response shows the empty view after the empty list has already
                        // been handed to the helper.
                        if (pracHistoryListInfo.getPracticeList().size() == 0){
                            mView.loadEmptyView();
                        }
                    }
                });
    }

    /**
     * The screen is destroyed: its running list request is released.
     */
    @Override
    public void onDetached() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void replaceItemsToDB(List<PracHistoryInfoBean> items) {
        DeleteBuilder<PracHistoryInfoBean, Long> deleteBuilder = mDao.getDao().deleteBuilder();
        try {
            // All rows are deleted before the new ones are saved; if the delete fails, the save is
            // skipped and the error is only logged.
            deleteBuilder.delete();
            mDao.saveOrUpdate(items);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addItemsToDB(List<PracHistoryInfoBean> items) {
        // Unlike replaceItemsToDB, this keeps the rows already stored.
        DataModel.getInstance().updateDB(items, PracHistoryInfoBean.class);
    }

}
