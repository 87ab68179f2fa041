/*
 * Shows a paged, pull-to-refresh list of exam papers with three status tabs, and opens a paper's
 * summary screen when a row or its button is tapped. Each filter change (tab click, popup
 * selection event, becoming visible) updates mStatus or the category and type codes. It then
 * pushes them into the presenter with setCurrentParam and asks the RecyclerDataHelper to reload
 * without a pull gesture. The adapter, the helper and the item click handler all share the single
 * mData list. The presenter reports back through updateView, loadFailed and loadEmptyView, and
 * reads getRecyclerAction to decide whether to restart from page one.
 */
package com.qualatec.ellearn.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.EllearnTitleFragment;
import com.qualatec.ellearn.data.bean.ExamPaperBean;
import com.qualatec.ellearn.event.EventExamPaperRefresh;
import com.qualatec.ellearn.ui.history.ExamPaperHistoryActivity;
import com.qualatec.ellearn.ui.mockExam.ExamSummaryActivity;
import com.qualatec.ellearn.utils.PopMenuUtils;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;
import com.qualatec.ellearn.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.ellearn.view.textview.ExamScoreView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class MockExamFragment extends EllearnTitleFragment implements MockExamContract.View {

    @Bind(R.id.selecte_all)
    TextView mAllTab;
    @Bind(R.id.selecte_done)
    TextView mDoneTab;
    @Bind(R.id.selecte_undo)
    TextView mUndoTab;
    @Bind(R.id.recycle_exam_paper)
    PullRecyclerView mExamPaperView;
    private Context mContext;
    /**
     * Shared by reference with the adapter and the RecyclerDataHelper, so positions given to the
     * item click listener index into this same list.
     */
    private List<ExamPaperBean> mData = new ArrayList<>();
    private ExamPaperAdapter mExamPaperAdapter;
    private RecyclerDataHelper mHelper;
    private MockExamPresenter mMockExamPresenter;
    private SelectExaminationPaperPopup mPopupMenuView;

    /**
     * Status filter sent to the presenter: 0 for the all tab, 1 for the done tab, 2 for the undo
     * tab.
     */
    private int mStatus;
    private int mYear;
    private int mYearBefore;

    /**
     * One of these two drawables is picked at random for a row's image view the first time that
     * view is bound.
     */
    int[] randomBg = {R.drawable.bg_exam_1, R.drawable.bg_exam_2};

    /**
     * All codes start empty; the category and type codes are replaced by EventExamPaperRefresh,
     * while the breed code is only ever passed along unchanged.
     */
    private String mEpaperBreedCode = "";
    private String mPaperCategoryCode = "";
    private String mPaperTypeCode = "";

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_mock_exam, null);
    }

    @Override
    public void onInitTitle() {
        setLeftText(R.string.exam_paper);
        setRightText(R.string.record);
        setExamPaperTypeShow(true);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void onInitView() {
        // Starts on the all tab, so the first request carries status 0 and the highlighted tab
        // matches it.
        mStatus = 0;
        tabSelected(true,false,false);
        // mContext and mMockExamPresenter are only assigned in initPresenter, so that must have
        // run before this method, or the presenter call below throws a NullPointerException.
        mExamPaperAdapter = new ExamPaperAdapter(mContext, R.layout.item_exam_paper, mData);
        mExamPaperView.setLayoutManager(new XLinearLayoutManager(mContext));
        mExamPaperView.setAdapter(mExamPaperAdapter);
        mExamPaperView.enablePullRefresh(true);
        mMockExamPresenter.setCurrentParam(mEpaperBreedCode,mPaperCategoryCode,mPaperTypeCode,mStatus);// 请求接口带的参数
        mHelper = new RecyclerDataHelper<>(mMockExamPresenter, mExamPaperView, mExamPaperAdapter, mData);
        mExamPaperAdapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes mData directly, which holds because the adapter was built on
                // this same list.
                gotoSummary(mData.get(position));
            }
        });
        // Registered here and unregistered in onDestroy; the subscriber below receives events only
        // between those two calls.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread because it touches the popup and the list. Closes the popup and
     * keeps the current status and breed code. Takes the category and type from the event, then
     * reloads from page one, since setCurrentParam resets the presenter's page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventExamPaperRefresh event) {
        Timber.d("PaperTypeCode :" + event.getPaperTypeCode());
        Timber.d("PaperCategoryCode :" + event.getPaperCategoryCode());
        setPopSelect(false);
        dismissMockExamPopupMenu();
        mPaperCategoryCode = event.getPaperCategoryCode();
        mPaperTypeCode = event.getPaperTypeCode();
        mMockExamPresenter.setCurrentParam(mEpaperBreedCode,mPaperCategoryCode,mPaperTypeCode,mStatus);// 请求接口带的参数
        mHelper.autoFreshNoPull();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public BasePresenter initPresenter() {
        // The adapter and layout manager later receive this application context rather than the
        // activity. The presenter is created once and reused if this method runs again.
        mContext = MainApplication.getApplication();
        if (mMockExamPresenter == null) {
            mMockExamPresenter = new MockExamPresenter(mContext);
        }
        return mMockExamPresenter;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    @OnClick(R.id.selecte_undo)
    public void notFinishExamWork(View view) {
        // The three tab handlers differ only in status and highlighted tab. setmCurrentAction(1)
        // marks the coming load as a refresh, so the presenter's getItemsFromNet restarts at page
        // one even if its page counter had advanced.
        mStatus = 2;
        tabSelected(false,false,true);
        mMockExamPresenter.setCurrentParam(mEpaperBreedCode,mPaperCategoryCode,mPaperTypeCode,mStatus);// 请求接口带的参数
        mExamPaperView.setmCurrentAction(1);
        mHelper.autoFreshNoPull();
    }

    @OnClick(R.id.selecte_done)
    public void donePartExamWork(View view) {
        mStatus = 1;
        tabSelected(false,true,false);
        mMockExamPresenter.setCurrentParam(mEpaperBreedCode,mPaperCategoryCode,mPaperTypeCode,mStatus);// 请求接口带的参数
        mExamPaperView.setmCurrentAction(1);
        mHelper.autoFreshNoPull();
    }

    @OnClick(R.id.selecte_all)
    public void allExamWork(View view) {
        mStatus = 0;
        tabSelected(true,false,false);
        mMockExamPresenter.setCurrentParam(mEpaperBreedCode,mPaperCategoryCode,mPaperTypeCode,mStatus);// 请求接口带的参数
        mExamPaperView.setmCurrentAction(1);
        mHelper.autoFreshNoPull();
    }

    /**
     * Every call in this class passes exactly one true flag, so exactly one tab looks selected.
     */
    private void tabSelected(boolean state1, boolean state2, boolean state3){
        mAllTab.setSelected(state1);
        mDoneTab.setSelected(state2);
        mUndoTab.setSelected(state3);
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        // isShowPop comes from the base class; when it is true a fresh popup is built and shown,
        // otherwise any open popup is closed.
        if(isShowPop){
            showMockExamPopupMenu(v, getActivity(), new PopMenuUtils.PopupMenuOnItemClickListener() {
                @Override
                public void onItemClick(View item, int position) {

                }
            });
        }else {
            dismissMockExamPopupMenu();
        }
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        // Opens the history screen without extras.
        Intent intent = new Intent(getActivity(), ExamPaperHistoryActivity.class);
        startActivity(intent);
    }

    private void dismissMockExamPopupMenu() {
        // Null check is needed because mPopupMenuView is assigned only in showMockExamPopupMenu,
        // which may not have run yet.
        if (mPopupMenuView != null) {
            mPopupMenuView.dismissPopupWindow();
        }
    }

    private void showMockExamPopupMenu(View view, FragmentActivity activity, PopMenuUtils.PopupMenuOnItemClickListener listener) {
        // Each call builds a new popup and stores it in mPopupMenuView so that
        // dismissMockExamPopupMenu can reach it later.
        mPopupMenuView = new SelectExaminationPaperPopup(getActivity());
        mPopupMenuView.setPopupWindow(view);
        mPopupMenuView.setOnItemClickListener(new SelectExaminationPaperPopup.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onItemClick(view,position);
            }
        });
        mPopupMenuView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup and consumes the key; every other key is passed on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissMockExamPopupMenu();
                    return true;
                }
                return false;
            }
        });
        mPopupMenuView.setDismissListener(new SelectExaminationPaperPopup.OnDismissListener() {
            @Override
            public void onDismiss() {
                // When the popup closes, the base class's popup selection state is cleared.
                setPopSelect(false);
            }
        });
        mPopupMenuView.showPopupMenu();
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
        // Returns 0 once the bound view is gone, and the presenter treats 0 as not a refresh, so
        // it keeps its current page.
        return mExamPaperView!=null?mExamPaperView.getmCurrentAction():0;
    }

    private void gotoSummary(ExamPaperBean item){
        Intent intent = new Intent(getActivity(), ExamSummaryActivity.class);
        // Sends only the paper id, under the "paperId" extra; getInfo() must be non-null for any
        // bean shown in the list.
        intent.putExtra("paperId",item.getInfo().getPaperId());
        startActivity(intent);
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibilityChangedToUser(isVisibleToUser, invokeInResumeOrPause);
        // Each time the fragment becomes visible, the list reloads from the first page with the
        // current filters.
        if(isVisibleToUser){
            mMockExamPresenter.resetCurrentPage();
            mHelper.autoFreshNoPull();
        }
    }



    /**
     * Item的展示 加载与设置点击
     */
    private class ExamPaperAdapter extends BaseRecyclerAdapter<ExamPaperBean> {

        public ExamPaperAdapter(Context context, int layoutResId, List<ExamPaperBean> data) {
            super(context, layoutResId, data);
        }

        /**
         * Runs on every bind, so both shape colours are reset first. Views are recycled, and a
         * previous "Y" row would otherwise leave its orange type colour behind.
         */
        @Override
        protected void convert(BaseViewHolder holder, final ExamPaperBean item) {
            ((GradientDrawable) holder.getView(R.id.id_layout_exam).getBackground()).setColor(getResources().getColor(R.color.color_fa));
            ((GradientDrawable) holder.getView(R.id.id_type_color).getBackground()).setColor(getResources().getColor(R.color.color_c2));
            // The random pick is used only when the image view has no tag yet. The chosen drawable
            // id is stored with holder.setTag and read back through getTag on the same view. From
            // then on, that view keeps the background it got first, whichever item it shows.
            Random random = new Random();
            int rand = random.nextInt(2);
            Integer index = (Integer) holder.getView(R.id.id_img_random_bg).getTag();
            if (index != null) {
                holder.setBackgroundRes(R.id.id_img_random_bg, index);
            } else {
                holder.setBackgroundRes(R.id.id_img_random_bg, randomBg[rand]);
                holder.setTag(R.id.id_img_random_bg, randomBg[rand]);
            }
            ExamScoreView scoreText= (ExamScoreView) holder.getView(R.id.high_score);
            // "Y" rows show the redo button, the highest practice score and an orange type colour;
            // "N" rows show the entry button and the paper's total score. Any other value leaves
            // the button text and score from whatever the view showed last.
            if (item.getInfo().getTrain().equals("Y")) {
                holder.setText(R.id.btn_entrance, getResources().getString(R.string.do_again));
                holder.setBackgroundRes(R.id.btn_entrance, R.drawable.shape_btn);
                float highScore = item.getInfo().getHightestScore();
                scoreText.setValue(highScore, R.drawable.bg_exam_score, "最高练习成绩", R.color.color_score);
                ((GradientDrawable) holder.getView(R.id.id_type_color).getBackground()).setColor(getResources().getColor(R.color.color_FE7E59));
            } else if (item.getInfo().getTrain().equals("N")) {
                holder.setText(R.id.btn_entrance, getResources().getString(R.string.exam_go_in));
                holder.setBackgroundRes(R.id.btn_entrance, R.drawable.shape_btn_exam);
                float Score = item.getInfo().getScore();
                scoreText.setValue(Score, R.drawable.bg_exam_score_undo, "本套考卷总分", R.color.color_9c);
            }
            holder.setText(R.id.exam_paper_title, item.getInfo().getPaperName());
            // A new listener is set on each bind and captures this row's item, so the button opens
            // the paper currently bound, not an earlier one.
            holder.setOnClickListener(R.id.btn_entrance, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoSummary(item);

                }
            });
        }

    }

}
