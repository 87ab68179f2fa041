/*
 * Shows one homework result, loaded by the result id passed in the intent. The header shows the
 * score and teacher comment, or the deadline and a completion wave, and the list shows each
 * question type with its score or a redo button. Tapping a finished type opens its detail screen,
 * some after fetching extra data. Tapping an unfinished one moves that type to the front and
 * starts the homework from it. mInfo holds the latest loaded result and mCommentLists backs the
 * list adapter, while mIsCompeted, read once from the intent, picks the header layout.
 */
package com.qualatec.ellearn.ui.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.PicSelectBean;
import com.qualatec.ellearn.model.DoExerciseFromTypeModel;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ListenAfterChooseResultBean;
import com.qualatec.ellearn.net.entity.MainTaskInfo;
import com.qualatec.ellearn.net.entity.PicSelectDetailInfo;
import com.qualatec.ellearn.net.entity.TaskQuestionTypeBean;
import com.qualatec.ellearn.net.entity.TaskResultDetailInfo;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.ranking.RankingListActivity;
import com.qualatec.ellearn.ui.subject.ListeningAfterChoose;
import com.qualatec.ellearn.ui.subject.PicSelectActivity;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.adapter.BaseAdapterHelper;
import com.qualatec.ellearn.view.adapter.QuickAdapter;
import com.qualatec.ellearn.view.listview.XListView;
import com.qualatec.ellearn.view.progress.WaveProgress;
import com.qualatec.ellearn.view.textview.ScoreImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

import timber.log.Timber;

public class HomeworkDetailActivity extends TitleActivity {
    private QuickAdapter<TaskQuestionTypeBean> adapter;
    /**
     * Backing list of the adapter: it is cleared and refilled in place, never reassigned, so the
     * adapter keeps seeing the same list.
     */
    private List<TaskQuestionTypeBean> mCommentLists;
    private Context mContext;
    @Bind(R.id.id_list)
    XListView mList;
    @Bind(R.id.id_text_time1)
    TextView mTime1;
    @Bind(R.id.id_text_time2)
    TextView mTime2;
    @Bind(R.id.id_time_hint1)
    TextView mHint1;
    @Bind(R.id.id_time_hint2)
    TextView mHint2;
    @Bind(R.id.id_WaveProgress)
    WaveProgress mWaveProgress;
    @Bind(R.id.id_img_score)
    TextView mScore;

    @Bind(R.id.teacher_comment)
    TextView mTeacherComment;

    @Bind(R.id.show_result)
    RelativeLayout mShowResult;

    @Bind(R.id.comment)
    LinearLayout mCommentLayout;

    @Bind(R.id.exam_score_layout)
    LinearLayout mExamScoreLayout;
    @Bind(R.id.get_score)
    TextView mTotalScoreTV;
    protected String mHomeworkResultId;
    /**
     * Defaults to true; only an intent extra of exactly "N" switches the screen to the unfinished
     * layout.
     */
    protected boolean mIsCompeted = true;
    protected String mTitleText;

    @Override
    public void onInitData(Bundle savedInstanceState) {
        mContext = this;
        mCommentLists = new ArrayList<>();
        // The result id sent to the server to load the detail.
        mHomeworkResultId = getIntent().getStringExtra("homeworkResultId");

        if (getIntent().getStringExtra("isCompeted").equals("N")) {
            mIsCompeted = false;
        }
        // Gives mInfo a non-null value until the server response replaces it, so the ranking
        // button has an object to pass before loading ends.
        mInfo = new TaskResultDetailInfo();
        mTitleText = getIntent().getStringExtra("title");
        // Starts the load here, but its success callback uses the adapter and the bound views,
        // which must exist by the time the response arrives.
        getNetData(mHomeworkResultId);
    }

    @Override
    protected void onInitTitle() {
        setTitleText(mTitleText);
        setLeftBtn(R.drawable.return_left_b);
        setRightText(R.string.ranking_list);
    }

    /**
     * Counts types marked "Y" and returns the truncated whole percent as text; for example 2 of 3
     * gives 66.67, cast to 66, formatted "66". A null or empty list returns "0%", while a
     * non-empty list returns digits with no percent sign.
     */
    private String getPercentText() {
        String per = "0%";
        if ((mCommentLists != null) && (mCommentLists.size() > 0)) {
            float total = mCommentLists.size();
            float finishedCount = 0;
            for (TaskQuestionTypeBean bean : mCommentLists) {
                if (bean.getIsCompeted().equals("Y")) {
                    finishedCount += 1;
                }
            }
            float percent = (finishedCount / total) * 100;
            per = String.format("%.0f", (float) (int) percent);
        }
        return per;
    }

