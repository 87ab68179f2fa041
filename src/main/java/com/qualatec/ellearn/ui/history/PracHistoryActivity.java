/*
 * Shows a paged, pull-to-refresh list of past practice records and opens a detail screen for the
 * record the user taps. The presenter loads pages from the network and the local database through
 * a RecyclerDataHelper, which fills the mData list shared with the adapter. The presenter reports
 * back through loadDataFail, loadEmptyView and getRecyclerAction. onInitData needs the presenter
 * already made by initPresenter, and onInitView starts the first load. Two record types fetch
 * their details behind a progress dialog first, and onDestroy releases that request and dialog.
 */
package com.qualatec.ellearn.ui.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.PicSelectBean;
import com.qualatec.ellearn.data.bean.PracHistoryInfoBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ListenAfterChooseResultBean;
import com.qualatec.ellearn.net.entity.PicSelectDetailInfo;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.subject.ListeningAfterChoose;
import com.qualatec.ellearn.ui.subject.PicSelectActivity;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.TimeLineDecoration;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;
import com.qualatec.ellearn.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.ellearn.view.textview.ScoreImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class PracHistoryActivity extends TitleActivity implements PracHistoryContract.View {

    @Bind(R.id.pullrecyclerview)
    PullRecyclerView pullRecyclerView;
    LinearLayout mLayoutDate;

    PracHistoryPresenter mPresenter;


    /**
     * The same list instance goes to the adapter and to the helper, so rows the helper writes into
     * it are the rows the adapter draws.
     */
    private List<PracHistoryInfoBean> mData = new ArrayList<>();
    private BaseRecyclerAdapter mAdapter;
    private RecyclerDataHelper<PracHistoryInfoBean> helper;
    private MaterialDialog mMaterialDialog;
    /**
     * Detail request started by the most recent tap that fetches details; kept so onDestroy can
     * stop it before it opens a screen for a finished activity.
     */
    private Subscription mDetailSubscription;
    private TimeLineDecoration decoration;

    /**
     * Volume filter read from the launching intent's "volumeId" extra and handed to the presenter,
     * which sends it with each list request.
     */
    private String mVolumeId;


    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);

        // mPresenter is dereferenced here, so initPresenter must already have created it; a
        // missing extra gives null.
        mVolumeId = getIntent().getStringExtra("volumeId");
        mPresenter.setVolumeId(mVolumeId);
    }

    @Override
    public void onInitView() {
        mAdapter = new PracHistoryAdapter(this, R.layout.item_prac_history, mData);
        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(this));
        pullRecyclerView.setAdapter(mAdapter);

        pullRecyclerView.enablePullRefresh(true);

        // The presenter acts as the helper's data source for both database pages and network
        // pages.
        helper = new RecyclerDataHelper<>(mPresenter, pullRecyclerView, mAdapter, mData);

        // Starts the first load; from then on the helper drives paging through the presenter.
        helper.autoFresh();
    }

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.prac_history);
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_prac_history;
    }


    @Override
    public PracHistoryPresenter initPresenter() {
        // Creates the presenter once, with the application context rather than this activity;
        // later calls return the same instance.
        if (mPresenter == null) {
            mPresenter = new PracHistoryPresenter(MainApplication.getApplication());
        }
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        // The pending detail request is stopped first so its callbacks cannot dismiss a dialog or
        // start a screen after destroy; a dialog still showing would otherwise leak this
        // activity's window.
        if (mDetailSubscription != null) {
            mDetailSubscription.unsubscribe();
        }
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
            mMaterialDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void loadDataSuccess() {

    }

    @Override
    public void loadDataFail() {
       // Called by the presenter when a list request fails.
       showEmpty();
    }

    @Override
    public void loadEmptyView() {
        // Ends the refresh spinner because the empty state replaces the list; the empty-state
        // button only closes this screen.
        pullRecyclerView.stopRefresh();
        setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showEmpty(R.drawable.history_empty,getResources().getString(R.string.homework_empty_tip),true,getResources().getString(R.string.goto_exercises));
    }

    @Override
    public int getRecyclerAction() {
        // The presenter treats 1 as a pull-to-refresh; 0 is returned while the list view is not
        // bound.
        return pullRecyclerView != null ? pullRecyclerView.getmCurrentAction() : 0;
    }

    public class PracHistoryAdapter extends BaseRecyclerAdapter<PracHistoryInfoBean> {
        public PracHistoryAdapter(Context context, int layoutResId, List<PracHistoryInfoBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final PracHistoryInfoBean item) {
            // Every row is filled from the same train record: a type label, a background chosen
            // from the score, the score figure with a details caption, the module and unit names,
            // and the date split into month (with the 月 suffix) and day.
            holder.setText(R.id.id_type, CommonUtils.getType(item.getTrainRecord().getType()));
            holder.setImageResource(R.id.item_bac, ScoreParseUtils.getDrawableForRecoredeScore(item.getTrainRecord().getScore()));
            ScoreImage scoreImage = (ScoreImage) holder.getView(R.id.id_score_image);

            scoreImage.setValue(ScoreParseUtils.getScore(item.getTrainRecord().getScore()), getResources().getString(R.string.details));
            holder.setText(R.id.id_unit, item.getTrainRecord().getModuleName());
            holder.setText(R.id.id_unit_name, item.getTrainRecord().getUnitName());
            holder.setText(R.id.time_month, item.getMonth() + "月");
            holder.setText(R.id.time_day, item.getDay());
            holder.getView(R.id.right_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every detail screen receives the record type, its practice id as result_id
                    // and fromType "train"; the type string then decides which screen opens.
                    Intent intent = new Intent();
                    intent.putExtra("type", item.getTrainRecord().getType());
                    intent.putExtra("result_id", item.getTrainRecord().getPracticeId());
                    intent.putExtra("fromType", "train");
                    // These three types open their detail screens straight away, carrying only the
                    // extras above.
                    if (item.getTrainRecord().getType().equals("rolel")) {
                        intent.setClass(PracHistoryActivity.this, RoleDetailActivity.class);
                        startActivity(intent);
                    } else if (item.getTrainRecord().getType().equals("listenwl")) {
                        intent.setClass(PracHistoryActivity.this, DictationPracDetailsActivity.class);
                        startActivity(intent);
                    } else if (item.getTrainRecord().getType().equals("sbsr")) {
                        intent.setClass(PracHistoryActivity.this, FollowReadDetailActivity.class);
                        startActivity(intent);
                    } else if (item.getTrainRecord().getType().equals("listens")) {
                        // For "listens" the detail is fetched here first: doOnSubscribe shows the
                        // progress dialog as the request starts, and the result reaches the screen
                        // as the "Serializables" extra with isDetails set.
                        mDetailSubscription = NetManager.getInstance().getListenAfterDetailData(item.getTrainRecord().getPracticeId(), "train")
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        mMaterialDialog = DialogHelper.showProgressDialog(PracHistoryActivity.this, "加载中....");
                                    }
                                }).subscribe(new Observer<ListenAfterChooseResultBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error the dialog is closed, a short message is shown and no
                                // screen opens.
                                mMaterialDialog.dismiss();
                                e.printStackTrace();
                                Toast.makeText(PracHistoryActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(ListenAfterChooseResultBean listenAfterChooseResultBean) {
                                 mMaterialDialog.dismiss();
                                intent.setClass(PracHistoryActivity.this, ListeningAfterChoose.class);
                                intent.putExtra("isDetails", true);
                                intent.putExtra("Serializables", listenAfterChooseResultBean);
                                startActivity(intent);
                            }
                        });


                    } else if (item.getTrainRecord().getType().equals("selectPicl")) {

                        // Same flow for "selectPicl", except the fetched subjects are also written
                        // to the local database before the screen opens.
                        mDetailSubscription = NetManager.getInstance().getPicSelectDetail(item.getTrainRecord().getPracticeId(), "train")
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        mMaterialDialog = DialogHelper.showProgressDialog(PracHistoryActivity.this, "加载中....");
                                    }
                                }).subscribe(new Action1<PicSelectDetailInfo>() {
                            @Override
                            public void call(PicSelectDetailInfo picSelectDetailInfo) {
                                 mMaterialDialog.dismiss();
                                intent.setClass(PracHistoryActivity.this, PicSelectActivity.class);
                                intent.putExtra("isDetails", true);
                                // The table is emptied before the new subjects are written so that
                                // rows from an earlier detail cannot mix in; the converted info
                                // object must be Serializable at runtime for the cast below to
                                // succeed.
                                DataModel.getInstance().clearDB(PicSelectBean.class);
                                DataModel.getInstance().updateDB(PicSelectBean.makeDetailSubjectBeanList(picSelectDetailInfo), PicSelectBean.class);
                                intent.putExtra("Serializables",(Serializable) PicSelectBean.makeDetailToInfo(picSelectDetailInfo));
                                startActivity(intent);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On failure the dialog is closed and a short message is shown;
                                // no screen opens.
                                mMaterialDialog.dismiss();
                                throwable.printStackTrace();
                                Toast.makeText(PracHistoryActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // Any other type, including unrecognised ones, falls back to the generic
                        // practice detail screen.
                        intent.setClass(PracHistoryActivity.this, PracDetailsActivity.class);
                        startActivity(intent);
                    }

                }
            });
        }
    }
}
