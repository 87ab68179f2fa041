/*
 * Drives the home screen: a list of exam papers showing download state and best scores, a
 * horizontal shelf of the user's course volumes ending in an "all courses" footer, a banner
 * counting unfinished homework, and buttons that open history, course and mock-exam screens.
 * initPresenter creates the HomePagePresenter, and onInitView builds both adapters over the mData
 * and mMyCourses lists. Each time the fragment becomes visible it asks the presenter for papers,
 * for courses and, until the banner is dismissed, for homework. The presenter answers through the
 * HomePageContract.View callbacks, which refresh adapters or toggle views.
 */
package com.qualatec.ellearn.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.TitleFragment;
import com.qualatec.ellearn.data.bean.ExamPaperBean;
import com.qualatec.ellearn.download.DownLoadInfo;
import com.qualatec.ellearn.download.DownState;
import com.qualatec.ellearn.download.DownloadListener;
import com.qualatec.ellearn.download.DownloadOnClickListener;
import com.qualatec.ellearn.net.entity.MyCoursesInfo;
import com.qualatec.ellearn.ui.course.CourseActivity;
import com.qualatec.ellearn.ui.course.CourseDeleteActivity;
import com.qualatec.ellearn.ui.course.CourseDetailActivity;
import com.qualatec.ellearn.ui.history.ExamPaperHistoryActivity;
import com.qualatec.ellearn.ui.mockExam.ExamSummaryActivity;
import com.qualatec.ellearn.ui.mockExam.MockExamActivity;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.utils.DownLoadUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.adapter.BaseAdapterHelper;
import com.qualatec.ellearn.view.adapter.QuickAdapter;
import com.qualatec.ellearn.view.image.DefaultUrlImageView;
import com.qualatec.ellearn.view.listview.XListView;
import com.qualatec.ellearn.view.progress.CoursesProgress;
import com.qualatec.ellearn.view.progress.DownloadLinearProgress;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;
import com.qualatec.ellearn.view.recycler.layoutmanager.XGridLayoutManager;
import com.qualatec.ellearn.view.textview.ExamScoreView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 首页
 */

public class HomePageFragment extends TitleFragment implements HomePageContract.View {
    @Bind(R.id.list_exam_paper)
    XListView mExamPaperView;
    /**
     * Shared by reference with NewResAdapter and handed to the presenter in getNewResList.
     * updateNewResList only notifies the adapter, so rows show whatever this list holds at that
     * moment.
     */
    private List<ExamPaperBean> mData = new ArrayList<>();
    /**
     * Created in initPresenter; onVisibilityChangedToUser dereferences it, so initPresenter has to
     * run first.
     */
    private HomePagePresenter mHomePagePresenter;
    @Bind(R.id.id_layout_undo_homework)
    RelativeLayout mLayoutUndo;
    @Bind(R.id.id_tv_undo_homework)
    TextView mTvUndo;
    /**
     * 底部“全部课本”view
     */
    LinearLayout mFooterView;
    @Bind(R.id.recycler_my_courses)
    PullRecyclerView mRecyclerMyCourses;
    @Bind(R.id.id_layout_all_courses)
    RelativeLayout mLayoutAllCourses;
    @Bind(R.id.id_layout_non_courses)
    LinearLayout mLayoutNonCourses;
    @Bind(R.id.id_add_courses)
    TextView mAddCourses;

    /**
     * Built in onInitView; updateMyCourses calls notifyDataSetChanged on it, so onInitView has to
     * run before course results are delivered.
     */
    CoursesAdapter mCoursesAdapter;

    private NewResAdapter mNewResAdapter;

    /**
     * Backing list of CoursesAdapter. updateMyCourses replaces its contents, and the item click
     * handler indexes it by position.
     */
    List<MyCoursesInfo.VolumeListBean> mMyCourses = new ArrayList<>();
    /**
     * Application context set in initPresenter, used for the presenter, for NewResAdapter and for
     * the footer's intent.
     */
    private Context mContext;
    /**
     * Once true, set by a banner tap or by setLayoutUndo, the homework count is no longer
     * requested for the life of this fragment instance.
     */
    boolean isClickUndo = false;

