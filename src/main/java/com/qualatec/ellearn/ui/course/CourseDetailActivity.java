/*
 * Shows the units of one textbook volume as a horizontal, snapping carousel in which the centred
 * card is full size and its neighbours shrink toward mZoom, and each unit card holds its own list
 * of modules. onInitView reads the volume id and title from the intent, builds the list with blank
 * header and footer spacers, and hands PracPresenter, list and data to RecyclerDataHelper to load.
 * The presenter then calls back PracContract.View methods such as updateEmptyView and refreshView.
 * scrollX and mCurrentItemPos are shared by the scroll listener, updateEmptyView and the module
 * click handler, which saves the centred unit's id before opening a module.
 */
package com.qualatec.ellearn.ui.course;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.bean.PracUnitInfoBean;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.entity.ModuleInfo;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.history.PracHistoryActivity;
import com.qualatec.ellearn.ui.main.PracContract;
import com.qualatec.ellearn.ui.main.PracPresenter;
import com.qualatec.ellearn.ui.unitdetail.UnitDetailActivity;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.view.progress.LinearProgress;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;
import com.qualatec.ellearn.view.recycler.layoutmanager.XGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 课程练习
 */
public class CourseDetailActivity extends TitleActivity implements PracContract.View {

    @Bind(R.id.pullrecyclerview)
    PullRecyclerView pullRecyclerView;//单元列表
    @Bind(R.id.id_text_count)
    TextView mUnitCount;//总单元数
    @Bind(R.id.id_text_current)
    TextView mUnitCurrent;//当前单元数
    /**
     * Created in onInitView over mData and mAdapter; the first load and later reloads from
     * updateView both go through it.
     */
    private RecyclerDataHelper<PracUnitInfoBean> helper;//PullRecyclerView 的帮助类
    private BaseRecyclerAdapter mAdapter;
    private String mVolumeId;//册id
    private String mCourseName;//课本名称
    private String mSelectPracType;//当前所选练习题型
    /**
     * Backs mAdapter; the module click handler indexes it by mCurrentItemPos.
     */
    private List<PracUnitInfoBean> mData = new ArrayList<>();
    private MaterialDialog mMaterialDialog;//加载过程对话框
    private int mCurrentItemOffset;
    private PracPresenter mPresenter;
    /**
     * Scale of a side card at rest; the centred card moves between this value and 1 as it reaches
     * or leaves the middle.
     */
    private float mZoom = 0.95f; //缩放系数
    /**
     * Zero-based data index of the centred unit, derived from scrollX while scrolling and set
     * directly by updateEmptyView.
     */
    private int mCurrentItemPos = 0;//当前位置
    /**
     * Blank spacers placed before the first and after the last unit card.
     */
    LinearLayout mHeaderView;
    LinearLayout mFooterView;
    /**
     * Total horizontal scroll in pixels, summed from each dx. It is never read back from the view,
     * so updateEmptyView must reset it whenever it jumps the list.
     */
    private float scrollX = 0;
    /**
     * Spacer width that lets the first and last card sit in the middle: with a 1080 px screen and
     * 300dp = 600 px, (1080 - 600) / 2 = 240 px.
     */
    int headWidth;

    /**
     * Card pitch in pixels; scrollX divided by this gives the centred index, so it has to match
     * the distance the list scrolls per card.
     */
    public int getItemStdWidth() {
        return DisplayUtils.dip2px(300);
    }

    /**
     * Adds one to turn the data index into the layout position, since the header spacer comes
     * before the first unit; the same number reads as the 1-based unit shown in mUnitCurrent.
     */
    public int getMiddlePosition() {
        return mCurrentItemPos + 1;
    }

    /**
     * The title shows mCourseName from the intent; the right text and image open the history
     * through onRightClick.
     */
    @Override
    protected void onInitTitle() {
        setLeftBtn(R.drawable.return_left_b);
        setTitleText(mCourseName);
        setRightTextWithImage("记录", R.drawable.ic_record);
    }

    @Override
    public int getContentView() {
        return R.layout.course_detail_activity;
    }


