/*
 * Shows a pull-to-refresh list of exam papers for the exam type named by the launching intent,
 * with a filter popup and per-paper download progress. initPresenter supplies the presenter and
 * application context that onInitView then uses to build the adapter, the layout and a
 * RecyclerDataHelper, which shares mData with the adapter and starts the first load.
 * EventExamPaperRefresh events, delivered on the main thread, replace the category and type codes,
 * pass them to the presenter and reload. Each row binding reads the paper's download state from
 * DownLoadUtils and, for a running download, attaches a listener that redraws progress and
 * refreshes only visible rows.
 */
package com.qualatec.ellearn.ui.mockExam;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;

import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.bean.ExamPaperBean;
import com.qualatec.ellearn.download.DownLoadInfo;
import com.qualatec.ellearn.download.DownState;
import com.qualatec.ellearn.download.DownloadListener;
import com.qualatec.ellearn.download.DownloadOnClickListener;
import com.qualatec.ellearn.event.EventExamPaperRefresh;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.main.MockExamContract;
import com.qualatec.ellearn.ui.main.MockExamPresenter;
import com.qualatec.ellearn.ui.main.SelectExaminationPaperPopup;
import com.qualatec.ellearn.utils.DownLoadUtils;
import com.qualatec.ellearn.utils.PopMenuUtils;
import com.qualatec.ellearn.view.progress.DownloadLinearProgress;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;
import com.qualatec.ellearn.view.recycler.RecycleViewDivider;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;
import com.qualatec.ellearn.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.ellearn.view.textview.ExamScoreView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MockExamActivity extends TitleActivity implements MockExamContract.View {

    @Bind(R.id.recycle_exam_paper)
    PullRecyclerView mExamPaperView;
    private MockExamPresenter mMockExamPresenter;
    private Context mContext;
    /**
     * Value of the "type" intent extra; STAGE, SPEC and SYNC each pick a title string, and any
     * other value leaves mDeaufalutTitle null.
     */
    private String mType;
    private String mDeaufalutTitle;
    /**
     * Status argument passed to the presenter on both the first load and every filter refresh.
     */
    private final int DEFAULT_STATUS = 0;
    private RecyclerDataHelper mHelper;

    private ExamPaperAdapter mExamPaperAdapter;
    /**
     * Empty until an EventExamPaperRefresh supplies a category code, so the first load runs with
     * empty filter codes.
     */
    private String mPaperCategoryCode = "";
    private String mPaperTypeCode = "";
    private SelectExaminationPaperPopup mPopupMenuView;
    /**
     * One list instance shared by the adapter and mHelper, so rows the helper loads into it are
     * the rows the adapter shows.
     */
    private List<ExamPaperBean> mData = new ArrayList<>();

    @Override
    protected void onInitTitle() {
        setLeftBtn(R.drawable.return_left_b);
        setTitleText(mDeaufalutTitle);
        setRightTextWithImage("筛选",R.drawable.filter);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // The title is chosen here, so this must run before onInitTitle reads mDeaufalutTitle.
        mType = getIntent().getStringExtra("type");
        if ("STAGE".equals(mType)) {
            mDeaufalutTitle = getResources().getString(R.string.test_stage);
        }else if("SPEC".equals(mType)){
            mDeaufalutTitle = getResources().getString(R.string.special_training);
        }else if("SYNC".equals(mType)){
            mDeaufalutTitle = getResources().getString(R.string.sync_training);
        }
        // mContext is assigned in initPresenter, so that method must already have run, or the
        // adapter and layout manager get a null context.
        mExamPaperAdapter = new ExamPaperAdapter(mContext, R.layout.item_exam_paper_new, mData);
        mExamPaperView.setLayoutManager(new XLinearLayoutManager(mContext));
        mExamPaperView.addItemDecoration(new RecycleViewDivider(this,
                1,
                getResources().getDimensionPixelSize(R.dimen.dimen_10dp),
                R.color.transparent));
        mExamPaperView.setAdapter(mExamPaperAdapter);
        mExamPaperView.enablePullRefresh(true);
        // Filter parameters must be set on the presenter before the helper's first load, because
        // that load is what asks the presenter for data.
        mMockExamPresenter.setCurrentParam(mType, mPaperCategoryCode, mPaperTypeCode, DEFAULT_STATUS);
        mHelper = new RecyclerDataHelper<ExamPaperBean>(mMockExamPresenter, mExamPaperView, mExamPaperAdapter, mData);
        mExamPaperAdapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        // Starts the first load; registering for events afterwards means no refresh event can
        // reach mHelper before it exists.
        mHelper.autoFresh();
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row so each one rereads its download state from DownLoadUtils when the
        // screen returns to the front.
        mExamPaperAdapter.notifyDataSetChanged();
    }

    private void gotoSummary(ExamPaperBean item) {
        Intent intent = new Intent(MockExamActivity.this, ExamSummaryActivity.class);
        intent.putExtra("paperId", item.getInfo().getPaperId());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventExamPaperRefresh eventExamPaperRefresh) {
        Timber.d("PaperTypeCode :" + eventExamPaperRefresh.getPaperTypeCode());
        Timber.d("PaperCategoryCode :" + eventExamPaperRefresh.getPaperCategoryCode());
        dismissMockExamPopupMenu();
        mPaperCategoryCode = eventExamPaperRefresh.getPaperCategoryCode();
        mPaperTypeCode = eventExamPaperRefresh.getPaperTypeCode();
        // Keeps mType and DEFAULT_STATUS and swaps only the two filter codes before reloading
        // through autoFreshNoPull.
        mMockExamPresenter.setCurrentParam(mType, mPaperCategoryCode, mPaperTypeCode, DEFAULT_STATUS);
        mHelper.autoFreshNoPull();
    }
    private void dismissMockExamPopupMenu() {
        // The popup is created only on the first right-button click, so it can still be null here.
        if (mPopupMenuView != null) {
            mPopupMenuView.dismissPopupWindow();
        }
    }


    /**
     * Binds one exam paper per row: title, highest score for trained papers, and a download state
     * shown through a colour swatch and a progress bar.
     */
    private class ExamPaperAdapter extends BaseRecyclerAdapter<ExamPaperBean> {

        public ExamPaperAdapter(Context context, int layoutResId, List<ExamPaperBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final ExamPaperBean item) {
            //避免资料库通过回收的控件复用，点击后显示下载的第一条数据
            DownloadOnClickListener listener = (DownloadOnClickListener) holder.getView(R.id.id_layout_exam).getTag();
            // The listener is stored as a tag on the row's layout view, so a recycled row reuses
            // it; when the paper id differs it is pointed at the new item so a click acts on the
            // paper now shown, not the one first bound.
            if (listener == null) {
                listener = new DownloadOnClickListener<>(MockExamActivity.this, holder, item);
                holder.setTag(R.id.id_layout_exam, listener);
            } else {
                if (!item.getInfo().getPaperId().equals(listener.getmItem().getInfo().getPaperId())) {
                    listener.setmItem(item);
                    holder.setTag(R.id.id_layout_exam, listener);
                }
            }
            holder.setOnClickListener(R.id.id_layout_exam, listener);

            ((GradientDrawable) holder.getView(R.id.id_type_color).getBackground()).setColor(getResources().getColor(R.color.color_FFCC01));
            ExamScoreView scoreText = holder.getView(R.id.high_score);
            // "Y" shows the highest-score badge and "N" hides it; any other value leaves the badge
            // visibility from the row's earlier binding.
            if(item.getInfo().getTrain().equals("Y")){
                scoreText.setVisibility(View.VISIBLE);
                float score = item.getInfo().getHightestScore();
                scoreText.setValue(score,R.drawable.bg_exam_score,"最高成绩",R.color.color_score);
            }else if(item.getInfo().getTrain().equals("N")){
                scoreText.setVisibility(View.GONE);
            }
            holder.setText(R.id.exam_paper_title, item.getInfo().getPaperName());

            //将文件在下载到下载调度表中，查看是否下载的时候，显示下载中界面
            if (item.getInfo() != null && !listener.isDownloading) {
                DownState state = DownLoadUtils.getInstance().getDownloadState(item.getInfo().getPaperId());
                // Finished downloads hide the progress bar and switch the swatch to the orange
                // used for completed papers; any state that is neither FINISH nor START hides the
                // bar and uses the yellow default.
                if (state.getState() == DownState.FINISH.getState()) {
                    //如果以前下载结束，而现在又显示该Item,设置为非下载状态
                    showProgressOrText(holder, false);
                    ((GradientDrawable) holder.getView(R.id.id_type_color).getBackground()).setColor(getResources().getColor(R.color.color_FFA200));
                } else if (state.getState() == DownState.START.getState()) {
                    // For a download already started, the stored total and current progress are
                    // drawn at once, then a fresh DownLoadInfo with the same paper id is handed to
                    // startDown with a listener bound to this holder.
                    final DownloadLinearProgress progress = holder.getView(R.id.id_download_progress);
                    final DownLoadInfo info = new DownLoadInfo();
                    DownLoadInfo tmp = DownLoadUtils.getInstance().getDownLoadInfoById(item.getInfo().getPaperId());
                    showProgressOrText(holder, true);
                    progress.setmMaxValue(tmp.getTotal());
                    progress.setProgress(tmp.getCurrentProgress());
                    progress.setmText(item.getInfo().getPaperName());
                    info.setId(item.getInfo().getPaperId());
                    info.setDownloadListener(new DownloadListener() {

                        @Override
                        public void onStart() {
                            Timber.d("onStart ");
                            showProgressOrText(holder, true);
                            // Each callback ends by asking updateNewResItem to rebind the holder's
                            // current position, which only happens if that row is on screen.
                            updateNewResItem(holder.getPosition());
                        }

                        @Override
                        public void onComplete() {
                            Timber.d("onComplete ");
                            progress.cleanCanvas();
                            showProgressOrText(holder, false);
                            ((GradientDrawable) holder.getView(R.id.id_type_color).getBackground()).setColor(getResources().getColor(R.color.color_FFA200));
                            updateNewResItem(holder.getPosition());
                        }

                        @Override
                        public void updateProgress(long current, long total) {
                            Timber.d("getPosition " + holder.getPosition() + " current " + current);
                            showProgressOrText(holder, true);
                            progress.setmMaxValue(total);
                            progress.setmValue(current);
                            progress.setProgress(current);
                            updateNewResItem(holder.getPosition());
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.d("onError ");
                            // An error resets the bar to zero and hides it but leaves the swatch
                            // colour as it was.
                            progress.setProgress(0);
                            progress.cleanCanvas();
                            showProgressOrText(holder, false);
                        }
                    });
                    DownLoadUtils.getInstance().startDown(info);
                } else {
                    showProgressOrText(holder, false);
                    ((GradientDrawable) holder.getView(R.id.id_type_color).getBackground()).setColor(getResources().getColor(R.color.color_FFCC01));

                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onInitView so the destroyed activity no longer receives
        // refresh events.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Builds a new popup on every call and keeps it in mPopupMenuView, so dismissMockExamPopupMenu
     * always closes the most recent one.
     */
    private void showMockExamPopupMenu(final View view, final FragmentActivity activity, final PopMenuUtils.PopupMenuOnItemClickListener listener) {
        mPopupMenuView = new SelectExaminationPaperPopup(this);
        mPopupMenuView.setExamType(mType);
        mPopupMenuView.setPopupWindow(view);
        mPopupMenuView.setOnItemClickListener(new SelectExaminationPaperPopup.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onItemClick(view, position);
            }
        });

        mPopupMenuView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Back closes the popup and consumes the key; any other key returns false so it is
                // handled elsewhere.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissMockExamPopupMenu();
                    result = true;
                }
                return result;
            }
        });
        mPopupMenuView.setDismissListener(new SelectExaminationPaperPopup.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        mPopupMenuView.showPopupMenu();
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        showMockExamPopupMenu(v, this,new PopMenuUtils.PopupMenuOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.mock_exam_activity;
    }

    @Override
    public BasePresenter initPresenter() {
        // Uses the application context, not the activity, and builds the presenter only once, so
        // repeated calls return the same instance.
        mContext = MainApplication.getApplication();
        if (null == mMockExamPresenter) {
            mMockExamPresenter = new MockExamPresenter(mContext);
        }
        return mMockExamPresenter;
    }

    @Override
    public void updateView() {
        showContent();
    }

    @Override
    public void loadFailed() {
        showError();
    }

    @Override
    public void loadEmptyView() {
        showEmpty(R.drawable.content_empty, getResources().getString(R.string.exam_empty_tip), false, null);
    }

    @Override
    public int getRecyclerAction() {
        // Returns 0 when the list view is not bound, such as after unbind has cleared it.
        return mExamPaperView != null ? mExamPaperView.getmCurrentAction() : 0;
    }

    /**
     * Only toggles the progress bar; the paper title text is not changed here.
     */
    private void showProgressOrText(BaseViewHolder helper, boolean isShowProgress) {
        DownloadLinearProgress progress = helper.getView(R.id.id_download_progress);
        progress.setVisibility(isShowProgress ? View.VISIBLE : View.GONE);
    }
    /**
     * Rebinds a row only when its index lies in the visible range and a child view exists for it.
     * Example: first visible 3, last visible 7, index 5 gives child 2 and notifyItemChanged(5);
     * index 2 gives 2 - 3 < 0 and nothing happens.
     */
    private void updateNewResItem(int itemIndex){
        int fvPos = mExamPaperView.getFirstVisibleItemPosition();
        int lvPos = mExamPaperView.getLastVisibleItemPosition();
        if (itemIndex - fvPos >= 0 && itemIndex <= lvPos) {//可以看到的item，要更新
            View view = mExamPaperView.getChildAt(itemIndex - fvPos);
            if(view != null){
                mExamPaperAdapter.notifyItemChanged(itemIndex);
            }
        }
    }
}