    @Override
    public BasePresenter initPresenter() {
        this.mContext = MainApplication.getApplication();
        // The guard keeps one presenter per fragment instance even if initPresenter runs more than
        // once.
        if (mHomePagePresenter == null) {
            mHomePagePresenter = new HomePagePresenter(mContext);
        }
        return mHomePagePresenter;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_page, null);
    }

    @Override
    public void onInitTitle() {
        setTitleID(R.string.home_page);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onInitView() {
        // mData is passed by reference, so later changes to it appear after notifyDataSetChanged
        // without setting the adapter again.
        mNewResAdapter = new NewResAdapter(mContext, R.layout.item_exam_paper_new, mData);
        mExamPaperView.setScrollHeight(true);
        mExamPaperView.setFocusable(false);
        mExamPaperView.setAdapter(mNewResAdapter);
        // Pull-to-refresh, load-more and auto-load are all switched off. The list is instead
        // refilled from onVisibilityChangedToUser.
        mExamPaperView.setPullLoadEnable(false);
        mExamPaperView.setPullRefreshEnable(false);
        mExamPaperView.setAutoLoadEnable(false);
        mExamPaperView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });


        // The footer is inflated without a parent, so its size is set explicitly below: 120dp wide
        // and 165dp (120 + 45) tall, converted to pixels by DisplayUtils.dip2px.
        View mFooter = View.inflate(this.getContext(), R.layout.foot_all_courses, null);
        mFooterView = (LinearLayout) mFooter.findViewById(R.id.layout_all_courses);
        int footWidth = DisplayUtils.dip2px(120);
        int footHeight = DisplayUtils.dip2px(120 + 45);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(footWidth, footHeight);
        mFooterView.setLayoutParams(lp);

        mCoursesAdapter = new CoursesAdapter(getContext(), R.layout.item_my_courses, mMyCourses);
        // A span count of 1 with HORIZONTAL orientation lays the courses out as a single row that
        // scrolls sideways.
        mRecyclerMyCourses.setLayoutManager(new XGridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false));
        mRecyclerMyCourses.setAdapter(mCoursesAdapter);
        mRecyclerMyCourses.setFocusable(false);
        mRecyclerMyCourses.setNestedScrollingEnabled(false);

        // Gives every course card a 15dp left gap; all the other arguments are zero.
        mRecyclerMyCourses.addItemDecoration(new SpaceItemDecoration(0, 0, DisplayUtils.dip2px(15), 0, 0));
        // The footer follows the last course, and its click is wired to CourseDeleteActivity in
        // CoursesAdapter.convertFoot.
        mRecyclerMyCourses.addFooterView(mFooterView);
        mRecyclerMyCourses.enablePullRefresh(false);

        // position indexes mMyCourses directly and passes that volume's name and id to
        // CourseDetailActivity as titleName and volumeId.
        mCoursesAdapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
                intent.putExtra("titleName", mMyCourses.get(position).getVolumeName());
                intent.putExtra("volumeId", mMyCourses.get(position).getVolumeId());
                startActivity(intent);
            }
        });
    }

    /**
     * Item decoration holding five spacing values. getItemOffsets sets each item's left inset to
     * leftSpace and its right inset to 0.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int topSpace;
        private int bottomSpace;
        private int leftSpace;
        private int rightSpace;
        private int leftOffset;

        public SpaceItemDecoration(int topSpace, int bottomSpace, int leftSpace, int rightSpace, int leftOffset) {


            this.topSpace = topSpace;
            this.bottomSpace = bottomSpace;
            this.leftSpace = leftSpace;
            this.rightSpace = rightSpace;
            this.leftOffset = leftOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = leftSpace;
            outRect.right = 0;
        }
    }

    @OnClick(R.id.id_prac_history)
    public void onHistoryClick(View v) {
        Intent intent = new Intent(getActivity(), ExamPaperHistoryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.id_add_courses)
    public void onAddCoursesClick(View v) {
        Intent intent = new Intent(getActivity(), CourseActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.id_text_add)
    public void onTextAddCoursesClick(View v) {
        Intent intent = new Intent(getActivity(), CourseActivity.class);
        startActivity(intent);
    }

    /**
     * Switches MainActivity to page index 1, then hides the banner and sets isClickUndo so that
     * later visibility changes stop fetching the homework count. The host activity must be a
     * MainActivity or the cast fails.
     */
    @OnClick(R.id.id_layout_undo_homework)
    public void onUndoClick(View v) {
        ((MainActivity) getActivity()).setCurrentPageIndex(1);
        isClickUndo = true;
        mLayoutUndo.setVisibility(View.GONE);
    }

    @Override
    public void updateNewResList() {
        // The null check covers a presenter reply that arrives before onInitView has created the
        // adapter.
        if (mNewResAdapter != null) {
            mNewResAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The three exam launchers differ only in the type extra sent to MockExamActivity: STAGE here,
     * SPEC and SYNC below.
     */
    @OnClick(R.id.id_img_testing_stage)
    public void toTestExam(View view) {
        Intent intent = new Intent(getActivity(), MockExamActivity.class);
        intent.putExtra("type", "STAGE");
        startActivity(intent);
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

    @OnClick(R.id.id_img_specialized_training)
    public void toSpecializedExam(View view) {
        Intent intent = new Intent(getActivity(), MockExamActivity.class);
        intent.putExtra("type", "SPEC");
        startActivity(intent);
    }

    @OnClick(R.id.id_img_sync_training)
    public void toSyncExam(View view) {
        Intent intent = new Intent(getActivity(), MockExamActivity.class);
        intent.putExtra("type", "SYNC");
        startActivity(intent);
    }

    /**
     * Row adapter for the exam-paper list. Each bound row gets a click listener, a best-score
     * badge, a title, and a colour and progress state taken from DownLoadUtils.
     */
    public class NewResAdapter extends QuickAdapter<ExamPaperBean> {


        public NewResAdapter(Context context, int layoutResId, List<ExamPaperBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final BaseAdapterHelper helper, final ExamPaperBean item) {
            // The DownloadOnClickListener is stored as the tag of the exam layout so that a
            // recycled row keeps a single listener. When the row now shows a different paperId,
            // the listener is pointed at the new item instead of being recreated.
            DownloadOnClickListener listener = (DownloadOnClickListener) helper.getView(R.id.id_layout_exam).getTag();
            if (listener == null) {
                listener = new DownloadOnClickListener(getActivity(), helper, item);
                helper.setTag(R.id.id_layout_exam, listener);
            } else {
                if (!item.getInfo().getPaperId().equals(listener.getmItem().getInfo().getPaperId())) {
                    listener.setmItem(item);
                    helper.setTag(R.id.id_layout_exam, listener);
                }
            }
            helper.setOnClickListener(R.id.id_layout_exam, listener);
            ExamScoreView scoreText = helper.getView(R.id.high_score);
            // A train flag of Y shows the highest score with the 最高成绩 label, and N hides the
            // badge. Any other value leaves the visibility the recycled row already had.
            if (item.getInfo().getTrain().equals("Y")) {
                scoreText.setVisibility(View.VISIBLE);
                float highScore = item.getInfo().getHightestScore();
                scoreText.setValue(highScore, R.drawable.bg_exam_score, "最高成绩", R.color.color_score);
            } else if(item.getInfo().getTrain().equals("N")){scoreText.setVisibility(View.GONE);}
            helper.setText(R.id.exam_paper_title, item.getInfo().getPaperName());
            if (item.getInfo() != null) {
                // The download state picks the row colour. FINISH hides the progress bar and uses
                // color_FFA200. START changes nothing, keeping the row's existing progress
                // display. Any other state hides the bar and uses color_FFCC01. Each background
                // must be a GradientDrawable for the cast to work.
                DownState state = DownLoadUtils.getInstance().getDownloadState(item.getInfo().getPaperId());
                if (state.getState() == DownState.FINISH.getState()) {
                    showProgressOrText(helper, false);
                    ((GradientDrawable) helper.getView(R.id.id_type_color).getBackground()).setColor(getResources().getColor(R.color.color_FFA200));
                } else if (state.getState() == DownState.START.getState()) {

                } else {
                    showProgressOrText(helper, false);
                    ((GradientDrawable) helper.getView(R.id.id_type_color).getBackground()).setColor(getResources().getColor(R.color.color_FFCC01));
                }
            }
        }
    }

    /**
     * Starts a download of the item's paper and ties its progress to the row. The bar is first
     * seeded from the DownLoadInfo already held for that paperId, then a new DownLoadInfo carrying
     * a listener goes to DownLoadUtils.startDown. The callbacks refresh the row through
     * updateNewResItem, using the helper's current position.
     */
    private void downloadPaperData(final BaseAdapterHelper helper, ExamPaperBean item) {
        final DownloadLinearProgress progress = helper.getView(R.id.id_download_progress);
        DownLoadInfo info = new DownLoadInfo();
        DownLoadInfo tmp = DownLoadUtils.getInstance().getDownLoadInfoById(item.getInfo().getPaperId());
        showProgressOrText(helper, true);
        progress.setmMaxValue(tmp.getTotal());
        progress.setProgress(tmp.getCurrentProgress());
        progress.setmText(item.getInfo().getPaperName());
        info.setId(item.getInfo().getPaperId());
        info.setDownloadListener(new DownloadListener() {
            @Override
            public void onStart() {
                Timber.d("onStart ");
                showProgressOrText(helper, true);
                updateNewResItem(helper.getPosition());
            }


            @Override
            public void onComplete() {
                Timber.d("onComplete ");
                progress.cleanCanvas();
                progress.setState(DownState.FINISH);
            }

            @Override
            public void updateProgress(long current, long total) {
                Timber.d("getPosition " + helper.getPosition() + " current " + current);
                showProgressOrText(helper, true);
                progress.setmMaxValue(total);
                progress.setmValue(current);
                progress.setProgress(current);
                updateNewResItem(helper.getPosition());
            }

            @Override
            public void onError(Throwable e) {
                Timber.d("onError ");
                progress.setProgress(0);
                progress.cleanCanvas();
                progress.setState(DownState.ERROR);
                showProgressOrText(helper, false);
            }
        });
        DownLoadUtils.getInstance().startDown(info);
        updateNewResItem(helper.getPosition());
    }

    /**
     * Shows the download bar when isShowProgress is true, and sets it to GONE otherwise so it
     * takes no space.
     */
    private void showProgressOrText(BaseAdapterHelper helper, boolean isShowProgress) {
        DownloadLinearProgress progress = helper.getView(R.id.id_download_progress);
        progress.setVisibility(isShowProgress ? View.VISIBLE : View.GONE);
    }


    /**
     * Refreshes only when itemIndex is on screen. With first visible 3 and last visible 7, index 5
     * maps to child 2 and triggers a refresh, while index 2 (2 - 3 < 0) or index 8 does nothing.
     * The refresh rebinds the whole list, not just that row.
     */
    private void updateNewResItem(int itemIndex) {
        int fvPos = mExamPaperView.getFirstVisiblePosition();
        int lvPos = mExamPaperView.getLastVisiblePosition();

        if (itemIndex - fvPos >= 0 && itemIndex <= lvPos) {
            View view = mExamPaperView.getChildAt(itemIndex - fvPos);
            if (view != null) {
                mNewResAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens ExamSummaryActivity for the paper, passing its id as the paperId extra.
     */
    private void gotoSummary(ExamPaperBean item) {
        Intent intent = new Intent(getActivity(), ExamSummaryActivity.class);
        intent.putExtra("paperId", item.getInfo().getPaperId());
        startActivity(intent);
    }

    /**
     * Each time the fragment becomes visible the requests are sent again; becoming hidden triggers
     * nothing. getNewResList receives mData itself, the same list the adapter displays.
     */
    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibilityChangedToUser(isVisibleToUser, invokeInResumeOrPause);
        if (isVisibleToUser) {
            mHomePagePresenter.getNewResList(mData);
            mHomePagePresenter.getMyCourses();
            if (!isClickUndo) {
                mHomePagePresenter.getUndoHomeWork();
            }
        }
    }

    @Override
    public void updateUndoHomeWork(int num) {
        // A positive count shows the banner with the count formatted into undo_homework, in the
        // font from ScoreParseUtils.getFontTypeElwawa. Zero or a negative count hides it.
        if (num > 0) {
            mLayoutUndo.setVisibility(View.VISIBLE);
            mTvUndo.setTypeface(ScoreParseUtils.getFontTypeElwawa(getContext()));
            mTvUndo.setText(getString(R.string.undo_homework, num));
        } else {
            mLayoutUndo.setVisibility(View.GONE);
        }
    }

    /**
     * Public way to dismiss the banner from outside. It sets isClickUndo even when the view is not
     * bound yet, and the null check covers that case.
     */
    public void setLayoutUndo() {
        isClickUndo = true;
        if (mLayoutUndo != null) {
            mLayoutUndo.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateMyCourses(List<MyCoursesInfo.VolumeListBean> info) {
        // A non-empty result replaces mMyCourses and shows the shelf and the add button. Otherwise
        // they are hidden and the no-courses layout is shown, while the previous entries stay in
        // mMyCourses.
        if (Check.isNotEmpty(info)) {
            mLayoutAllCourses.setVisibility(View.VISIBLE);
            mAddCourses.setVisibility(View.VISIBLE);
            mLayoutNonCourses.setVisibility(View.GONE);
            mMyCourses.clear();
            mMyCourses.addAll(info);
            mCoursesAdapter.notifyDataSetChanged();
        } else {
            mLayoutAllCourses.setVisibility(View.GONE);
            mAddCourses.setVisibility(View.GONE);
            mLayoutNonCourses.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds each course volume to a card showing cover image, name and progress.
     */
    public class CoursesAdapter extends BaseRecyclerAdapter<MyCoursesInfo.VolumeListBean> {
        public CoursesAdapter(Context context, int layoutResId, List<MyCoursesInfo.VolumeListBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, MyCoursesInfo.VolumeListBean item) {
            DefaultUrlImageView coursesImg = (DefaultUrlImageView) holder.getView(R.id.imge_book);
            TextView tvBookName = (TextView) holder.getView(R.id.text_book_name);
            TextView tvState = (TextView) holder.getView(R.id.id_text_progress_state);
            CoursesProgress progress = (CoursesProgress) holder.getView(R.id.id_courses_progress);
            coursesImg.setUrl(item.getVolumeImagePath());
            tvBookName.setText(item.getVolumeName());
            // getProcess is treated as a fraction. For 0.456 the bar gets 0.456 and the label
            // reads 完成45%, because the int cast cuts 45.6 down to 45. Zero or less shows 未开始 with
            // an empty bar.
            if (item.getProcess() > 0) {
                progress.setProgress((float) item.getProcess());
                tvState.setText("完成" + ((int) (item.getProcess() * 100)) + "%");
            } else {
                progress.setProgress(0);
                tvState.setText("未开始");
            }
        }

        @Override
        protected void convertFoot(BaseViewHolder holder) {
            super.convertFoot(holder);
            holder.setOnClickListener(R.id.layout_all_courses, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CourseDeleteActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
}
