/*
 * Pages a list between a local store and the network for an XListView. The constructor sends
 * pull-to-refresh to fresh and load-more to loadMore, then calls freshDB, which reads the store
 * count and shows the first page at once. loadMore reads pages of 20 rows from the store until
 * index reaches count, then asks the network for more and appends the result to the store. fresh
 * replaces both the shown list and the store with the network result. The caller's list is changed
 * in place and the adapter is notified after each change.
 */
package com.qualatec.ellearn.view.listview;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 提供分页加载的数据载入工具
 *
 */
public class DataLoadHelper<T> {
    private static final String TAG = DataLoadHelper.class.getSimpleName();
    private static final int EACH_COUNT = 20;
    private ILoadListener<T> listener;
    private XListView listview;
    private BaseAdapter adapter;
    private List<T> dataList;
    /**
     * Number of rows already taken from the store or received; the next store page starts here.
     */
    private int index = 0;
    /**
     * Total rows available without the network; once index reaches it, loadMore goes to the
     * network.
     */
    private int count = 0;
    /**
     * Set while a network load-more request is pending, so further load-more triggers do not send
     * a second request.
     */
    private boolean bLoadMoreFromNet = false;

    public DataLoadHelper(final ILoadListener<T> listener, XListView listview, final BaseAdapter adpater, List<T> dataList) {
        super();
        this.listener = listener;
        this.listview = listview;
        this.adapter = adpater;
        this.dataList = dataList;

        listview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                fresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        freshDB();
    }

    public void freshDB(){
        index = 0;
        // CountOfDB is called during construction, so the listener must already be able to answer
        // it.
        count = listener.CountOfDB();
        this.dataList.clear();
        loadMore();
    }

    public void autoFresh(){
        listview.postAutoRefresh();
    }

    public void autoFreshNoPull(){
        listview.refreshNoPull();
    }

    /**
     * Turns both the pull-up footer and automatic loading on or off together.
     */
    public void setHasMore(boolean hasMore) {
        listview.setPullLoadEnable(hasMore);
        listview.setAutoLoadEnable(hasMore);
    }

    /**
     * 从网络重新加载并替换db中的数据，当listview有下拉刷新时触发
     */
    private void fresh() {

        // true marks this request as a refresh; the load-more request below passes false.
        listener.getItemsFromNet(new ILoadNetListener<T>() {

            @Override
            public void onGetItems(List<T> list, boolean hasNext) {
                dataList.clear();
                if (list != null) {
                    dataList.addAll(list);
                }

                // Setting index and count to the received size makes the next loadMore go to the
                // network instead of rereading rows that came from the network.
                index = dataList.size();        // 不需要重复loadFromDb
                count = dataList.size();

                // The store is replaced with the same list, so its contents match what is shown.
                listener.replaceItemsToDB(list);

                adapter.notifyDataSetChanged();
                listview.postStopRefresh();
                setHasMore(hasNext);
            }

            @Override
            public void onError() {
                listview.stopRefresh();
            }
        }, true);
    }

    /**
     * 继续加载列表数据，如果本地数据用完，则开始加载网络数据，并在加载完成后写入数据库
     */
    private void loadMore() {
        if (count > 0) {
            if (index < count) {
                // For a store of 45 rows, calls read 20, 20 and then min(20, 5) = 5 rows, after
                // which index equals count and the next call uses the network.
                int tempCount = Math.min(EACH_COUNT, count - index);
                List<T> tempList = loadFromDb(index, tempCount);
                // If the store returns null, index is not advanced, so the same page is requested
                // on the next call.
                if (tempList != null) {
                    dataList.addAll(tempList);
                    index += tempCount;
                }
                // Fewer than 6 stored rows turns load-more off, so a short list never triggers a
                // network load from here.
                if (count < 6) {
                    setHasMore(false);
                } else {
                    setHasMore(true);
                }

                adapter.notifyDataSetChanged();
            } else {
                /************ 数据用完，开始加载网络数据 ************/
                if (!bLoadMoreFromNet) {
                    bLoadMoreFromNet = true;
                    // 保证只从网络加载一次
                    listener.getItemsFromNet(new ILoadNetListener<T>() {

                        @Override
                        public void onGetItems(List<T> list, boolean hasNext) {
                            dataList.addAll(list);
                            // Both counters move to the new size, so every later load-more goes
                            // straight back to the network.
                            count = dataList.size();
                            index = count;
                            listener.addItemsToDB(list);

                            adapter.notifyDataSetChanged();
                            listview.stopLoadMore();
                            setHasMore(hasNext);
                            // The flag is cleared on success and on error, allowing the next
                            // load-more.
                            bLoadMoreFromNet = false;
                        }

                        @Override
                        public void onError() {
                            listview.stopLoadMore();
                            bLoadMoreFromNet = false;
                        }
                    }, false);
                }
            }
        } else {
            // An empty store shows the (now cleared) list and disables load-more; only a refresh
            // can then fill it.
            adapter.notifyDataSetChanged();
            setHasMore(false);
        }
    }

    /**
     * index and eachCount act as offset and limit into the store.
     */
    private List<T> loadFromDb(int index, int eachCount) {
        return listener.getItemsFromDB(index, eachCount);
    }

    public interface ILoadNetListener<T> {
        /**
         * 获取网络回来的列表成员
         *
         * @param list
         *            列表成员
         * @param hasNext
         *            是否还有下一页
         */
        void onGetItems(List<T> list, boolean hasNext);

        void onError();
    }

    /**
     * Callbacks supplied by the screen: store count and paged reads, network fetch, and writes
     * that either replace or append to the store.
     */
    public interface ILoadListener<T> {

        int CountOfDB();

        List<T> getItemsFromDB(long index, long count);

        void getItemsFromNet(ILoadNetListener<T> listener, boolean isRefresh);

        void replaceItemsToDB(List<T> list);

        void addItemsToDB(List<T> list);
    }


}
