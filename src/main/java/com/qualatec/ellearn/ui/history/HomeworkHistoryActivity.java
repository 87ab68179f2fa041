/*
 * Shows a pulled, paged list of past homework records in one of two modes, "T" (the default, also
 * used when the intent extra is missing or empty) and "P", switched by the title bar's two items.
 * onInitView wires the adapter, layout manager and RecyclerDataHelper over the shared mData list
 * and the presenter, which fetches pages from the network. mType is read both by the presenter's
 * request and by the adapter when binding rows and handling taps, so each mode switch sets the
 * type and page 1 before reloading. An EventRefresh posted on the EventBus also reloads from page
 * 1.
 */
package com.qualatec.ellearn.ui.history;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.qualatec.appframework.util.DateUtils;
import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.bean.HomeworkHistoryInfoBean;
import com.qualatec.ellearn.event.EventRefresh;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;
import com.qualatec.ellearn.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.ellearn.view.textview.ScoreImage;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * @Description: 历史作业列表
 */
public class HomeworkHistoryActivity extends TitleActivity implements HomeworkHistoryContract.View {

    private BaseRecyclerAdapter mAdapter;
    /**
     * Backing list shared by the adapter and the helper: both hold this same instance, so rows the
     * helper puts here are what the adapter renders.
     */
    private List<HomeworkHistoryInfoBean> mData = new ArrayList<>();
    private RecyclerDataHelper<HomeworkHistoryInfoBean> helper;
    /**
     * Mode code sent to the presenter and checked by the adapter; onInitView replaces it from the
     * intent extra "type".
     */
    private String mType = "T";

    @Bind(R.id.pullrecyclerview) PullRecyclerView pullRecyclerView;

    /**
     * Created lazily by initPresenter with the application context rather than the activity.
     */
    HomeworkHistoryPresenter mPresenter;

    @Override public void onInitView() {

        // Registration here is paired with the guarded unregister in onDestroy.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        if (TextUtils.isEmpty(mType)) {
            mType = "T";
        }

