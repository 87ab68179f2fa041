/*
 * Loads exam history for the list helper and mirrors the items into a local SQLite table through
 * OrmLite. It loads from the server in pages or, for one paper, in a single request. In history
 * mode it keeps the current and total page: a refresh resets to page one, onNext computes the page
 * count and tells the listener whether more pages remain, and onCompleted then advances the page.
 * Failures and empty pages are reported back to the view. initPresenter sets the mode and paper id
 * that the next load uses.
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
import com.qualatec.ellearn.data.bean.ExamPaperHistoryBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ExamPaperHistoryListInfoEx;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * 测试历史数据访问层
 */

public class ExamPaperHistoryPresenter extends ExamPaperHistoryContract.Presenter
        implements RecyclerDataHelper.ILoadListener<ExamPaperHistoryBean> {

    /**
     * DAO for the cached history rows, keyed by Long ids.
     */
    private DaoHelper<ExamPaperHistoryBean, Long> mDao = new DaoHelper<ExamPaperHistoryBean, Long>(ExamPaperHistoryBean.class);
    private boolean isHistory  = true;
    private String mPaperId = "";
    private Context mContext;
    private int mCurrentPage = 1;   //当前第几页
    private int mTotalPage = 1;     //测验的总分页数
    private Subscription mSubscription;   //the running list request, released in onDetached

    public ExamPaperHistoryPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 查询数据库成绩单的数量
     */
    @Override
    public int CountOfDB() {
        int count = 0;
        try {
            // Reads every row just to count them; a SQLException is printed and 0 is returned.
            count = mDao.getDao().queryForAll().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * 读取本地数据库的数据，sqlLite数据库读取测验历史，指定数量
     * @param offset    起始处
     * @param amount    数量
     * @return          返回数据库中的测验历史
     */
    @Override
    public List<ExamPaperHistoryBean> getItemsFromDB(long offset, long amount) {
        QueryBuilder<ExamPaperHistoryBean, Long> builder = mDao.getDao().queryBuilder();
        List<ExamPaperHistoryBean> list = null;
        try {
            // OrmLite applies offset and limit to the query, e.g. offset 10 and amount 10 return
            // the 11th to 20th rows; on failure an empty list is returned.
            builder.offset(offset).limit(amount);
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }


    /**
     * 向服务端发送网络请求，获取测验历史
     * @param iLoadNetListener ：监听
     * @param refresh ：true:刷新   false:加载更多
     */
    @Override
    public void getItemsFromNet(RecyclerDataHelper.ILoadNetListener<ExamPaperHistoryBean> iLoadNetListener, final boolean refresh) {
        final RecyclerDataHelper.ILoadNetListener<ExamPaperHistoryBean> listener = iLoadNetListener;
        Observable<ExamPaperHistoryListInfoEx> observableTemp;
        if(isHistory){
            // Action 1 is a refresh, so paging restarts at page one; a load-more keeps the page
            // that onCompleted advanced.
            if(mView.getRecyclerAction() == 1)  mCurrentPage = 1;   //刷新时从第一页开始
            observableTemp = NetManager.getInstance().getExamPaperHistoryList(mCurrentPage, Constant.PAGE_SIZE);//分页加载测验历史，每页10条
        }
        else  observableTemp = NetManager.getInstance().getRecordHistory(mPaperId);

        mSubscription = observableTemp
                .subscribe(new BaseObserver<ExamPaperHistoryListInfoEx>() {

                    @Override
                    protected void onError(ResponseFail ex) {
                        mView.loadDataFail();
                    }

                    @Override
                    public void onCompleted() {
                        // Runs after onNext, so hasMore was judged on the page just loaded; the
                        // page stops advancing at the last one.
                        if(isHistory && mTotalPage > mCurrentPage) mCurrentPage++;
                    }

                    @Override
                    public void onNext(ExamPaperHistoryListInfoEx examPaperHistoryListInfo) {
                        if(isHistory){
                            // Ceiling division: with a page size of 10, 25 items give 24/10+1 = 3
                            // pages, and 0 items give -1/10+1 = 1, since Java division truncates
                            // toward zero.
                            mTotalPage = (examPaperHistoryListInfo.getTotalCount() - 1) / Constant.PAGE_SIZE + 1; //测验历史总共的分页
                            listener.onGetItems(ExamPaperHistoryBean.makeBeanList(examPaperHistoryListInfo),  //返回的给页面的数据
                                    mTotalPage != mCurrentPage);     //是否有更多数据
                        }
                        else{//按试卷查询的记录，不分页
                            listener.onGetItems(ExamPaperHistoryBean.makeBeanList(examPaperHistoryListInfo), false);
                        }
                        // The empty view is shown after the items are delivered, for any empty
                        // page, including a load-more.
                        if(examPaperHistoryListInfo.getPaperInfotList().size() ==0)  mView.loadEmptyView();     //展示空布局
                    }
                });
    }

    /**
     * The screen is destroyed: its running list request is released.
     */
    @Override
    public void onDetached() {
        if (mSubscription != null) {
            // Unsubscribing stops callbacks to the view after the screen is gone.
            mSubscription.unsubscribe();
        }
    }

    /**
     *删除本地数据库的原数据，插入新的数据
     * @param newFeeds：新的数据
     */
    @Override
    public void replaceItemsToDB(List<ExamPaperHistoryBean> newFeeds) {
        DeleteBuilder<ExamPaperHistoryBean, Long> builder = mDao.getDao().deleteBuilder();
        try {
            // Clears the whole table first; a failure in the delete skips the save, leaving the
            // old rows in place.
            builder.delete();
            mDao.saveOrUpdate(newFeeds);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 向本地数据库添加新的内容
     * @param moreFeeds ：要添加的新内容
     */
    @Override
    public void addItemsToDB(List<ExamPaperHistoryBean> moreFeeds) {
        // Appends through the shared data model rather than through this presenter's DAO.
        DataModel.getInstance().updateDB(moreFeeds, ExamPaperHistoryBean.class);
    }


    /**
     *初始化参数
     * @param paperId ：测验的id
     * @param isHistory ：是否是练习历史列表
     */
    @Override
    public void initPresenter(String paperId,boolean isHistory) {
        this.isHistory = isHistory;
        mPaperId = paperId;
    }
}
