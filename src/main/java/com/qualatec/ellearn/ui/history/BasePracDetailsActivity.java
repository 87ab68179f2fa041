/*
 * Base screen for a practice-details list. It reads the type, result id and source type from the
 * launching intent, wires a pull-to-refresh recycler with an inner adapter, and hands both to a
 * RecyclerDataHelper. The helper drives loading through the ILoadListener callbacks implemented
 * here, which page rows from the subclass's DAO, replace or append cached rows, and delegate
 * network fetches to getHistoryFromNet. Subclasses supply the DAO, the network loader, the item
 * layout and the row binding.
 */
package com.qualatec.ellearn.ui.history;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;
import com.qualatec.ellearn.view.recycler.RecycleViewDivider;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;
import com.qualatec.ellearn.view.recycler.layoutmanager.XLinearLayoutManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePracDetailsActivity<T> extends TitleActivity implements RecyclerDataHelper.ILoadListener<T> {
    @Bind(R.id.pullrecyclerview)
    public PullRecyclerView pullRecyclerView;
    public RecyclerDataHelper<T> helper;
    public List<T> mData = new ArrayList<>();
    /**
     * Set from getDao() in onInitData; every DB callback below dereferences it.
     */
    private DaoHelper<T, Long> mDao;
    protected String mType;
    protected String mResultId;
    protected String mFromType;
    private BaseRecyclerAdapter mAdapter;

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.prac_details);
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // getStringExtra returns null for any of these extras the intent lacks.
        mDao = getDao();
        mType = getIntent().getStringExtra("type");
        mResultId = getIntent().getStringExtra("result_id");
        mFromType = getIntent().getStringExtra("fromType");
    }

    @Override
    public void onInitView() {
        // The adapter and the helper are both given the same mData list.
        mAdapter = new PracHistoryDetailsAdapter(this, getLayoutId(), mData);
        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(this));
        pullRecyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL,
                getResources().getDimensionPixelSize(R.dimen.dimen_15dp),
                R.color.transparent));
        pullRecyclerView.setAdapter(mAdapter);
        pullRecyclerView.enablePullRefresh(true);
        helper = new RecyclerDataHelper<>(this, pullRecyclerView, mAdapter, mData);
        helper.autoFresh();

    }


    @Override
    public int CountOfDB() {
        int size = 0;
        try {
            size = mDao.getDao().queryForAll().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public List<T> getItemsFromDB(long start, long size) {
        QueryBuilder<T, Long> builder = mDao.getDao().queryBuilder();
        List<T> list = null;

        try {
            builder.offset(start).limit(size);
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void getItemsFromNet(RecyclerDataHelper.ILoadNetListener<T> listener, boolean refresh) {
        getHistoryFromNet(listener, refresh);
    }


    @Override
    public void replaceItemsToDB(List<T> newFeeds) {
        DeleteBuilder<T, Long> builder = mDao.getDao().deleteBuilder();
        try {
            builder.delete();
            mDao.saveOrUpdate(newFeeds);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addItemsToDB(List<T> moreFeeds) {
        mDao.saveOrUpdate(moreFeeds);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_pracdetails;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    protected abstract void getHistoryFromNet(RecyclerDataHelper.ILoadNetListener<T> listener, boolean refresh);


    protected abstract DaoHelper<T, Long> getDao();

    protected abstract void convert(BaseViewHolder holder, T item);

    /**
     * Item layout used for the details list.
     */
    protected abstract int getLayoutId();

    /**
     * Forwards each row binding to the activity's abstract convert, so subclasses bind items
     * without writing their own adapter.
     */
    public class PracHistoryDetailsAdapter extends BaseRecyclerAdapter<T> {
        public PracHistoryDetailsAdapter(Context context, int layoutResId, List<T> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, T item) {
            BasePracDetailsActivity.this.convert(holder, item);
        }
    }
}
