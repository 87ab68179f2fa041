/*
 * Shows the current homework on a tab page and lets the learner open its finished parts or start
 * its unfinished ones. When the page becomes visible, when a homework is picked from the title-bar
 * popup, or when a matching sticky close event arrives, getNetData fetches the task info and
 * onNext branches on the homework type. Type "T" fills a list of question types whose taps open
 * result screens or start that type. Type "P" fills a list of exam sections and a bottom bar whose
 * buttons go through ExamSummaryPresenter, which calls back through the ExamSummaryContract.View
 * methods for download progress, download failure, download end and exam start. mCurrentResultId
 * and mHomeworkType are shared state: every load reads them and then rewrites them.
 */
package com.qualatec.ellearn.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.EllearnTitleFragment;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.ExamPaperContentBean;
import com.qualatec.ellearn.data.bean.PicSelectBean;
import com.qualatec.ellearn.event.EventCloseActivity;
import com.qualatec.ellearn.event.EventDismissPop;
import com.qualatec.ellearn.event.EventHomeworkInfo;
import com.qualatec.ellearn.model.DoExerciseFromTypeModel;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ExamSummaryInfo;
import com.qualatec.ellearn.net.entity.ListenAfterChooseResultBean;
import com.qualatec.ellearn.net.entity.MainTaskInfo;
import com.qualatec.ellearn.net.entity.PicSelectDetailInfo;
import com.qualatec.ellearn.net.entity.TaskQuestionTypeBean;
import com.qualatec.ellearn.ui.history.DictationPracDetailsActivity;
import com.qualatec.ellearn.ui.history.HomeworkHistoryActivity;
import com.qualatec.ellearn.ui.history.PracDetailsActivity;
import com.qualatec.ellearn.ui.history.RoleDetailActivity;
import com.qualatec.ellearn.ui.mockExam.ExamSummaryContract;
import com.qualatec.ellearn.ui.mockExam.ExamSummaryPresenter;
import com.qualatec.ellearn.ui.mockExam.TakeExamActivity;
import com.qualatec.ellearn.ui.subject.ListeningAfterChoose;
import com.qualatec.ellearn.ui.subject.PicSelectActivity;
import com.qualatec.ellearn.utils.PopMenuUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.utils.UIUtils;
import com.qualatec.ellearn.view.StatefulFrameLayout;
import com.qualatec.ellearn.view.adapter.BaseAdapterHelper;
import com.qualatec.ellearn.view.adapter.QuickAdapter;
import com.qualatec.ellearn.view.listview.XListView;
import com.qualatec.ellearn.view.progress.DownloadLinearProgress;
import com.qualatec.ellearn.view.textview.ScoreImage;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.functions.Action0;
import rx.functions.Action1;

import timber.log.Timber;

