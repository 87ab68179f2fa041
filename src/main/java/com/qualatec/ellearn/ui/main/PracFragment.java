/*
 * Shows the practice units of the selected textbook volume as a horizontal strip of cards that
 * snap to the center, and lets the user open a module inside a card. onInitView builds the
 * adapter, the spacer header and footer, a scroll listener that scales the cards near the center,
 * and a RecyclerDataHelper tied to the presenter. Loading starts through helper.autoFreshNoPull
 * when the fragment becomes visible, when the error retry button is pressed, and when a new
 * textbook event arrives. The presenter then calls back into updateEmptyView and refreshView. The
 * fields mCurrentItemPos and scrollX record which card is centered; the counter text and the
 * module click handler both read them.
 */
package com.qualatec.ellearn.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.EllearnTitleFragment;
import com.qualatec.ellearn.data.bean.PracUnitInfoBean;
import com.qualatec.ellearn.event.EventSelectTextBook;
import com.qualatec.ellearn.event.EventUnitInfo;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.entity.ModuleInfo;
import com.qualatec.ellearn.ui.history.PracHistoryActivity;
import com.qualatec.ellearn.ui.selectmaterial.PopupMenuViewRecycler;
import com.qualatec.ellearn.ui.unitdetail.UnitDetailActivity;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.utils.DisplayUtils;
import com.qualatec.ellearn.utils.PopMenuUtils;
import com.qualatec.ellearn.view.StatefulFrameLayout;
import com.qualatec.ellearn.view.adapter.BaseAdapterHelper;
import com.qualatec.ellearn.view.adapter.QuickAdapter;
import com.qualatec.ellearn.view.dialog.CustomSelectDialog;
import com.qualatec.ellearn.view.listview.XListView;
import com.qualatec.ellearn.view.progress.LinearProgress;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;
import com.qualatec.ellearn.view.recycler.layoutmanager.XGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Implements the presenter's view contract, so the presenter drives loading, empty and error
 * states through the overridden callbacks.
 */
public class PracFragment extends EllearnTitleFragment implements ActionMenuView.OnMenuItemClickListener, PracContract.View {

    @Bind(R.id.pullrecyclerview)
    PullRecyclerView pullRecyclerView;
    @Bind(R.id.id_prac_title)
    TextView mPracTitle;
    @Bind(R.id.id_unit)
    TextView mUnit;
    @Bind(R.id.id_text_count)
    TextView mUnitCount;
    @Bind(R.id.id_text_current)
    TextView mUnitCurrent;

    boolean bSelect = false;
    private List<PracUnitInfoBean> mData = new ArrayList<PracUnitInfoBean>();
    private BaseRecyclerAdapter mAdapter;
    private RecyclerDataHelper<PracUnitInfoBean> helper;
    PracPresenter mPresenter;
    PopupMenuViewRecycler mPopupMenuView;
    private View mRecyclerEmptyView;
    private MaterialDialog mMaterialDialog;
    private String mSelectPracType;

    /**
     * Index into mData of the centered card. getMiddlePosition adds one to get the layout position
     * passed to findViewByPosition, and the counter text shows the same value as a 1-based number.
     */
    private int mCurrentItemPos;
    private int mCurrentItemOffset;
    private String bookId = "";

    /**
     * Creates the presenter only once, so repeated calls return the same instance. The helper
     * built in onInitView takes mPresenter, so this must have run before that.
     */
    @Override
    public PracPresenter initPresenter(){
        if(mPresenter == null){
            mPresenter = new PracPresenter(MainApplication.getApplication());
        }
        return mPresenter;
    }