        mAdapter = new HomeworkHistoryAdapter(this, R.layout.item_homework_history, mData);

        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(this));

        pullRecyclerView.setAdapter(mAdapter);

        // The presenter is passed as the helper's load listener, so the helper's network and
        // database loads go through HomeworkHistoryPresenter.
        helper = new RecyclerDataHelper<>(mPresenter, pullRecyclerView, mAdapter, mData);

        // Starts the first load of the list.
        helper.autoFresh();

        // Switching to "P" resets the presenter to page 1 before reloading, so the new mode starts
        // from its first page instead of continuing the old mode's page count.
        setOnExamClick(new TitleActivity.OnExamItemClick() {
            @Override public void onExamItemClick() {
                showContent();
                mType = "P";
                mPresenter.setCurrentPage(1);
                mPresenter.setHomeworkType(mType);
                helper.autoFreshNoPull();
            }
        });

        // Same reset as the exam item, for mode "T".
        setOnPracClick(new TitleActivity.OnPracItemClick() {
            @Override public void onPracItemClick() {
                showContent();
                mType = "T";
                mPresenter.setHomeworkType(mType);
                mPresenter.setCurrentPage(1);
                helper.autoFreshNoPull();
            }
        });

        // Hands the resolved mode to the presenter, which sends it with each list request.
        mPresenter.setHomeworkType(mType);
    }

    @Override protected void onInitTitle() {
        setLeftBtn(R.drawable.return_left_b);
        // Only "T" and "P" pick a title; any other mode leaves the title as set by the base class.
        if (mType.equals("T")) {
            setHwTitle(true);
        } else if (mType.equals("P")) {
            setHwTitle(false);
        }
    }

    @Override public int getContentView() {
        return R.layout.fragment_prac_history;
    }

    @Override public HomeworkHistoryPresenter initPresenter() {
        if (mPresenter == null) {
            mPresenter = new HomeworkHistoryPresenter(MainApplication.getApplication());
        }
        return mPresenter;
    }

    @Override public void loadDataSuccess() {

    }

    /**
     * Load failures cause no extra change on this screen.
     */
    @Override public void loadDataFail() {

    }

    /**
     * Called by the presenter when a returned page has no records; it stops the refresh indicator
     * and shows the empty-history image and tip.
     */
    @Override public void loadEmptyView() {
        pullRecyclerView.stopRefresh();
        showEmpty(R.drawable.history_empty, getResources().getString(R.string.history_empty_tip),
                false, null);
    }

    /**
     * Returns 0 when the view is not bound; the presenter treats action 1 as a pull from the top
     * and resets to page 1.
     */
    @Override public int getRecyclerAction() {
        return pullRecyclerView != null ? pullRecyclerView.getmCurrentAction() : 0;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because it drives the helper and the list views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventRefresh refresh) {
        Timber.d("homework history list refresh");
        mPresenter.setCurrentPage(1);
        helper.autoFreshNoPull();
    }

    /**
     * Inner class so row binding and taps read the activity's current mType and can start detail
     * activities.
     */
    public class HomeworkHistoryAdapter extends BaseRecyclerAdapter<HomeworkHistoryInfoBean> {
        public HomeworkHistoryAdapter(Context context, int layoutResId,
                List<HomeworkHistoryInfoBean> data) {
            super(context, layoutResId, data);
        }

        @Override protected void convert(BaseViewHolder holder, final HomeworkHistoryInfoBean item) {
            // String.valueOf turns a null name into the text "null" rather than failing.
            holder.setText(R.id.id_type, String.valueOf(item.getTaskRecord().getHomeworkName()));
            final ScoreImage scoreImage = (ScoreImage) holder.getView(R.id.id_score_image);
            holder.setText(R.id.id_time, String.format(getString(R.string.deadline_time),
                    DateUtils.formatDateWithHHMM(item.getCompeteTimeStamp())));
            // Background is first chosen from the score; the grey branches below replace it.
            holder.setImageResource(R.id.item_bac, ScoreParseUtils.getDrawableForRecoredeScore(item.getTaskRecord().getScore()));
            // The month label gets the 月 suffix appended.
            holder.setText(R.id.time_month, item.getMonth() + "月");
            holder.setText(R.id.time_day, item.getDay());

            // Score and completion flag are captured as finals for the click listeners.
            final float score = item.getTaskRecord().getScore();
            final String isComplete = item.getTaskRecord().getIsCompeted();
            // Branch order matters: an incomplete record ("N") is checked first, then a completed
            // record with a negative score (e.g. "Y" with -1 shows the grade text on grey), and
            // only then the mode-specific score display.
            if (item.getTaskRecord().getIsCompeted().equals("N")) {
                scoreImage.setValue(false);
                holder.setImageResource(R.id.item_bac, R.drawable.item_bac_grey);
            } else if (score < 0) {
                scoreImage
                        .setValue(false, "", getResources().getString(R.string.grade));
                holder.setImageResource(R.id.item_bac, R.drawable.item_bac_grey);
            } else if ("P".equals(mType)) {

                // Rounds to one decimal with Locale.US so the separator is a dot that parseFloat
                // accepts; for example 86.27 formats as "86.3" and parses to 86.3f.
                float parseScore = Float.parseFloat(new DecimalFormat(".0",
                        DecimalFormatSymbols.getInstance(Locale.US)).format(score));

                scoreImage.setValueExamPaper(parseScore, getResources().getString(R.string.details),
                        getResources().getString(R.string.score_unit));
            } else if ("T".equals(mType)) {
                // Mode "T" shows the score converted by ScoreParseUtils.getScore instead of the
                // decimal value.
                scoreImage.setValue(ScoreParseUtils.getScore(score),
                        getResources().getString(R.string.details));
            }
            // Opens the exam detail screen for "P" or the homework detail screen for "T", passing
            // the result id, completion flag and name; a completed record with a negative score
            // does not open, while an incomplete one does.
            holder.setOnClickListener(R.id.id_btn, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (score < 0 && "Y".equals(isComplete))
                        return;
                    Intent intent = null;
                    if ("P".equals(mType))
                        intent = new Intent(HomeworkHistoryActivity.this,
                                HomeworkExamDetailActivity.class);
                    else if ("T".equals(mType)) {
                        intent = new Intent(HomeworkHistoryActivity.this,
                                HomeworkDetailActivity.class);
                    }
                    intent.putExtra("homeworkResultId", item.getTaskRecord().getHomeworkResultId());
                    intent.putExtra("isCompeted", item.getTaskRecord().getIsCompeted());
                    intent.putExtra("title",item.getTaskRecord().getHomeworkName());
                    startActivity(intent);
                }
            });
            // The right-hand area behaves exactly like the button above.
            holder.setOnClickListener(R.id.right_layout, new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (score < 0 && "Y".equals(isComplete))
                        return;
                    Intent intent = null;
                    if ("P".equals(mType))
                        intent = new Intent(HomeworkHistoryActivity.this,
                                HomeworkExamDetailActivity.class);
                    else if ("T".equals(mType)) {
                        intent = new Intent(HomeworkHistoryActivity.this,
                                HomeworkDetailActivity.class);
                    }
                    intent.putExtra("homeworkResultId", item.getTaskRecord().getHomeworkResultId());
                    intent.putExtra("isCompeted", item.getTaskRecord().getIsCompeted());
                    intent.putExtra("title",item.getTaskRecord().getHomeworkName());
                    startActivity(intent);
                }
            });
        }
    }
}