public class HomeWorkFragment extends EllearnTitleFragment implements ExamSummaryContract.View,
        DialogInterface.OnCancelListener {

    @Bind(R.id.id_list)
    XListView mList;
    /**
     * Adapter for "T" homework over mCommentLists. Each initSyncHomeworkView call builds a new
     * one.
     */
    private QuickAdapter<TaskQuestionTypeBean> adapter;

    /**
     * One progress dialog, created on the first showProgressDialog call and reused after that.
     */
    private MaterialDialog mMaterialDialog;

    @Bind(R.id.id_text_title)
    TextView mTitle;
    @Bind(R.id.id_text_deadline_time)
    TextView mDeadline;
    @Bind(R.id.id_text_scheduled_time)
    TextView mScheduled;

    @Bind(R.id.id_btn_start)
    Button mStartWork;
    @Bind(R.id.id_btn_left)
    Button mResetStart;
    @Bind(R.id.id_btn_right)
    Button mContinueStart;
    @Bind(R.id.id_layout_bottom)
    LinearLayout mBottomLayout;
    @Bind(R.id.id_btn_download)
    Button mDownLoad;
    @Bind(R.id.id_download_progress)
    DownloadLinearProgress mDownLoadProgress;
    @Bind(R.id.id_layout_continue)
    LinearLayout mContinueLayout;
    /**
     * Holds the popup opened most recently by showHomeworkPopupMenu. It is null until the first
     * popup is opened.
     */
    SelectHomeworkPopup mPopupMenuView;
    @Bind(R.id.viewStub)
    View mViewStub; // 与mBottomLayout交替显示

    /**
     * Latest task info. onInitData sets it to an empty MainTaskInfo, and each successful load
     * replaces it. swapData reorders its question-type list when an unfinished type is started.
     */
    MainTaskInfo mCurrentInfo;
    /**
     * Exam content built by examHomeWorkLoad and passed, together with mInfo, to the presenter.
     */
    ExamPaperContentBean mBean;
    ExamSummaryInfo mInfo;
    /**
     * Backing list of the "T" adapter. It is cleared and refilled from each response instead of
     * being replaced.
     */
    private List<TaskQuestionTypeBean> mCommentLists;
    /**
     * Created only once and kept across loads. It wraps mBigQuestionLists, which is refilled in
     * place.
     */
    private QuickAdapter<ExamSummaryInfo.BigQuestionListBean> mExamAdapter;
    private ExamSummaryPresenter mExamSummaryPresenter;
    /**
     * Passed as the id to getMainTaskInfo. It is cleared when its homework is done or when the
     * close event arrives; otherwise each response sets it.
     */
    private String mCurrentResultId = "";
    private String mHomeworkType = "";  //区分作业类型 T 传统作业， 本界面只接 T P
    private Random mRand = new Random();
    /**
     * Despite the array names, entries are chosen by list position, not at random: convert uses
     * position % 3 for backgrounds and position % 5 for colours.
     */
    int[] randomBg = new int[]{R.drawable.bg_exam_item_1, R.drawable.bg_exam_item_2, R.drawable.bg_exam_item_3};
    int[] randomColor = new int[]{R.color.color_type_1, R.color.color_type_2, R.color.color_type_3, R.color.color_type_4, R.color.color_type_5};
    private List<ExamSummaryInfo.BigQuestionListBean> mBigQuestionLists = new ArrayList<>();
    /**
     * Number of leading finished sections, computed by getCurrentDoCount just before the exam
     * activity starts.
     */
    private int currentDo = 0;
    /**
     * True only when the continue button started the exam. In that case startTakeExam adds
     * currentDo to the intent.
     */
    private boolean bRetakeExam = false;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home_work, null);
    }

    @Override
    public void onInitTitle() {
        // The left title text opens the homework popup in onLeftClick. The right title text opens
        // the history screen in onRightClick.
        setLeftText(R.string.homework1);
        setRightText(R.string.record);
    }

    @Override
    protected void initEmptyView(StatefulFrameLayout stateFrameLayout) {
        stateFrameLayout.setEmptyViewResource(R.layout.homework_empty_layout);
        stateFrameLayout.setShowEmptyBtn(true);
        stateFrameLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // The empty view appears when a load fails (showEmpty in onError). Its button switches
        // MainActivity to page 0.
        stateFrameLayout.setOnEmptyBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).setCurrentPageIndex(0);
            }
        });
    }

    @Override
    public void onInitView() {
    }

    @Override
    public void onInitData(Bundle b) {
        // Both start out non-null, so the adapter and the item click handler have something to
        // read before the first load returns.
        mCommentLists = new ArrayList<>();
        mCurrentInfo = new MainTaskInfo();
    }

    private void initSyncHomeworkView() {
        // Builds a new adapter on every call. In each row, the type code chooses the label, the
        // count suffix and the colour of the side stripe; only the six codes below set them.
        adapter = new QuickAdapter<TaskQuestionTypeBean>(BaseApplication.getContext(), R.layout.item_unit, mCommentLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, TaskQuestionTypeBean item) {
                // The background is cast to GradientDrawable, so these layout views need shape
                // drawables. The row is reset to white before the stripe gets its type colour.
                GradientDrawable gradientDrawable = (GradientDrawable) helper.getView(R.id.id_layout_unit).getBackground();
                gradientDrawable.setColor(getResources().getColor(R.color.white));
                // getType must be non-null, because equals is called on it.
                if (item.getType().equals("wordr")) {
                    //（单词与发音）
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_type1));
                    // The count is the number followed directly by the suffix string, for example
                    // 12 and the suffix give "12" plus that suffix.
                    helper.setText(R.id.id_count, item.getQuestionCount() + getResources().getString(R.string.count_type1));
                    gradientDrawable = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
                    gradientDrawable.setColor(getResources().getColor(R.color.color_type_1));

                } else if (item.getType().equals("sentencer")) {
                    //（对话与写作）
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_type2));
                    helper.setText(R.id.id_count, item.getQuestionCount() + getResources().getString(R.string.count_type2));
                    gradientDrawable = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
                    gradientDrawable.setColor(getResources().getColor(R.color.color_type_2));

                } else if (item.getType().equals("listenwl")) {
                    //（词句与听写）
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_dictation));
                    helper.setText(R.id.id_count, item.getQuestionCount() + getResources().getString(R.string.count_type3));
                    gradientDrawable = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
                    gradientDrawable.setColor(getResources().getColor(R.color.color_type_5));

                } else if (item.getType().equals("selectPicl")) {
                    //（看图与选择）
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_selectpic));
                    helper.setText(R.id.id_count, item.getQuestionCount() + getResources().getString(R.string.count_type3));
                    gradientDrawable = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
                    gradientDrawable.setColor(getResources().getColor(R.color.color_type_3));

                } else if (item.getType().equals("rolel")) {
                    //（情景与对话）
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_role));
                    helper.setText(R.id.id_count, item.getQuestionCount() + getResources().getString(R.string.count_type4));
                    gradientDrawable = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
                    gradientDrawable.setColor(getResources().getColor(R.color.color_type_4));

                } else if (item.getType().equals("listens")) {
                    helper.setText(R.id.id_type, getResources().getString(R.string.unit_listen_select));
                    helper.setText(R.id.id_count, item.getQuestionCount() + getResources().getString(R.string.count_type3));
                    gradientDrawable = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
                    gradientDrawable.setColor(getResources().getColor(R.color.color_type_3));
                }

                // Runs for every row after the type branch, so the score or the undo button is
                // always updated.
                setScoreView(helper, item);
            }
        };

        // Paging and pull-to-refresh are turned off, so the list shows only the fetched rows.
        mList.setPullLoadEnable(false);
        mList.setPullRefreshEnable(false);
        mList.setAutoLoadEnable(false);
        mList.setAdapter(adapter);

        mList.setHeaderDividersEnabled(false);
        mList.setFooterDividersEnabled(false);
        mList.setVerticalScrollBarEnabled(false);
        mList.setSelector(R.drawable.selector_list_item_bg);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Timber.d("pos :" + position);
                // List positions are one ahead of the data index, because a header row sits at
                // position 0. Row position 1 therefore reads index 0 of both lists.
                String type = mCurrentInfo.getQuestionTypeList().get(position - 1).getType();
                String result_id = mCurrentInfo.getHomeworkResultId();
                // "Y" opens the read-only result screen for that type, "N" starts the type, and
                // any other value does nothing. getIsCompeted must be non-null.
                if (mCommentLists.get(position - 1).getIsCompeted().equals("Y")) {
                    //已完成
                    Intent intent = new Intent();
                    // These extras are shared by every result screen; the branches below only
                    // choose the target class.
                    intent.putExtra("type", type);
                    intent.putExtra("result_id", result_id);
                    intent.putExtra("fromType", "task");

                    if (type.equals("rolel")) {
                        //情景对话
                        intent.setClass(mContext, RoleDetailActivity.class);
                        startActivity(intent);

                    } else if (type.equals("listenwl")) {
                        //词句与听写
                        intent.setClass(mContext, DictationPracDetailsActivity.class);
                        startActivity(intent);

                    } else if (type.equals("listens")) {
                        //听后选择
                        NetManager.getInstance().getListenAfterDetailData(result_id, "task")
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        showProgressDialog(R.string.loading);
                                    }
                                })
                                .subscribe(new Observer<ListenAfterChooseResultBean>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        dismissProgressDialog();
                                        e.printStackTrace();
                                        ToastUtils.show("加载失败");
                                    }

                                    @Override
                                    public void onNext(ListenAfterChooseResultBean listenAfterChooseResultBean) {
                                        dismissProgressDialog();
                                        // The fetched result travels as a Serializable extra, with
                                        // isDetails marking read-only mode.
                                        intent.setClass(mContext, ListeningAfterChoose.class);
                                        intent.putExtra("isDetails", true);
                                        intent.putExtra("Serializables", listenAfterChooseResultBean);
                                        startActivity(intent);
                                    }
                                });
                    } else if (type.equals("selectPicl")) {
                        //看图选择
                        NetManager.getInstance().getPicSelectDetail(result_id, "task")
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        showProgressDialog(R.string.loading);
                                    }
                                })
                                .subscribe(new Action1<PicSelectDetailInfo>() {
                                    @Override
                                    public void call(PicSelectDetailInfo picSelectDetailInfo) {
                                        dismissProgressDialog();
                                        intent.setClass(mContext, PicSelectActivity.class);
                                        intent.putExtra("isDetails", true);
                                        // The local PicSelectBean table is emptied before this
                                        // result is written, so only this result's rows are left
                                        // for PicSelectActivity.
                                        DataModel.getInstance().clearDB(PicSelectBean.class);
                                        DataModel.getInstance().updateDB(PicSelectBean.makeDetailSubjectBeanList(picSelectDetailInfo), PicSelectBean.class);
                                        intent.putExtra("Serializables", (Serializable) PicSelectBean.makeDetailToInfo(picSelectDetailInfo));
                                        startActivity(intent);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        dismissProgressDialog();
                                        ToastUtils.show("加载失败");
                                    }
                                });
                    } else {
                        //默认为单词发音和句子对话
                        intent.setClass(mContext, PracDetailsActivity.class);
                        startActivity(intent);
                    }

                } else if (mCommentLists.get(position - 1).getIsCompeted().equals("N")) {
                    //未完成
                    mCurrentInfo = swapData(position - 1, mCurrentInfo);
                    PreferencesModel.getInstance().setHomeworkInfo(mCurrentInfo);
                    DoExerciseFromTypeModel.getInstance(getActivity()).startTodoHomework(PreferencesModel.getInstance().getCurrentHomeworkInfo());
                }
            }
        });
    }

    /**
     * 将选中的题型放在第一位
     *
     * @param position
     * @param mCurrentInfo
     */
    private MainTaskInfo swapData(int position, MainTaskInfo mCurrentInfo) {

        // Builds a new list with the chosen entry first and the others in their original order.
        // For example, [a,b,c] with position 2 gives [c,a,b]. The passed object gets the new list
        // and is returned.
        List<TaskQuestionTypeBean> commenList = new ArrayList<>();
        commenList.add(mCurrentInfo.getQuestionTypeList().get(position));
        for (int i = 0; i < mCurrentInfo.getQuestionTypeList().size(); i++) {
            if (i != position) {
                commenList.add(mCurrentInfo.getQuestionTypeList().get(i));
            }
        }
        mCurrentInfo.setQuestionTypeList(commenList);
        return mCurrentInfo;
    }

    @Override
    public BasePresenter initPresenter() {
        // Creates the presenter lazily; later calls return the same instance.
        if (mExamSummaryPresenter == null) {
            mExamSummaryPresenter = new ExamSummaryPresenter(getContext());
        }
        return mExamSummaryPresenter;
    }

    private void setScoreView(BaseAdapterHelper helper, TaskQuestionTypeBean item) {
        // equalsIgnoreCase also treats "n" as unfinished. Any other value, not only "Y", shows the
        // score image with a details label.
        if (item.getIsCompeted().equalsIgnoreCase("N")) {
            helper.showView(R.id.id_btn);
            helper.hideView(R.id.id_score_image);
            helper.setText(R.id.id_btn, getResources().getString(R.string.undo));
        } else {
            helper.hideView(R.id.id_btn);
            helper.showView(R.id.id_score_image);
            ScoreImage tv = (ScoreImage) helper.getView(R.id.id_score_image);
            tv.setValue(ScoreParseUtils.getScore(item.getScore()), getResources().getString(R.string.details));
        }
    }

    private void setViewData(MainTaskInfo info) {
        mTitle.setText(info.getHomeworkName());
        // The deadline is built from the expiry time twice: a date with weekday, a space, then
        // hours and minutes.
        mDeadline.setText(DateUtils.getDateformatWeek(info.getExpiryTime()) + " " + DateUtils.formatDateWithHHMM(info.getExpiryTime()));
        mScheduled.setText(DateUtils.getFormatSpecificTimeMinute(info.getEstimatedTime()));
    }


    private void getCurrentDoCount() {
        // Counts finished sections from the start and stops at the first unfinished one. For
        // example, Y,Y,N,Y gives 2. An empty list gives 0.
        currentDo = 0;
        for (ExamSummaryInfo.BigQuestionListBean bean : mBigQuestionLists) {
            if (bean.getFinished().equals("Y")) {
                ++currentDo;
            } else {
                break;
            }
        }
    }

    private void getNetData(String id) {
        // The dialog appears on subscribe and is dismissed in onNext or onError, so every outcome
        // closes it.
        NetManager.getInstance().getMainTaskInfo(id, mHomeworkType).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showProgressDialog(R.string.loading);
            }
        }).subscribe(new BaseObserver<MainTaskInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(MainTaskInfo mainTaskInfo) {
                // mCurrentInfo is replaced before the type branch, so the click handlers and the
                // download button use this response.
                mCurrentInfo = mainTaskInfo;
                dismissProgressDialog();
                showContent();
                setViewData(mainTaskInfo);
                mCurrentResultId = mainTaskInfo.getHomeworkResultId();
                mHomeworkType = mainTaskInfo.getHomeworkType();
                // Only "T" and "P" fill the list. An empty or unknown type updates only the title,
                // deadline and estimated time.
                if (!TextUtils.isEmpty(mHomeworkType)) {
                    if ("T".equals(mHomeworkType)) {
                        syncHomeWorkLoad(mainTaskInfo);
                    } else if ("P".equals(mHomeworkType)) {
                        examHomeWorkLoad(mainTaskInfo);
                    }
                }
            }

            @Override
            protected void onError(ResponseFail ex) {
                dismissProgressDialog();
                // A failed load switches to the empty view set up in initEmptyView.
                showEmpty();
            }
        });
    }

    private void examHomeWorkLoad(MainTaskInfo mainTaskInfo) {
        // Refilled in place because mExamAdapter keeps the reference it was given when it was
        // created.
        mBigQuestionLists.clear();
        mBigQuestionLists.addAll(mainTaskInfo.getBigQuestionList());
        mInfo = new ExamSummaryInfo();
        mInfo.setEstimatedTime(mainTaskInfo.getEstimatedTime());
        mInfo.setPaperId(mainTaskInfo.getPaperId());
        mInfo.setPaperName(mainTaskInfo.getPaperName());
        // The total score is parsed only when present. A non-numeric string makes parseFloat throw
        // NumberFormatException.
        if(mainTaskInfo.getTotalScore() != null) {
            mInfo.setTotalScore(Float.parseFloat(mainTaskInfo.getTotalScore()));
        }
        mInfo.setBigQuestionList(mainTaskInfo.getBigQuestionList());

        mBean = new ExamPaperContentBean();
        mBean.setPaperId(mainTaskInfo.getPaperId());
        mBean.setTaskResultId(mainTaskInfo.getHomeworkResultId());
        mBean.setPaperName(mainTaskInfo.getPaperName());
        if(mainTaskInfo.getTotalScore() != null) {
            mBean.setTotalScore(Float.parseFloat(mainTaskInfo.getTotalScore()));
        }
        // The presenter gets mInfo and mBean before loadExamDataAndCheckRes reads the paper id
        // below.
        mExamSummaryPresenter.initExamSummaryPreData(mInfo, mBean);

        if (mExamAdapter == null) {
            mExamAdapter = new QuickAdapter<ExamSummaryInfo.BigQuestionListBean>(BaseApplication.getContext(), R.layout.item_exam_summary, mBigQuestionLists) {
                @Override
                protected void convert(BaseAdapterHelper helper, ExamSummaryInfo.BigQuestionListBean item) {
                    //按位置循环显示每项样式
                    int iRandomColor = helper.getPosition() % 5;
                    int iRandomBg = helper.getPosition() % 3;
                    GradientDrawable gradientDrawable = (GradientDrawable) helper.getView(R.id.id_layout_unit).getBackground();
                    gradientDrawable.setColor(getResources().getColor(R.color.color_fa));
                    // The resource that is chosen is stored as the view's tag. Once a view has a
                    // tag, that stored value is used and nothing is recomputed from the position.
                    Integer tagColor = (Integer) helper.getView(R.id.id_type_color).getTag();
                    Integer tagBg = (Integer) helper.getView(R.id.id_img_bg).getTag();
                    if (tagColor != null) {
                        gradientDrawable = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
                        gradientDrawable.setColor(getResources().getColor(tagColor));
                    } else {
                        gradientDrawable = (GradientDrawable) helper.getView(R.id.id_type_color).getBackground();
                        gradientDrawable.setColor(getResources().getColor(randomColor[iRandomColor]));
                        helper.setTag(R.id.id_type_color, (Integer) randomColor[iRandomColor]);
                    }

                    if (tagBg != null) {
                        helper.setBackgroundRes(R.id.id_img_bg, (int) tagBg);
                    } else {
                        helper.setBackgroundRes(R.id.id_img_bg, (int) randomBg[iRandomBg]);
                        helper.setTag(R.id.id_img_bg, (Integer) randomBg[iRandomBg]);
                    }
                    if (item.getFinished().equals("Y")) {
                        helper.setVisible(R.id.id_text_done, View.VISIBLE);
                    } else {
                        helper.setVisible(R.id.id_text_done, View.GONE);
                    }

                    helper.setText(R.id.id_text_type, item.getBigQuestionName());
                    helper.setText(R.id.id_text_num, item.getQuestionCount() + getResources().getString(R.string.count_type5));
                    // The pattern keeps at most one decimal and drops a trailing zero. For
                    // example, 20.0 shows "20" and 12.5 shows "12.5".
                    DecimalFormat df = new DecimalFormat("###.#");
                    helper.setText(R.id.id_text_state, "(共" + df.format(item.getBigQuestionTotalScore()) + "分)");
                }
            };
        }

        mList.setPullLoadEnable(false);
        mList.setPullRefreshEnable(false);
        mList.setAutoLoadEnable(false);
        mList.setAdapter(mExamAdapter);

        mList.setHeaderDividersEnabled(false);
        mList.setFooterDividersEnabled(false);
        mList.setVerticalScrollBarEnabled(false);
        mList.setScrollHeight(true);
        mList.setFocusable(false);
        // An empty listener replaces the one set for "T" homework, so taps on exam rows do
        // nothing.
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        mExamAdapter.notifyDataSetChanged();

        // The presenter's resource check and the task's done flag together decide which bottom
        // control is shown.
        showBottomBtn(mExamSummaryPresenter.loadExamDataAndCheckRes(mInfo.getPaperId()), mainTaskInfo.getDone());
        // The listeners are reattached on every load. Each reads mCurrentResultId only when
        // clicked, so it uses the id from the latest load.
        mStartWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bRetakeExam is set before the presenter is called, because startTakeExam reads
                // it when the exam launches.
                bRetakeExam = false;
                mExamSummaryPresenter.startHomeworkExam(mCurrentResultId);
            }
        });
        mResetStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bRetakeExam = false;
                mExamSummaryPresenter.retakeExamAlert(mCurrentResultId);
            }
        });
        mContinueStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue sets the flag, so startTakeExam passes the count of finished sections.
                bRetakeExam = true;
                mExamSummaryPresenter.startHomeworkExam(mCurrentResultId);
            }
        });
    }

    @OnClick(R.id.id_btn_download)
    public void clickDownloadExamRes(View view) {
        // Uses the paper id from the last loaded task info.
        mExamSummaryPresenter.downloadExamRes(mCurrentInfo.getPaperId());
    }

    private void syncHomeWorkLoad(MainTaskInfo mainTaskInfo) {
        // For "T" homework the bottom bar is hidden and the stub shown. showBottomState reverses
        // this for exam homework.
        mBottomLayout.setVisibility(View.GONE);
        mViewStub.setVisibility(View.VISIBLE);
        mCommentLists.clear();
        mCommentLists.addAll(mainTaskInfo.getQuestionTypeList());
        initSyncHomeworkView();
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // Reloads every time the page becomes visible. If the current homework is finished, its id
        // is cleared first, so the request is sent with an empty id.
        if (isVisibleToUser) {
            if (DoExerciseFromTypeModel.getInstance(getActivity()).isDoneHomeWork(mCurrentResultId)) {
                mCurrentResultId = ""; //作业已完成则重置
            }
            getNetData(mCurrentResultId);
        }
        super.onVisibilityChangedToUser(isVisibleToUser, invokeInResumeOrPause);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onLeftClick(View v) {
        // isShowPop comes from the base class. When it is set, a new popup opens with an item
        // listener that does nothing; otherwise any open popup is closed.
        if (isShowPop) {
            showHomeworkPopupMenu(v, getActivity(), new PopMenuUtils.PopupMenuOnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }
            });
        } else {
            dismissHomeworkPopupMenu();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventHomeworkInfo event) {
        // The picked homework's type and result id replace the current ones before the reload, so
        // the request fetches that homework.
        if (!Check.isNull(event.info)) {
            mHomeworkType = event.info.getInfo().getHomeworkType();
            mCurrentResultId = event.info.getHomeworkResultId();
            dismissHomeworkPopupMenu();
            setPopSelect(false);
            getNetData(mCurrentResultId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventDismissPop event) {
        // Closes the popup, clears the title selection and switches MainActivity to page 0.
        if (event.getDismiss()) {
            dismissHomeworkPopupMenu();
            setPopSelect(false);
            ((MainActivity) getActivity()).setCurrentPageIndex(0);
        }
    }

    private void dismissHomeworkPopupMenu() {
        if (mPopupMenuView != null) {
            mPopupMenuView.dismissPopupWindow();
        }
    }

    public void showHomeworkPopupMenu(View mAnchorView, Activity mActivity, final PopMenuUtils.PopupMenuOnItemClickListener listener) {
        // A new popup is built on every call with the current result id, and it overwrites the
        // previous reference.
        mPopupMenuView = new SelectHomeworkPopup(getActivity(), mCurrentResultId);
        mPopupMenuView.setPopupWindow(mAnchorView);
        mPopupMenuView.setOnItemClickListener(new SelectHomeworkPopup.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                listener.onItemClick(view, position);
            }

        });
        // The back key only closes the popup while it is open; other keys pass through.
        mPopupMenuView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissHomeworkPopupMenu();
                    return true;
                }
                return false;
            }
        });
        // However the popup closes, the title selection is cleared.
        mPopupMenuView.setDismissListener(new SelectHomeworkPopup.OnDismissListener() {
            @Override
            public void onDismiss() {
                setPopSelect(false);
            }
        });
        mPopupMenuView.showPopupMenu();

    }

    @Override
    public void onRightClick(View v) {
        Intent intent = new Intent(getActivity(), HomeworkHistoryActivity.class);
        startActivity(intent);
    }

    ////////////////////////////////////////////////////////////////// EventBus //////////////////////////////////////////////////////////////////////

    @Override
    public boolean hasEventBus() {
        // Declares that this fragment takes part in EventBus delivery for the @Subscribe handlers
        // below.
        return true;
    }

    /**
     * Request code for TakeExamActivity. onActivityResult only forwards to the superclass.
     */
    private final int EXAM_BACK_CODE = 1226;

    @Override
    public void startTakeExam() {
        // currentDo is recounted from the sections of the last load, but it is sent only when
        // continuing.
        getCurrentDoCount();
        Intent intent = new Intent(getContext(), TakeExamActivity.class);
        intent.putExtra("Serializables", mExamSummaryPresenter.getExamInfo());
        if (bRetakeExam) {
            intent.putExtra("currentDo", currentDo);
        }
        intent.putExtra("type", mHomeworkType);
        startActivityForResult(intent, EXAM_BACK_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCloseActivity a) {
        // Only this activity type code is handled. The sticky event is removed first so it is not
        // delivered again later. The ids are cleared so the reload sends empty ones, and then the
        // history screen opens with type "P".
        if (a.getActivityType() == 2018531) {
            EventBus.getDefault().removeStickyEvent(a);
            Timber.d("refresh");
            mHomeworkType = "";
            mCurrentResultId = "";
            getNetData(mCurrentResultId);
            dismissProgressDialog();
            Intent intent = new Intent(getActivity(), HomeworkHistoryActivity.class);
            intent.putExtra("type", "P");
            startActivity(intent);
        }
    }

    @Override
    public void updateProgress() {
        // Moves progress up by one unit: the value is set immediately and the drawing is posted.
        // For example, 4 becomes 5, and setProgress(5) runs later through UIUtils.post.
        final float count = mDownLoadProgress.getmValue();
        mDownLoadProgress.setmValue(count + 1);
        Runnable r2 = new Runnable() {
            @Override
            public void run() {
                mDownLoadProgress.setProgress(count + 1);
            }
        };
        UIUtils.post(r2);
    }

    @Override
    public void updateProgress(int progress, int max) {
        // Switches the bar to the downloading state. A progress of 0 clears the canvas first, so a
        // new download starts from an empty bar.
        showBottomState(3);
        if (progress == 0) {
            mDownLoadProgress.cleanCanvas();
        }
        mDownLoadProgress.setmMaxValue(max);
        mDownLoadProgress.setmValue(progress);
        mDownLoadProgress.setProgress(progress);
    }

    @Override
    public void endDownload() {
        // Reloaded, so the buttons follow the server's progress (continue after a download, start after a retake).
        getNetData(mCurrentResultId);
    }

    private void showBottomState(int state) {
        // Every bottom control is hidden and the bar made visible, then the state shows one
        // control. A state outside 0 to 3 leaves the bar visible but empty.
        mContinueLayout.setVisibility(View.GONE);
        mStartWork.setVisibility(View.GONE);
        mDownLoad.setVisibility(View.GONE);
        mDownLoadProgress.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.VISIBLE);
        mViewStub.setVisibility(View.GONE);
        switch (state) {
            /**
             * 0 未开始 未下载，下载完成
             * 1 已完成
             * 2 未下载
             * 3 下载中
             */
            case 0:
                mStartWork.setVisibility(View.VISIBLE);
                break;
            case 1:
                mContinueLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                mDownLoad.setVisibility(View.VISIBLE);
                break;
            case 3:
                mDownLoadProgress.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void downloadFail() {
        // Brings back the download button so the download can be started again.
        showBottomState(2);
    }

    private void showBottomBtn(boolean hasRes, String isDone) {
        // The switch on a String throws NullPointerException when isDone is null. Values other
        // than "N" and "Y" leave the bar unchanged.
        if (!hasRes) {  //没有资源包
            showBottomState(2);
        } else {
            switch (isDone) {
                case "N":
                    showBottomState(0);
                    break;
                case "Y":
                    showBottomState(1);
                    break;
            }
        }
    }

    @Override
    public void showProgressDialog(int summersaultLoadanswer) {
        // The first call creates the dialog with this fragment as its cancel listener. Later calls
        // reuse it, update its text, show it again, and reattach the listener that
        // dismissProgressDialog removes.
        if (mMaterialDialog == null) {
            mMaterialDialog = DialogHelper.showProgressDialog(getActivity(), summersaultLoadanswer, this);
            // A tap outside cancels the dialog, which leads to onCancel.
            mMaterialDialog.setCanceledOnTouchOutside(true);

        } else {
            mMaterialDialog.setContent(summersaultLoadanswer);
            if (!mMaterialDialog.isShowing()) {
                mMaterialDialog.show();
            }
            mMaterialDialog.setOnCancelListener(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Any cancel, including a tap outside, asks the presenter to stop loading the exam.
        mExamSummaryPresenter.cancelLoadExam();
    }

    @Override
    public void dismissProgressDialog() {
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
            // The listener is removed after dismissing; the next showProgressDialog call puts it
            // back.
            mMaterialDialog.setOnCancelListener(null);
        }
    }
}