    /**
     * Same count as getPercentText but returned as a float truncated to a whole number: 1 of 4
     * finished gives 25.0, and a null or empty list gives 0.
     */
    private float getPercent() {
        float value = 0;
        if ((mCommentLists != null) && (mCommentLists.size() > 0)) {
            float total = mCommentLists.size();
            float finishedCount = 0;
            for (TaskQuestionTypeBean bean : mCommentLists) {
                if (bean.getIsCompeted().equals("Y")) {
                    finishedCount += 1;
                }
            }
            value = (int) ((finishedCount / total) * 100);
        }
        return value;
    }

    /**
     * Fills the header from a loaded result. The score uses the custom font, and the comment block
     * is hidden when the comment is null or empty.
     */
    private void setCircleData(TaskResultDetailInfo info) {
        mScore.setTypeface(ScoreParseUtils.getFontTypeFaceOne(this));
        mScore.setText(ScoreParseUtils.getScore(info.getScore()) + "");
        if (TextUtils.isEmpty(info.getComment())) {
            mCommentLayout.setVisibility(View.GONE);
        } else {
            mCommentLayout.setVisibility(View.VISIBLE);
            mTeacherComment.setText(info.getComment());
        }
        // A finished homework shows its finish time and time spent. An unfinished one shows the
        // deadline and estimated minutes, and sets the wave to the completion percent.
        if (mIsCompeted) {
            mHint1.setText(R.string.finish_time);
            mHint2.setText(R.string.do_homework_time);
            mTime1.setText(DateUtils.getAllFormatTime(info.getCompetedTime()));
            mTime2.setText(DateUtils.getFormatSpecificTime(info.getSpendTime()));
        } else {
            mHint1.setText(R.string.deadline);
            mHint2.setText(R.string.scheduled);
            mTime1.setText(DateUtils.getAllFormatTime(info.getExpiryTime()));
            mTime2.setText(DateUtils.getFormatSpecificTimeMinute(info.getEstimatedTime()));
            // The wave value is set only in the unfinished branch, which matches
            // setVisibilityForCompeted showing the wave only in that case.
            mWaveProgress.setValue(getPercent());
        }
    }