    @Override
    public void onInitView() {
        super.onInitView();
        mCourseName = getIntent().getStringExtra("titleName");
        mVolumeId = getIntent().getStringExtra("volumeId");
        mAdapter = new PracUnitAdapter(this, R.layout.item_train_unit, mData);
        // Span 1 with HORIZONTAL orientation gives a single row of unit cards.
        pullRecyclerView.setLayoutManager(new XGridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false));
        pullRecyclerView.setScrollNext(true);
        pullRecyclerView.setAdapter(mAdapter);
        // Header and footer are inflated separately because one view instance can only have one
        // parent.
        mHeaderView = (LinearLayout) View.inflate(this, R.layout.item_recycler_header, null).findViewById(R.id.header);
        mFooterView = (LinearLayout) View.inflate(this, R.layout.item_recycler_header, null).findViewById(R.id.header);
        headWidth = (DisplayUtils.getWidthPx() - DisplayUtils.dip2px(300)) / 2;
        // Height 0 keeps the spacers from taking vertical space; only their width matters.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(headWidth, 0);
        mHeaderView.setLayoutParams(lp);
        mFooterView.setLayoutParams(lp);
        pullRecyclerView.addHeaderView(mHeaderView);
        pullRecyclerView.addFooterView(mFooterView);
        // Pull-to-refresh and load-more are switched off; the unit list is loaded through helper
        // instead.
        pullRecyclerView.enablePullRefresh(false);
        pullRecyclerView.enableLoadMore(false);
        pullRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            public View leftView;
            public View currentView;
            public View rightView;
            public int mMiddleItemPos;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The counter is updated only once the list comes to rest, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mUnitCurrent != null)
                        mUnitCurrent.setText("" + getMiddlePosition());
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                rightView = null;
                currentView = null;
                leftView = null;
                // Example with 600 px cards: scrollX 900 gives 900 / 600 + 0.1 = 1.6, so index 1;
                // the extra 0.1 moves to the next index 60 px before the exact boundary.
                scrollX = scrollX + dx;
                mCurrentItemOffset = recyclerView.computeHorizontalScrollOffset();
                mCurrentItemPos = (int) (scrollX * 1.0 / getItemStdWidth() + 0.1f);
                mMiddleItemPos = getMiddlePosition();
                // Distance until the next card is centred: (1 + 1) * 600 - 900 = 300, so percent
                // is 0.5; at scrollX 600 the distance is 600 and percent is 1.
                int offset = (mCurrentItemPos + 1) * getItemStdWidth() - (int) scrollX;
                // The 0.0001 floor keeps percent above zero.
                float percent = (float) Math.max((Math.abs(offset) * 1.0 / getItemStdWidth()), 0.0001);
                if (mMiddleItemPos > 0) {
                    leftView = recyclerView.getLayoutManager().findViewByPosition(mMiddleItemPos - 1);
                }
                currentView = recyclerView.getLayoutManager().findViewByPosition(mMiddleItemPos);
                // Bounds check so no right neighbour is looked up past the last adapter position.
                if (mMiddleItemPos < recyclerView.getAdapter().getItemCount() - 1) {
                    rightView = recyclerView.getLayoutManager().findViewByPosition(mMiddleItemPos + 1);
                }

                if (leftView != null) {
                }
                if (currentView != null) {

                    // Centred card scale is 0.05 * percent + 0.95: 1.0 when percent is 1, 0.975
                    // halfway, falling toward 0.95 as percent drops.
                    currentView.setScaleY((1 - mZoom) * percent + mZoom);
                    currentView.setScaleX((1 - mZoom) * percent + mZoom);
                }
                if (rightView != null) {
                    // The right neighbour mirrors it as 1 - 0.05 * percent, so halfway both cards
                    // are 0.975 and it grows toward 1 as the scroll advances.
                    rightView.setScaleY((mZoom - 1) * percent + 1);
                    rightView.setScaleX((mZoom - 1) * percent + 1);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Relies on mPresenter having been created by initPresenter before onInitView runs; the
        // volume id has to be set before helper starts the first load below.
        mPresenter.setVolumeId(mVolumeId);
        helper = new RecyclerDataHelper<>(mPresenter, pullRecyclerView, mAdapter, mData);
        // LinearSnapHelper settles the card nearest the centre of the inner RecyclerView once a
        // fling or drag ends.
        new LinearSnapHelper().attachToRecyclerView(pullRecyclerView.getRecycler());

        pullRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
        // Starts the first load only after the presenter, adapter and listeners are all in place.
        helper.autoFreshNoPull();
    }

    /**
     * 在数据加载成功后设置gallery的缩放
     */
    private void initRecyclerViewZoom(RecyclerView recyclerView, int mMiddleItemPos) {
        // Applies resting scales without any scroll delta: the card at mMiddleItemPos at 1, its
        // neighbours at mZoom. findViewByPosition returns null for positions not laid out, and
        // those are skipped. updateEmptyView passes mCurrentItemPos + 1, so the index is at least
        // 1 there.
        View leftView = null;
        View currentView = null;
        View rightView = null;
        if (mMiddleItemPos > 0) {
            leftView = recyclerView.getLayoutManager().findViewByPosition(mMiddleItemPos - 1);
        }
        if (mMiddleItemPos == 0) {
            currentView = recyclerView.getLayoutManager().findViewByPosition(0);
        } else {
            currentView = recyclerView.getLayoutManager().findViewByPosition(mMiddleItemPos);
        }
        // The right neighbour is looked up only for positions between the first and the last.
        if (mMiddleItemPos < recyclerView.getAdapter().getItemCount() - 1 && mMiddleItemPos > 0) {
            rightView = recyclerView.getLayoutManager().findViewByPosition(mMiddleItemPos + 1);
        }
        if (leftView != null) {
            leftView.setScaleY(mZoom);
            leftView.setScaleX(mZoom);
        }
        if (currentView != null) {
            currentView.setScaleY(1);
            currentView.setScaleX(1);
        }

        if (rightView != null) {
            rightView.setScaleY(mZoom);
            rightView.setScaleX(mZoom);
        }
    }


    /**
     * Opens the practice history for the same volume id this screen was started with.
     */
    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent(this, PracHistoryActivity.class);
        intent.putExtra("volumeId", mVolumeId);
        startActivity(intent);
    }

    /**
     * Creates the presenter only on the first call; onInitView and later calls share that
     * instance.
     */
    @Override
    public BasePresenter initPresenter() {
        if (mPresenter == null) {
            mPresenter = new PracPresenter(MainApplication.getApplication());
        }
        return mPresenter;
    }

    @Override
    public void updateEmptyView(boolean isEmpty, final int pos) {
        // pos is a data index. scrollX is reset to pos times the card width, e.g. pos 3 with 600
        // px cards gives 1800, so later dx sums continue from the jumped position.
        this.mCurrentItemPos = pos;
        this.scrollX = mCurrentItemPos * getItemStdWidth();
        if (isEmpty) {
            showEmpty(R.drawable.content_empty, getResources().getString(R.string.practice_empty_tip), false, null);
        } else {
            showContent();
            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) pullRecyclerView.getRecycler().getLayoutManager();
            // Layout position pos + 1 skips the header; an offset of headWidth puts the card's
            // start one spacer width from the left edge, which centres a 300dp card.
            mLinearLayoutManager.scrollToPositionWithOffset(mCurrentItemPos + 1, headWidth);
            // Zoom is applied on the next layout pass, once the scrolled-to views exist; the
            // listener removes itself first so it runs only once.
            pullRecyclerView.getRecycler().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    pullRecyclerView.getRecycler().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    initRecyclerViewZoom(pullRecyclerView.getRecycler(), mCurrentItemPos + 1);
                }
            });
        }
        // 1-based unit number, set for both empty and non-empty results.
        mUnitCurrent.setText(mCurrentItemPos + 1 + "");
    }

    @Override
    public void loadErrorView() {
        showError();
    }

    @Override
    public void refreshView(String title, String unit, String volumeName, String volumeId) {
        // Of the parameters only volumeId is used, kept in mSelectPracType; the total after the
        // slash is the adapter's item count at this moment.
        Timber.d("title:" + volumeId);
        mSelectPracType = volumeId;
        mUnitCount.setText("/" + String.valueOf(mAdapter.getCount()));
    }

    @Override
    public void showLoadingDialog() {
        // Reuses one dialog: it is created on the first call and shown again on later calls.
        if (mMaterialDialog == null) {
            mMaterialDialog = DialogHelper.showProgressDialog(this, getResources().getString(R.string.loading));
        } else {
            mMaterialDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Nothing is dismissed if the dialog was never created.
        if (Check.isNotNull(mMaterialDialog)) {
            mMaterialDialog.dismiss();
        }
    }

    @Override
    public void updateView() {
        // Reloads the unit list through helper.
        helper.freshDB();
    }

    /**
     * Binds one unit card: its name, title and a nested list of its modules. The empty-state
     * layout and the bar are set in both branches because holders are reused for other units.
     */
    public class PracUnitAdapter extends BaseRecyclerAdapter<PracUnitInfoBean> {

        public PracUnitAdapter(Context context, int layoutResId, List<PracUnitInfoBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, PracUnitInfoBean item) {
            holder.setText(R.id.id_unit_name, item.getUnitListBean().getUnitName());
            holder.setText(R.id.id_unit_title, item.getUnitListBean().getUnitTitle());
            PullRecyclerView recyclerView = (PullRecyclerView) holder.getView(R.id.id_list_module);
            final List<ModuleInfo> moduleInfos = item.getUnitListBean().getModuleList();
            // A new module adapter is built on every bind, so the click listener always refers to
            // the modules of the unit being bound.
            final BaseRecyclerAdapter<ModuleInfo> moduleListAdapter = new moduleAdapter(CourseDetailActivity.this, R.layout.item_train_module, moduleInfos);
            recyclerView.enablePullRefresh(false);
            recyclerView.enableLoadMore(false);
            recyclerView.setAdapter(moduleListAdapter);
            moduleListAdapter.setOnRecyclerItemClickListener(new BaseRecyclerAdapter.OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ModuleInfo moduleInfo = (ModuleInfo) moduleListAdapter.getItem(position);
                    // A module with no question types shows a toast and does not open.
                    if (moduleInfo.getTotalType() <= 0) {
                        ToastUtils.show(R.string.no_data);
                    } else {
                        //保存当前位置
                        if (Check.isNotEmpty(mData) && Check.isNotNull(mData.get(mCurrentItemPos))) {
                            // Stores the id of the unit at mCurrentItemPos under the key "unitid"
                            // before leaving the screen.
                            String unitId = mData.get(mCurrentItemPos).getUnitListBean().getUnitId();
                            PreferencesModel.getInstance().saveCurrentId("unitid", unitId);
                        }
                        Intent intent = new Intent(CourseDetailActivity.this, UnitDetailActivity.class);
                        intent.putExtra("ModuleInfo", moduleInfo);
                        startActivity(intent);
                    }
                }
            });

            if (!hasModules(item.getUnitListBean().getModuleList())) {
                holder.getView(R.id.id_layout_unit_empty).setVisibility(View.VISIBLE);
                holder.getView(R.id.id_view_bar).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.id_layout_unit_empty).setVisibility(View.GONE);
                holder.getView(R.id.id_view_bar).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True when the list has at least one module; Check.isEmpty decides how a null list counts.
     */
    private boolean hasModules(List<ModuleInfo> moduleInfos) {
        return !Check.isEmpty(moduleInfos);
    }

    /**
     * Binds one module row: its name, a finish or start icon and a progress bar, with the finished
     * flag and the ratio also kept as view tags.
     */
    private class moduleAdapter extends BaseRecyclerAdapter<ModuleInfo> {

        public moduleAdapter(Context context, int layoutResId, List<ModuleInfo> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ModuleInfo item) {
            holder.setText(R.id.id_module_name, item.getModuleName());
            // The finished flag is computed on every bind and stored in the image view's tag.
            // Finished when train reaches totalType, e.g. 5 of 5. A module with totalType <= 0 is
            // never finished.
            Boolean isFinish = item.getTotalType() <= item.getTrain();
            if (item.getTotalType() <= 0) isFinish = false;
            holder.setTag(R.id.id_img_module, isFinish);
            if (isFinish) {
                holder.setImageResource(R.id.id_img_module, R.drawable.ic_finish);
            } else {
                holder.setImageResource(R.id.id_img_module, R.drawable.ic_start);
            }
            // Progress is computed and stored in the progress view's tag in the same way.
            // This is double division, so totalType 0 gives NaN or Infinity rather than an
            // exception. Example: 3 / 5 = 0.6.
            Double iProgress = (item.getTrain() * 1.0) / (item.getTotalType() * 1.0);
            holder.setTag(R.id.id_module_progress, iProgress);
            LinearProgress progress = (LinearProgress) holder.getView(R.id.id_module_progress);
            progress.setProgress(iProgress.floatValue());
        }
    }
}