    @Override
    protected void initEmptyView(StatefulFrameLayout statefulFrameLayout) {
        statefulFrameLayout.setEmptyViewResource(R.layout.prac_empty_layout);
        statefulFrameLayout.setErrorViewResource(R.layout.network_error_layout);
        statefulFrameLayout.setShowErrorBtn(true);
        // Retry reloads through the helper, which only exists after onInitView has run.
        statefulFrameLayout.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.autoFreshNoPull();
            }
        });
    }

    @Override
    public void showLoadingDialog() {
        if(mMaterialDialog == null){
            mMaterialDialog = DialogHelper.showProgressDialog(getActivity(),getResources().getString(R.string.loading));
        }else{
            mMaterialDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if(Check.isNotNull(mMaterialDialog))
            mMaterialDialog.dismiss();
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_prac, null);
    }

    @Override
    public void onInitTitle() {
        setLeftText(R.string.material);
        setRightText(R.string.record);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
    }


    LinearLayout mHeaderView;
    LinearLayout mFooterView;
    int headWidth;

    /**
     * Fixed 300dp stride between cards. Every position and zoom calculation below assumes each
     * card moves the scroll offset by exactly this amount.
     */
    public int getItemStdWidth() {
        return DisplayUtils.dip2px(300);
    }

    public int getMiddlePosition() {
        return mCurrentItemPos + 1;
    }

    /**
     * Scale given to cards beside the centered one; the centered card is drawn at 1.
     */
    private float mZoom = 0.95f;
    /**
     * Running horizontal scroll in pixels. onScrolled adds each dx to it, and updateEmptyView
     * resets it from the restored position.
     */
    private float scrollX = 0.0f;

    @Override
    public void onInitView() {
        mAdapter = new PracUnitAdapter(getContext(), R.layout.item_train_unit, mData);
        // A grid with one span and horizontal orientation behaves as a single horizontal row of
        // cards.
        pullRecyclerView.setLayoutManager(new XGridLayoutManager(getActivity(), 1, LinearLayoutManager.HORIZONTAL, false));
        pullRecyclerView.setScrollNext(true);
        pullRecyclerView.setAdapter(mAdapter);

        mHeaderView = (LinearLayout) View.inflate(getContext(), R.layout.item_recycler_header, null).findViewById(R.id.header);
        mFooterView = (LinearLayout) View.inflate(getContext(), R.layout.item_recycler_header, null).findViewById(R.id.header);
        // Half of the screen width left over beside one card, so the first and last cards can sit
        // in the center. For example, a 1080px screen at density 3 gives (1080 - 900) / 2 = 90px.
        headWidth = (DisplayUtils.getWidthPx() - DisplayUtils.dip2px(300)) / 2;
        // Height 0 means the spacers only take up horizontal room.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(headWidth, 0);
        mHeaderView.setLayoutParams(lp);
        mFooterView.setLayoutParams(lp);

        pullRecyclerView.addHeaderView(mHeaderView);
        pullRecyclerView.addFooterView(mFooterView);
        // Pull-to-refresh and load-more are off; data arrives only through the helper's refresh
        // calls.
        pullRecyclerView.enablePullRefresh(false);
        pullRecyclerView.enableLoadMore(false);
        pullRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            // Scratch state for one scroll callback; onScrolled clears the three views at its
            // start.
            public int mMiddleItemPos;
            public View leftView;
            public View currentView;
            public View rightView;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The counter changes only once scrolling stops, so it shows the card that was
                // settled on rather than every card passed along the way.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mUnitCurrent != null) {
                        mUnitCurrent.setText("" + getMiddlePosition());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                rightView = null;
                currentView = null;
                leftView = null;
                scrollX += dx;
                mCurrentItemOffset = recyclerView.computeHorizontalScrollOffset();

                // Converts the scroll distance into a card index, with 0.1 added before
                // truncating. With a 900px stride, scrollX 820 gives 0.911 + 0.1 = 1.011, so index
                // 1; scrollX 700 gives 0.878, so index 0.
                mCurrentItemPos = (int) (scrollX * 1.0 / getItemStdWidth() + 0.1f);
                mMiddleItemPos = getMiddlePosition();
                // Distance from the current scroll to the start of the next card, as a fraction of
                // the stride, with a floor of 0.0001. With index 0 and scrollX 450, the offset is
                // 900 - 450 = 450 and percent is 0.5.
                int offset = ((mCurrentItemPos + 1) * getItemStdWidth()) - (int) scrollX;
                float percent = (float) Math.max(Math.abs(offset) * 1.0 / getItemStdWidth(), 0.0001);

                if (mMiddleItemPos > 0) {
                    leftView = recyclerView.getLayoutManager().findViewByPosition(mMiddleItemPos - 1);
                }

                currentView = recyclerView.getLayoutManager().findViewByPosition(mMiddleItemPos);
                if (mMiddleItemPos < recyclerView.getAdapter().getItemCount() - 1) {
                    rightView = recyclerView.getLayoutManager().findViewByPosition(mMiddleItemPos + 1);
                }

                if (leftView != null) {
                }
                if (currentView != null) {
                    // The scale runs from mZoom to 1 as percent grows: percent 1 gives 1.0, and
                    // percent 0.5 gives 0.95 + 0.05 * 0.5 = 0.975.
                    currentView.setScaleX(((1 - mZoom) * percent + mZoom));
                    currentView.setScaleY(((1 - mZoom) * percent + mZoom));
                }
                if (rightView != null) {
                    // The right card moves the other way, from 1 down to mZoom: percent 0.5 gives
                    // 1 - 0.05 * 0.5 = 0.975.
                    rightView.setScaleX(((mZoom - 1) * percent + 1));
                    rightView.setScaleY(((mZoom - 1) * percent + 1));
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // The helper receives the same presenter, recycler, adapter and mData list that the
        // adapter was built on.
        helper = new RecyclerDataHelper<>(mPresenter, pullRecyclerView, mAdapter, mData);
        //支持 Item居中, 单格1次滑动
        new LinearSnapHelper().attachToRecyclerView(pullRecyclerView.getRecycler());


    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // Reloads every time the fragment becomes visible to the user. The null check covers
        // visibility changes that happen before onInitView.
        if (isVisibleToUser && helper != null) {
            helper.autoFreshNoPull();
        }
        super.onVisibilityChangedToUser(isVisibleToUser, invokeInResumeOrPause);
    }

    /**
     * Called by the presenter after loading, with pos as the index of the unit to center. scrollX
     * is rebuilt as pos times the stride so that later dx sums line up; for example, pos 2 with a
     * 900px stride gives 1800.
     */
    @Override
    public void updateEmptyView(boolean isEmpty, int pos) {
        mCurrentItemPos = pos;
        scrollX = mCurrentItemPos * getItemStdWidth();

        if(isEmpty){
            showEmpty(R.drawable.content_empty, getResources().getString(R.string.practice_empty_tip), false, null);
        }else{
            showContent();

            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) pullRecyclerView.getRecycler().getLayoutManager();
            // Places the card's leading edge headWidth from the start of the recycler, which
            // centers it. The +1 matches the layout position that getMiddlePosition uses.
            mLinearLayoutManager.scrollToPositionWithOffset(mCurrentItemPos + 1, headWidth);
            // Card views exist only after the next layout pass, so zooming waits for it. The
            // listener removes itself so the zoom runs only once per update.
            pullRecyclerView.getRecycler().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    pullRecyclerView.getRecycler().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    initRecyclerViewZoom(pullRecyclerView.getRecycler(), mCurrentItemPos + 1);
                }
            });
        }

        // Runs on both the empty and the content path and shows the index as a 1-based number.
        mUnitCurrent.setText("" + (mCurrentItemPos + 1));

    }




    /**
     * Sets fixed scales without any scroll: the middle card at 1 and its neighbors at mZoom. With
     * a middle position of 0, no neighbor is looked up and only position 0 is reset.
     */
    private void initRecyclerViewZoom(RecyclerView recyclerView, int mMiddleItemPos) {
        View leftView = null;
        View rightView = null;
        View currentView = null;

        if (mMiddleItemPos > 0) {
            leftView = recyclerView.getLayoutManager().findViewByPosition(mMiddleItemPos - 1);
        }

        if (mMiddleItemPos == 0) {
            currentView = recyclerView.getLayoutManager().findViewByPosition(0);
        } else {
            currentView = recyclerView.getLayoutManager().findViewByPosition(mMiddleItemPos);
        }

        if (mMiddleItemPos < recyclerView.getAdapter().getItemCount() - 1 && mMiddleItemPos > 0) {
            rightView = recyclerView.getLayoutManager().findViewByPosition(mMiddleItemPos + 1);
        }

        if (leftView != null) {
            leftView.setScaleX(mZoom);
            leftView.setScaleY(mZoom);
        }
        if (currentView != null) {
            currentView.setScaleX(1F);
            currentView.setScaleY(1F);
        }
        if (rightView != null) {
            rightView.setScaleX(mZoom);
            rightView.setScaleY(mZoom);
        }
    }

    @Override
    public void loadErrorView() {
        showError();
    }

    /**
     * Keeps volumeId so the popup can mark the current volume in showecyclerPopupMenu. The "/N"
     * total reads the adapter's current count, so it shows the right total only after the data has
     * been loaded.
     */
    @Override
    public void refreshView(String title,String unit, String volumeName, String volumeId) {
        Timber.d("title:" + volumeId);
        mSelectPracType = volumeId;
        mUnit.setText(unit);
        mPracTitle.setText(title);
        mUnitCount.setText("/" + String.valueOf(mAdapter.getCount()));
    }

    @Override
    public void updateView() {
        helper.freshDB();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Finish state and progress are computed only when the view has no tag yet. Later binds of the
     * same view for the same module reuse the tagged values.
     */
    private class moduleAdapter extends QuickAdapter<ModuleInfo> {

        public moduleAdapter(Context context, int layoutResId, List<ModuleInfo> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, ModuleInfo item) {
            helper.setText(R.id.id_module_name, item.getModuleName());
            // The name view's tag holds the module last bound to this row. When a recycled row
            // shows a different module, the cached finish and progress tags are cleared so both
            // are computed again.
            if (helper.getView(R.id.id_module_name).getTag() != item) {
                helper.getView(R.id.id_img_module).setTag(null);
                helper.getView(R.id.id_module_progress).setTag(null);
                helper.getView(R.id.id_module_name).setTag(item);
            }
            Boolean isFinish = (Boolean) helper.getView(R.id.id_img_module).getTag();
            if(Check.isNull(isFinish)) {
                // A module counts as finished when train is at least the total, but a total of 0
                // or less is never finished. Total 5 with train 5 is finished; total 0 with train
                // 0 is forced to false.
                isFinish = (item.getTotalType() <= item.getTrain());
                if (item.getTotalType() <= 0) {
                    isFinish = false;
                }
                helper.setTag(R.id.id_img_module, isFinish);
            }
            if (isFinish) {
                helper.setImageResource(R.id.id_img_module, R.drawable.ic_finish);
            } else {
                helper.setImageResource(R.id.id_img_module, R.drawable.ic_start);
            }

            Double iProgress = (Double) helper.getView(R.id.id_module_progress).getTag();
            if(Check.isNull(iProgress)) {
                // Progress is train divided by total, for example 3 / 4 = 0.75. This is double
                // division, so a total of 0 gives NaN or Infinity instead of throwing.
                iProgress = item.getTrain() * 1.0 / (item.getTotalType() * 1.0);
                helper.setTag(R.id.id_module_progress, iProgress);
            }
            LinearProgress progress = helper.getView(R.id.id_module_progress);
            progress.setProgress(iProgress.floatValue());
        }


    }

    private boolean hasModules(List<ModuleInfo> moduleInfos) {
        return !Check.isEmpty(moduleInfos);
    }

    @Override
    public boolean hasEventBus() {
        return true;
    }

    /**
     * Binds one unit card. Each bind builds a new module adapter for the card's nested list and
     * resets that list's click handler.
     */
    public class PracUnitAdapter extends BaseRecyclerAdapter<PracUnitInfoBean> {

        public PracUnitAdapter(Context context, int layoutResId, List<PracUnitInfoBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final PracUnitInfoBean item) {

            holder.setText(R.id.id_unit_name, item.getUnitListBean().getUnitName());
            holder.setText(R.id.id_unit_title, item.getUnitListBean().getUnitTitle());
            XListView listView = (XListView) holder.getView(R.id.id_list_module);
            List<ModuleInfo> moduleInfos = item.getUnitListBean().getModuleList();
            QuickAdapter<ModuleInfo> moduleAdapter = new moduleAdapter(getActivity(), R.layout.item_train_module, moduleInfos);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
            listView.setAutoLoadEnable(false);
            listView.setAdapter(moduleAdapter);
            listView.setVerticalScrollBarEnabled(false);
            listView.setScrollHeight(true);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ModuleInfo moduleInfo = (ModuleInfo) parent.getAdapter().getItem(position);
                    // A module with no content shows a toast instead of opening the detail screen.
                    if (moduleInfo.getTotalType() <= 0) {
                        ToastUtils.show(R.string.no_data);
                    } else {
                        // Saves the id of the centered unit, taken from mCurrentItemPos rather
                        // than from the card that was tapped, under the same "unitid" key that
                        // showUnitList and the textbook event also write.
                        if (Check.isNotEmpty(mData) && Check.isNotNull(mData.get(mCurrentItemPos))) {
                            String unitId = mData.get(mCurrentItemPos).getUnitListBean().getUnitId();
                            PreferencesModel.getInstance().saveCurrentId("unitid", unitId);
                        }
                        Intent intent = new Intent(getActivity(), UnitDetailActivity.class);
                        intent.putExtra("ModuleInfo", moduleInfo);
                        startActivity(intent);
                    }
                }
            });

            // Cards without modules show the empty layout and hide the bar; cards with modules do
            // the opposite.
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
     * Builds a new popup on every call. The back key dismisses it, and any dismissal clears the
     * title selection through setPopSelect(false). The current volume id is passed in after the
     * popup is shown.
     */
    public void showecyclerPopupMenu(final View anchor, final Activity activity, final PopMenuUtils.PopupMenuOnItemClickListener listener) {
        mPopupMenuView = new PopupMenuViewRecycler(activity);
        mPopupMenuView.setPopupWindow(anchor);
        mPopupMenuView.setOnItemClickListener(new PopupMenuViewRecycler.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                listener.onItemClick(view, index);
            }
        });
        mPopupMenuView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mPopupMenuView.dismissPopupWindow();
                    ret = true;
                }
                return ret;
            }
        });
        mPopupMenuView.setDismissListener(new PopupMenuViewRecycler.OnDismissListener() {
            @Override
            public void onDismiss() {
                setPopSelect(false);
            }
        });
        mPopupMenuView.showPopupMenu();
        mPopupMenuView.setCurrentSelectPrac(mSelectPracType);
    }

    public void freshView(String unit) {
    }

    @Override
    public void onRightClick(View v) {
        Intent intent = new Intent(getActivity(), PracHistoryActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLeftClick(View v) {
        // isShowPop comes from the base fragment. When it is false, the popup must already have
        // been created by an earlier call, because it is dismissed without a null check.
        if (isShowPop) {
            showecyclerPopupMenu(v, getActivity(), new PopMenuUtils.PopupMenuOnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int index) {

                }
            });
        } else {
            mPopupMenuView.dismissPopupWindow();
        }
    }
    int unitPosition = 0;

    @OnClick(R.id.layout_unit)
    public void showUnitList(View view) {
        unitPosition = PreferencesModel.getInstance().getUnitIdPoi(mPresenter.getUnitBean());
        DialogUtils.showListDialog(getContext(), new CustomSelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PreferencesModel.getInstance().saveCurrentId("unitid", mPresenter.getUnitBean().get(position).getUnitId());
                mUnit.setText(mPresenter.getUnitBean().get(position).getUnitName());
                mPresenter.getModuleList(mPresenter.getUnitBean().get(position).getUnitId());
            }
        }, mPresenter.getUnitList(), unitPosition).show();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUnitInfo event) {
        if (!Check.isNull(event.info)) {
            bSelect = false;
            setPopSelect(false);
            mPracTitle.setText(event.info.getInfo().getName());
            mPresenter.setVolumeId(event.info.getInfo().getId());
            PreferencesModel.getInstance().saveCurrentId("unitid", "");
            helper.autoFreshNoPull();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventSelectTextBook event) {
        if (!Check.isNull(event.getGradeCode())) {
            mPopupMenuView.freshPop(event.getGradeCode(), event.getPublishCode(), event.getTextbookName());
        }
    }
}
