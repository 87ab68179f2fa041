/*
 * Fills a shared list for a pull-to-refresh RecyclerView, first paging through a local database in
 * batches and then asking the network for more once the database rows run out. A pull refresh
 * fetches from the network, replaces the whole list and rewrites the database with the result.
 * ILoadListener supplies both sources, and index and count track how far the database paging has
 * gone. The constructor registers the pull callbacks and starts the first database load at once,
 * so the listener, adapter and list must be ready before it is called.
 */
package com.qualatec.ellearn.view.recycler;

import java.util.List;

/**
 * 下拉刷新
 * 上拉加载更多
 */
public class RecyclerDataHelper<T> {

    /**
     * Maximum number of rows read from the database per loadMore call.
     */
    private static final int EACH_COUNT = 20;
    private PullRecyclerView mPullRecycler;
    private BaseRecyclerAdapter mAdapter;
    private List<T> mDataList;
    private int count;
    private int index;
    private boolean bLoadMoreFromNet = false;
    private ILoadListener<T> mLoadListener;//UI 层为了处理数据库和网络加载数据
    //刷新的时候去除多余的时间数据
    private IRemoveTimeListener mIRListener;//取出多余的时间数据

    public RecyclerDataHelper(ILoadListener<T> listener, PullRecyclerView pullRecycler, BaseRecyclerAdapter adpater, List<T> dataList) {
        mLoadListener = listener;
        mPullRecycler = pullRecycler;
        mAdapter = adpater;
        mDataList = dataList;

        // Both pull callbacks first let the optional IRemoveTimeListener prune time entries: with
        // null on refresh and with the current list on load-more.
        mPullRecycler.setOnRecyclerRefreshListener(new PullRecyclerView.OnRecyclerRefreshListener() {
            @Override
            public void onPullRefresh() {
                if (mIRListener != null){
                    mIRListener.removeTimeRedundancy(null);
                }
                //wait for the finish of netWorking to stop freshing
                fresh();
                // Runs right after fresh returns, so whether network items have arrived by then
                // depends on how getItemsFromNet delivers them.
                if (afterPullRefreshListener != null){
                    afterPullRefreshListener.afterPullRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                if (mIRListener != null){
                    mIRListener.removeTimeRedundancy(mDataList);
                }
                loadMore();
            }
        });
        //首次加载优先从DB中获取信息，刷新的时候从网络上获取完，替换之前的数据，最后得到一个新的数据集合，然后用这个新数据集合更新DB
        freshDB();
    }

    public void freshDB() {   // 刷新优先从DB取数据
        // Resets paging, so a count of 45 rows is then read in batches of 20, 20 and 5 by
        // successive loadMore calls.
        index = 0;
        count = mLoadListener.CountOfDB();
        mDataList.clear();
        loadMore();
    }


    public void autoFresh(){
        mPullRecycler.autoRefresh(); //框架
    }

    public void autoFreshNoPull(){
        mPullRecycler.refreshNoPull();
    }

    public void onlyRefreshList(){
        fresh();
    }

    private void fresh() { // 从网络
        mLoadListener.getItemsFromNet(new ILoadNetListener<T>() {
            @Override
            public void onGetItems(List<T> items, boolean more) {
                // On success the list, index and count are replaced together. Index then equals
                // count, so the next loadMore goes to the network instead of the database.
                mPullRecycler.stopRefresh();
                mPullRecycler.enableLoadMore(more);
                mDataList.clear();
                if (items != null) {
                    mDataList.addAll(items);
                }
                mAdapter.notifyDataSetChanged();
                index = mDataList.size();
                count = mDataList.size();
                // The database is rewritten with the same items the list now holds; items is
                // passed even when null.
                mLoadListener.replaceItemsToDB(items);//替换数据
            }

            @Override
            public void onError() {
                mPullRecycler.stopRefresh();
            }

        },true);
    }

    private AfterPullRefreshListener afterPullRefreshListener;

    public void setAfterPullRefreshListener(RecyclerDataHelper.AfterPullRefreshListener afterPullRefreshListener) {
        this.afterPullRefreshListener = afterPullRefreshListener;
    }

    private void loadMore() {
        // A count of 0 means there is nothing to page, so the else branch only refreshes the
        // adapter and turns load-more off.
        if (count > 0) {//加载数据库
            if (index < count) {//小于数据库总量
                // Takes at most EACH_COUNT rows from the current offset; with count 45 and index
                // 40, size is 5.
                int size = Math.min(EACH_COUNT, count - index);
                List<T> items = loadFromDb(index, size);//在数据库中循环得到下一批数据
                // Index advances only when the database returns a list, so a null result makes the
                // next call retry the same offset.
                if (items != null) {
                    mDataList.addAll(items);
                    index += size;
                }
                // Load-more is turned off when the database holds fewer than 6 rows, and on
                // otherwise.
                if (count < 6){
                    mPullRecycler.enableLoadMore(false);
                }else {
                    mPullRecycler.enableLoadMore(true);
                }
                mAdapter.notifyDataSetChanged();//在此完成notify
            } else if (!bLoadMoreFromNet) {
                mLoadListener.getItemsFromNet(new ILoadNetListener<T>() {//不存在在从网络加载
                    @Override
                    public void onGetItems(List<T> items, boolean more) {
                        mDataList.addAll(items);
                        // Count and index both move to the new list size, so the following
                        // loadMore asks the network again.
                        count = mDataList.size();
                        index = count;
                        mLoadListener.addItemsToDB(items);//更新到DB
                        mAdapter.notifyDataSetChanged();
                        mPullRecycler.stopLoadMore();
                        mPullRecycler.enableLoadMore(more);
                        bLoadMoreFromNet = false;
                    }
                    @Override
                    public void onError() {
                        mPullRecycler.stopLoadMore();
                        bLoadMoreFromNet = false;
                    }

                }, false);
            }
        } else {
            mAdapter.notifyDataSetChanged();
            mPullRecycler.enableLoadMore(false);
        }

    }

    private List<T> loadFromDb(int index, int size) {
        return mLoadListener.getItemsFromDB(index, size);
    }

    public void setIRListener(IRemoveTimeListener irListener) {
        mIRListener = irListener;
    }

    public interface ILoadListener<T> {//对数据层的抽象 from DB form net

        void getItemsFromNet(ILoadNetListener<T> l, boolean refresh);//加载数据

        void addItemsToDB(List<T> items); // 添加数据到末端//普通增加

        void replaceItemsToDB(List<T> items); //替换数据，刷新替换数据

        int CountOfDB();//提供总数

        /**
         * Offset-and-size query used by loadFromDb; index is the number of rows already shown.
         */
        List<T> getItemsFromDB(long index, long size);
    }
    public interface ILoadNetListener<T> {
        void onGetItems(List<T> items, boolean more);

        void onError();
    }

    public interface IRemoveTimeListener<T> {//去除多余的时间数据
        void removeTimeRedundancy(List<T> dataList);
    }

    public interface AfterPullRefreshListener {
        void afterPullRefresh();
    }
}
