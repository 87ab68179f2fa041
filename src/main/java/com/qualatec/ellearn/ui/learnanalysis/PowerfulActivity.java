/*
 * Shows the user's ability per knowledge point, both as a table and as a polygon chart.
 * TitleActivity hooks drive setup: initPresenter creates the presenter, onInitView attaches an
 * adapter that shares mDatas, and onInitData asks the presenter for data. The presenter then calls
 * back updateView, emptyView or loadFailed.
 */
package com.qualatec.ellearn.ui.learnanalysis;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.view.PolygonView;

import java.util.ArrayList;
import java.util.List;

public class PowerfulActivity extends TitleActivity implements PowerfulContract.View {

    /**
     * The same list instance the adapter holds, so adding here and notifying the adapter updates
     * the table.
     */
    private List<PowerBean> mDatas = new ArrayList<>();
    /**
     * Chart points, built in step with mDatas, one per received entity.
     */
    private List<PolygonBean> mViewDatas = new ArrayList<>();
    private PowerfulPresenter mPwPresenter;

    @Bind(R.id.power_recycler)
    RecyclerView mPowerRecycler;
    @Bind(R.id.polygon_view)
    PolygonView mPolygonView;
    private PowerfulAdapter mAdapter;
    @Bind(R.id.empty_content)
    TextView mEmptyContent;
    @Bind(R.id.polgon_scrollview)
    ScrollView mScrollView;

    @Override
    protected void onInitTitle() {
        setTitleText(getResources().getString(R.string.power_me));
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_mine_powerful;
    }

    @Override
    public BasePresenter initPresenter() {
        // Keeps a single presenter if initPresenter is called again.
        if (mPwPresenter == null) {
            mPwPresenter = new PowerfulPresenter();
        }
        return mPwPresenter;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mPowerRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PowerfulAdapter(this, mDatas);
        mPowerRecycler.setAdapter(mAdapter);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // mPwPresenter is set by initPresenter, which must have run before this call.
        mPwPresenter.getPowerData();
    }

    @Override
    public void updateView(List<com.qualatec.ellearn.net.entity.PowerBean> datas) {
        // Entries are appended to the existing lists without clearing them first.
        for (int i = 0; i < datas.size(); i++) {
            PowerBean powerBean = new PowerBean();
            // The score rate is stored both as text and as a float, e.g. 0.85f becomes "0.85" and
            // 0.85.
            powerBean.setAverage(datas.get(i).getAvgScoreRate() + "");
            powerBean.setCount(datas.get(i).getItemCount() + "");
            powerBean.setKnowledge(datas.get(i).getKnowledgePointName());
            powerBean.setPercent(datas.get(i).getAvgScoreRate());
            PolygonBean polygonBean = new PolygonBean();
            polygonBean.setKeyPoint(datas.get(i).getKnowledgePointName());
            polygonBean.setPercent(datas.get(i).getAvgScoreRate());
            mViewDatas.add(polygonBean);
            mDatas.add(powerBean);
        }
        mAdapter.notifyDataSetChanged();
        mPolygonView.setDefaultData(mViewDatas, false);
    }

    @Override
    public void emptyView() {
        // Hides the whole scroll view, chart and table together, in favour of the empty text.
        mEmptyContent.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
    }

    @Override
    public void loadFailed(String msg) {
        // Reuses the empty-content text to show the failure message.
        mEmptyContent.setText(msg);
        mEmptyContent.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
    }
}