    /**
     * Shows either the wave progress or the result block, never both, depending on mIsCompeted.
     */
    private void setVisibilityForCompeted() {
        if (!mIsCompeted) {
            mWaveProgress.setVisibility(View.VISIBLE);
            mShowResult.setVisibility(View.GONE);
        } else {
            mWaveProgress.setVisibility(View.GONE);
            mShowResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInitView() {
        setVisibilityForCompeted();
        mTotalScoreTV.setTypeface(ScoreParseUtils.getFontTypeFace(this));
        // Each row is drawn from a TaskQuestionTypeBean, and the type code picks the label, count
        // suffix and marker color.
        adapter = new QuickAdapter<TaskQuestionTypeBean>(BaseApplication.getContext(), R.layout.item_unit, mCommentLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, TaskQuestionTypeBean item) {
                // The row's background shape is set to white on every bind, before the
                // type-specific branch colors the separate marker shape.
                GradientDrawable drawable = (GradientDrawable) helper.getView(R.id.id_layout_unit).getBackground();
                drawable.setColor(getResources().getColor(R.color.white));
                // A type code matching none of these branches, such as "sbsr", gets no label,
                // count or color set here; only its score view is updated.
                if (item.getType().equals("wordr")) {
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_type1));
                    helper.setText(R.id.id_count, item.getQuestionCount() + getResources().getString(R.string.count_type1));
                    drawable = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
                    drawable.setColor(getResources().getColor(R.color.color_type_1));
                } else if (item.getType().equals("sentencer")) {
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_type2));
                    helper.setText(R.id.id_count, item.getQuestionCount() + getResources().getString(R.string.count_type2));
                    drawable = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
                    drawable.setColor(getResources().getColor(R.color.color_type_2));
                } else if (item.getType().equals("listenwl")) {
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_dictation));
                    helper.setText(R.id.id_count, item.getQuestionCount() + getResources().getString(R.string.count_type3));
                    drawable = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
                    drawable.setColor(getResources().getColor(R.color.color_type_5));
                } else if (item.getType().equals("selectPicl")) {
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_selectpic));
                    helper.setText(R.id.id_count, item.getQuestionCount() + getResources().getString(R.string.count_type3));
                    drawable = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
                    drawable.setColor(getResources().getColor(R.color.color_type_3));
                } else if (item.getType().equals("rolel")) {
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_role));
                    helper.setText(R.id.id_count, item.getQuestionCount() + getResources().getString(R.string.count_type4));
                    drawable = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
                    drawable.setColor(getResources().getColor(R.color.color_type_4));
                } else if (item.getType().equals("listens")) {
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_listen_select));
                    helper.setText(R.id.id_count, item.getQuestionCount() + getResources().getString(R.string.count_type3));
                    drawable = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
                    drawable.setColor(getResources().getColor(R.color.color_type_3));
                }
                setScoreView(helper, item);
            }
        };
        // The list is fixed: pulling to refresh or to load more is switched off, since all rows
        // come from one response.
        mList.setPullLoadEnable(false);
        mList.setPullRefreshEnable(false);
        mList.setAutoLoadEnable(false);
        mList.setAdapter(adapter);
        mList.setHeaderDividersEnabled(false);
        mList.setFooterDividersEnabled(false);
        mList.setVerticalScrollBarEnabled(false);
        mList.setScrollHeight(true);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Timber.d("pos :" + position);
                // List positions are one greater than list indices here, so position 1 reads index
                // 0. mInfo's type list and mCommentLists must therefore keep the same order for
                // the two lookups to match.
                String type = mInfo.getQuestionTypeList().get(position - 1).getType();
                final String homeWorkResultId = mInfo.getHomeworkResultId();
                String homeWorkId = mInfo.getHomeworkId();
                // "Y" opens a detail screen and "N" starts the homework; a type with any other
                // value does nothing on tap.
                if (mCommentLists.get(position - 1).getIsCompeted().equals("Y")) {
                    // Every detail screen gets the type, the result id and fromType "task"; the
                    // listens and selectPicl branches add their fetched data later.
                    Intent intent = new Intent();
                    intent.putExtra("type", type);
                    intent.putExtra("result_id", homeWorkResultId);
                    intent.putExtra("fromType", "task");
                    if (type.equals("rolel")) {
                        intent.setClass(mContext, RoleDetailActivity.class);
                        startActivity(intent);
                    } else if (type.equals("listenwl")) {
                        intent.setClass(mContext, DictationPracDetailsActivity.class);
                        startActivity(intent);
                    } else if (type.equals("sbsr")) {
                        intent.setClass(mContext, FollowReadDetailActivity.class);
                        startActivity(intent);
                    } else if (type.equals("listens")) {
                        // Fetches the listen-and-choose answers first, shows a progress dialog on
                        // subscribe, and opens the screen only after the data arrives, passing it
                        // as a serializable extra.
                        mDetailSubscription = NetManager.getInstance().getListenAfterDetailData(homeWorkResultId, "task").doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mMaterialDialog = DialogHelper.showProgressDialog(mContext, "加载中....");
                            }
                        }).subscribe(new Observer<ListenAfterChooseResultBean>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                mMaterialDialog.dismiss();
                                e.printStackTrace();
                                ToastUtils.show("加载失败");
                            }

                            @Override
                            public void onNext(ListenAfterChooseResultBean listenAfterChooseResultBean) {
                                mMaterialDialog.dismiss();
                                intent.setClass(mContext, ListeningAfterChoose.class);
                                intent.putExtra("isDetails", true);
                                intent.putExtra("Serializables", listenAfterChooseResultBean);
                                startActivity(intent);
                            }
                        });
                    } else if (type.equals("selectPicl")) {
                        // Before opening the picture-select screen, empties the PicSelectBean
                        // table and refills it from the fetched detail, and also passes the
                        // converted detail as an extra.
                        mDetailSubscription = NetManager.getInstance().getPicSelectDetail(homeWorkResultId, "task").doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mMaterialDialog = DialogHelper.showProgressDialog(mContext, "加载中....");
                            }
                        }).subscribe(new Action1<PicSelectDetailInfo>() {
                            @Override
                            public void call(PicSelectDetailInfo picSelectDetailInfo) {
                                mMaterialDialog.dismiss();
                                intent.setClass(mContext, PicSelectActivity.class);
                                intent.putExtra("isDetails", true);
                                DataModel.getInstance().clearDB(PicSelectBean.class);
                                DataModel.getInstance().updateDB(PicSelectBean.makeDetailSubjectBeanList(picSelectDetailInfo), PicSelectBean.class);
                                intent.putExtra("Serializables", (Serializable) PicSelectBean.makeDetailToInfo(picSelectDetailInfo));
                                startActivity(intent);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mMaterialDialog.dismiss();
                                ToastUtils.show("加载失败");
                            }
                        });
                    } else {
                        intent.setClass(mContext, PracDetailsActivity.class);
                        startActivity(intent);
                    }
                } else if (mCommentLists.get(position - 1).getIsCompeted().equals("N")) {
                    MainTaskInfo info = new MainTaskInfo();
                    // swapData reorders mInfo's own list, so the original list is saved here and
                    // put back afterwards. This keeps the position-to-index mapping of later taps
                    // valid, while info keeps the reordered list.
                    List<TaskQuestionTypeBean> originalList = mInfo.getQuestionTypeList();
                    makeResultToMain(info, swapData(position - 1, mInfo));
                    mInfo.setQuestionTypeList(originalList);
                    // The reordered info is saved to preferences, and the homework is then started
                    // from the copy read back from there.
                    PreferencesModel.getInstance().setHomeworkInfo(info);
                    DoExerciseFromTypeModel.getInstance(HomeworkDetailActivity.this).startTodoHomework(PreferencesModel
                            .getInstance().getCurrentHomeworkInfo());
                }
            }
        });
    }

    // Moves the question type at pos to the front, keeping the others in order.
    private TaskResultDetailInfo swapData(int pos, TaskResultDetailInfo info) {
        // The chosen entry goes first and the rest follow in their old order; for [A, B, C] with
        // pos 2 the result is [C, A, B]. The passed info is changed and returned, not copied.
        List<TaskQuestionTypeBean> commenList = new ArrayList<>();
        commenList.add(info.getQuestionTypeList().get(pos));
        for (int i = 0; i < info.getQuestionTypeList().size(); i++) {
            if(i != pos){
                commenList.add(info.getQuestionTypeList().get(i));
            }
        }
        info.setQuestionTypeList(commenList);
        return info;
    }

    private void setScoreView(BaseAdapterHelper helper, TaskQuestionTypeBean item) {
        // Compared case-insensitively here, while the click handler and percent counts use exact
        // matches. An unfinished type shows a redo button, and any other value shows the score
        // image with a details label.
        if (item.getIsCompeted().equalsIgnoreCase("N")) {
            helper.showView(R.id.id_btn);
            helper.hideView(R.id.id_score_image);
            helper.setText(R.id.id_btn, getResources().getString(R.string.redo));
        } else {
            helper.hideView(R.id.id_btn);
            helper.showView(R.id.id_score_image);
            ScoreImage scoreImage = (ScoreImage) helper.getView(R.id.id_score_image);
            scoreImage.setValue(ScoreParseUtils.getScore(item.getScore()), getResources().getString(R.string.details));
        }
    }

    /**
     * Shared by the initial load and the detail fetches; each request assigns it in doOnSubscribe
     * and dismisses it in its callbacks.
     */
    private MaterialDialog mMaterialDialog;

    /**
     * Holds only the most recently started request, since each item fetch overwrites it, so
     * onDestroy cancels just that one.
     */
    private Subscription mDetailSubscription;

    private void getNetData(String homeworkResultId) {
        mDetailSubscription = NetManager.getInstance().getTaskResultDetail(homeworkResultId).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                mMaterialDialog = DialogHelper.showProgressDialog(HomeworkDetailActivity.this, "加载中....");
            }
        }).subscribe(new Action1<TaskResultDetailInfo>() {
            @Override
            public void call(TaskResultDetailInfo taskResultInfo) {
                mMaterialDialog.dismiss();
                showContent();
                // The list is refilled and the adapter notified before mInfo is replaced, so the
                // rows and mInfo hold the same order.
                mCommentLists.clear();
                mCommentLists.addAll(taskResultInfo.getQuestionTypeList());
                adapter.notifyDataSetChanged();
                mInfo = taskResultInfo;
                setCircleData(taskResultInfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mMaterialDialog.dismiss();
                // On failure the empty view is shown, and mCommentLists and mInfo keep their
                // previous contents.
                showEmpty();
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_homework_detail;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    /**
     * Copies the scheduling and identity fields into the task object. The question type list is
     * shared by reference, not copied, and the score and comment are not carried over.
     */
    private void makeResultToMain(MainTaskInfo info, TaskResultDetailInfo resultInfo) {
        info.setEstimatedTime(resultInfo.getEstimatedTime());
        info.setExpiryTime(resultInfo.getExpiryTime());
        info.setHomeworkId(resultInfo.getHomeworkId());
        info.setHomeworkName(resultInfo.getHomeworkName());
        info.setHomeworkResultId(resultInfo.getHomeworkResultId());
        info.setQuestionTypeList(resultInfo.getQuestionTypeList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a load still in progress so its callbacks do not touch the views or dialog after
        // destruction.
        if (mDetailSubscription != null && !mDetailSubscription.isUnsubscribed()) {
            mDetailSubscription.unsubscribe();
        }
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
            mMaterialDialog.dismiss();
        }
        // Clears the static activity field on DoExerciseFromTypeModel, which startTodoHomework's
        // model instance was obtained with, by passing this activity to getInstance.
        if (DoExerciseFromTypeModel.mActivity != null) {
            DoExerciseFromTypeModel.mActivity = null;
        }
        // Unregisters only when registered, so the call is skipped for a screen that never
        // subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Latest loaded result. It starts as an empty object and is replaced on each successful load;
     * it is also mutated briefly by swapData during a tap.
     */
    TaskResultDetailInfo mInfo;

    @Override
    public void onRightClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, RankingListActivity.class);
        intent.putExtra("TaskResultDetailInfo", mInfo);
        startActivity(intent);
        super.onRightClick(view);
    }
}
