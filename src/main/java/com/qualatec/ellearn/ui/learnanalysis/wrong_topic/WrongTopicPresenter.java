/*
 * Fetches pages of wrong-question entries from the network, merges them with earlier rows, and
 * passes them to a recycler loader and the view; it also keeps a local database copy.
 * getItemsFromNet asks NetManager for page mCurrentPage, works out the page count, and hands the
 * rows to the listener. onCompleted then moves mCurrentPage to the next page. If replaceOldData
 * was called with a non-empty list, each fetched page is first run through refactoringData against
 * that list. The DB methods read, replace or add rows through the same WrongTopicListBean DAO.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic;

import android.text.TextUtils;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.WrongTopicListBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicBean;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class WrongTopicPresenter extends WrongTopicContract.Presenter implements RecyclerDataHelper.ILoadListener<WrongTopicListBean> {

    private DaoHelper<WrongTopicListBean, Long> mDao;
    /**
     * mCurrentPage is the 1-based page the next load will request. mTotalPage starts at 1 so that
     * onCompleted cannot advance before a response has set the real count.
     */
    private int mCurrentPage = 1, mTotalPage = 1;
    /**
     * Stays null until replaceOldData is called; while it is non-empty, every fetched page is
     * merged against it.
     */
    private List<WrongTopicListBean> mOldData;//原始数据
    public WrongTopicPresenter(){
        mDao = new DaoHelper(WrongTopicListBean.class);
    }
    @Override
    public void onAttached() {
    }

    /**
     * Sets the page the next getItemsFromNet requests, unless the view then reports recycler
     * action 1, which resets it to 1.
     */
    public void setCurrentPage(int currentPage){
        mCurrentPage = currentPage;
    }

    @Override
    public int CountOfDB() {
        int count = 0;
        try {
            List<WrongTopicListBean> lists = mDao.getDao().queryForAll();
            count = lists.size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public List<WrongTopicListBean> getItemsFromDB(long offset, long count) {
        QueryBuilder<WrongTopicListBean, Long> builder = mDao.getDao().queryBuilder();

        List<WrongTopicListBean> wrongTopicListBeans = null;
        try {
            builder.offset(offset).limit(count);
            wrongTopicListBeans = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            wrongTopicListBeans = new ArrayList();
        }
        return wrongTopicListBeans;
    }

    @Override
    public void getItemsFromNet(final RecyclerDataHelper.ILoadNetListener<WrongTopicListBean> listener, boolean packaged) {
        // Recycler action 1 restarts paging from the first page before this load's page is
        // captured.
        if(mView.getRecyclerAction() == 1){
            mCurrentPage = 1;
        }
        // Loads of one page may overlap (the first load and onResume's), so each sets the next
        // page from its own.
        final int page = mCurrentPage;
        NetManager.getInstance()
                .getWrongTopicList(mCurrentPage)
                .subscribe(new BaseObserver<WrongTopicBean>() {
                    @Override
                    protected void onError(ResponseFail ex) {
                        mView.loadFailed(ex.getmsg());
                    }

                    @Override
                    public void onCompleted() {
                        if (mTotalPage > page) {
                            mCurrentPage = page + 1;
                        }
                    }

                    @Override
                    public void onNext(WrongTopicBean wrongTopicBean) {
                        // An empty page only shows the empty view: the listener gets no items and
                        // mTotalPage keeps its old value.
                        if (wrongTopicBean.getMistakeList().size() == 0) {
                            mView.emptyView();
                        } else {
                            // Pages of 10 rows: totalCount 10 gives 1, 21 gives 3.
                            mTotalPage = (wrongTopicBean.getTotalCount() + 9) / 10;
                            List<WrongTopicListBean> resultBean;
                            if(mOldData != null && mOldData.size() > 0){
                                //重组数据
                                resultBean = refactoringData(mOldData, WrongTopicListBean.makeBeanList(wrongTopicBean.getMistakeList()));
                            }else {
                                resultBean = WrongTopicListBean.makeBeanList(wrongTopicBean.getMistakeList());
                            }
                            // The second argument stays true until the loaded page is the computed
                            // last page.
                            listener.onGetItems(resultBean,mTotalPage != page);
                            // The view gets the raw mistake list from the response, not the merged
                            // beans passed to the listener.
                            mView.updateView(wrongTopicBean.getMistakeList());
                        }
                    }
                });
    }

    /**
     * 重组数据
     * @param oldData
     * @param newData
     * @return
     */
    private List<WrongTopicListBean> refactoringData(List<WrongTopicListBean> oldData,List<WrongTopicListBean> newData){
        // This is the same list object as newData, so the input list is changed in place and then
        // returned.
        List<WrongTopicListBean> mResultListBean = newData;
        for(int i = 0;i<oldData.size();i++){
            WrongTopicListBean wrongTopicListBean = oldData.get(i);
            String oldTime = wrongTopicListBean.getTime();
            for(int j = 0;j<newData.size();j++){
                WrongTopicListBean newWrongTopicListBean = newData.get(j);
                String newTime = newWrongTopicListBean.getTime();
                if(!TextUtils.isEmpty(oldTime) && !TextUtils.isEmpty(newTime) && oldTime.equals(newTime)){
                    WrongTopicListBean tmpwrongTopicListBean = new WrongTopicListBean();
                    tmpwrongTopicListBean.setTime("");
                    tmpwrongTopicListBean.setHeader(false);
                    tmpwrongTopicListBean.setType(newWrongTopicListBean.getType());
                    tmpwrongTopicListBean.setFromType(newWrongTopicListBean.getFromType());
                    tmpwrongTopicListBean.setTypeContent(newWrongTopicListBean.getTypeContent());
                    tmpwrongTopicListBean.setMistakeListBean(newWrongTopicListBean.getMistakeListBean());
                    tmpwrongTopicListBean.setId(newWrongTopicListBean.getId());
                    mResultListBean.set(j,tmpwrongTopicListBean);
                }
            }
        }
        return mResultListBean;
    }

    //保存原始数据
    public void replaceOldData(List<WrongTopicListBean> oldData){
        mOldData = oldData;
    }

    @Override
    public void replaceItemsToDB(List<WrongTopicListBean> newFeeds) {
        DeleteBuilder deleteBuilder = mDao.getDao().deleteBuilder();
        try {
            deleteBuilder.delete();
            mDao.saveOrUpdate(newFeeds);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addItemsToDB(List<WrongTopicListBean> moreFeeds) {
        // Appending goes through DataModel.updateDB rather than this class's DAO.
        DataModel.getInstance().updateDB(moreFeeds,WrongTopicListBean.class);
    }
}
