/*
 * Reuses the picture-select exercise screen for redoing wrong questions, in one of two modes
 * chosen by the "wrong_topic_type" extra. "wrong_topic_list" shows a redo button.
 * "wrong_topic_list_state" shows a result header, either all correct or a count still wrong, with
 * finish and continue buttons. Redo fetches questions for the stored ids and source type, saves
 * them to the database, downloads their audio and restarts this activity with them. Submit scores
 * each answer locally, posts the results, saves or clears the still-wrong list in preferences and
 * restarts in result mode; mRequestSub lets a cancelled dialog or onDestroy stop the pending
 * request.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.PicSelectBean;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.PicSelectDetailInfo;
import com.qualatec.ellearn.net.entity.PicSelectInfo;
import com.qualatec.ellearn.net.entity.WrongTopicPostInfo;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicCommitBean;
import com.qualatec.ellearn.ui.subject.PicSelectActivity;
import com.qualatec.ellearn.utils.DownLoadUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class WTPicSelectActivity extends PicSelectActivity implements DialogInterface.OnCancelListener {
    /**
     * True when the previous submission had no wrong answers; read from "wrong_topic_state" and
     * decides which result header is shown.
     */
    private boolean mWrongTopicDoState = false;
    private String mWrongTopicType;
    /**
     * Number of questions still wrong after the previous submission, read from "titleNum" and
     * shown in the not-correct message.
     */
    private int mWrongTitleNum = 0;
    /**
     * Source type string; a value containing "P" maps to fromType "train", otherwise one
     * containing "H" maps to "task".
     */
    private String mSourceType = "";
    /**
     * Ids of the wrong questions being redone; sent with the redo request and forwarded to the
     * next instance.
     */
    private List<String> mQuestions = new ArrayList<>();
    /**
     * Redo request body, built in onInitData from mQuestions and mSourceType and reused on every
     * redo tap.
     */
    private WrongTopicPostInfo questionsIdBean;
    /**
     * Result id, forwarded to each new instance and appended to "wt_ls_pic" to form the
     * preferences key for the stored wrong list.
     */
    private String mResultId;
    /**
     * Created on the first showLoadDialog call and reused afterwards.
     */
    private MaterialDialog mMaterialDialog;
    /**
     * Holds the latest request; the redo success callback replaces it with the download
     * subscription, so cancelling stops whichever stage is running.
     */
    Subscription mRequestSub;
    @Bind(R.id.correct_right)
    TextView mCorrect;//本地错题库本道题目已经做完时展示的textview
    @Bind(R.id.not_correct_right)
    TextView mNotCorrect;//本地错题库本道题目没有完全做对时展示的textview
    @Bind(R.id.top_layout)
    LinearLayout mHeaderLayout;//错题库相关的布局点击或查看放大的头布局
    @Bind(R.id.wrong_topic_bottom_layout)
    RelativeLayout mWongTopicBottomLayout;//重做错题专用布局布局
    @Bind(R.id.wrong_topic_bottom_layout_two)
    LinearLayout mWrongTopicBottomTwoLayout;//本道题目没有完全做对时展示的布局
    @Bind(R.id.wrong_topic_bottom_btn)
    Button mReDoWrongTitle;//重做本届习题所有错题的按钮
    @Bind(R.id.wrong_topic_bottom_btn_back)
    Button mDoFinishBack;//做完本套题目包括本道题时展示的按钮
    @Bind(R.id.wrong_topic_bottom_back)
    Button mWrongTopicBack;//本道题未完全做对，展示返回布局的按钮
    @Bind(R.id.wrong_topic_bottom_do_continue)
    Button mContinueDoTitle;//继续做本道题按钮

    /**
     * showWrongTopicLayout depends on mWrongTopicType, which onInitData fills from the intent.
     */
    @Override
    public void onInitView() {
        super.onInitView();
        //显示错题相关UI
        showWrongTopicLayout();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        mWrongTopicType = getIntent().getStringExtra("wrong_topic_type");
        mWrongTopicDoState = getIntent().getBooleanExtra("wrong_topic_state", false);
        mWrongTitleNum = getIntent().getIntExtra("titleNum", 0);
        mSourceType = getIntent().getStringExtra("sourceType");
        // Unchecked cast of the serialized id list.
        mQuestions = (List<String>) getIntent().getSerializableExtra("questions");
        mResultId = getIntent().getStringExtra("result_id");
        // The request body captures the id list and source type here, so later redos send exactly
        // what this instance was started with.
        questionsIdBean = new WrongTopicPostInfo();
        questionsIdBean.setQuestionIds(mQuestions);
        questionsIdBean.setSourceType(mSourceType);
    }

    /**
     * 显示错题相关UI
     */
    private void showWrongTopicLayout() {
        // Both header texts are forced to white, matching the white font tags used in the
        // not-correct message.
        mCorrect.setTextColor(this.getResources().getColor(R.color.white));
        mNotCorrect.setTextColor(this.getResources().getColor(R.color.white));
        // With no type extra the wrong-topic layout stays hidden and the screen keeps the parent's
        // layout.
        if (!TextUtils.isEmpty(mWrongTopicType)) {
            //重做错题相关专用item布局布局赋值
            mWongTopicBottomLayout.setVisibility(View.VISIBLE);
            // Hidden in redo mode; result mode turns it back on below.
            mHeaderLayout.setVisibility(View.GONE);
            switch (mWrongTopicType) {
                // Redo mode: the button restarts the screen with fresh questions for the same ids.
                case "wrong_topic_list"://重做习题的状态
                    mReDoWrongTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wrongTopicReDo();
                        }
                    });
                    break;
                // Result mode: the redo button is hidden and the header shows the outcome of the
                // last submission.
                case "wrong_topic_list_state"://习题的完成状态
                    mReDoWrongTitle.setVisibility(View.GONE);
                    mHeaderLayout.setVisibility(View.VISIBLE);
                    if (mWrongTopicDoState) {
                        //所有错题都做对
                        mCorrect.setVisibility(View.VISIBLE);
                        mNotCorrect.setVisibility(View.GONE);
                        mDoFinishBack.setVisibility(View.VISIBLE);
                        mWrongTopicBottomTwoLayout.setVisibility(View.GONE);
                        mDoFinishBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WTPicSelectActivity.this.finish();
                            }
                        });
                    } else {
                        //还有错题未达标
                        String string = "<font color='#ffffff'>还有</font><font color='#FF5711'>" + mWrongTitleNum + "</font><font color='#ffffff'>道错题未达标!</font>";
                        // The message is built as HTML so Html.fromHtml turns the font tags into
                        // colour spans, giving the count (for example 3) a colour distinct from
                        // the white text around it.
                        mNotCorrect.setText(Html.fromHtml(string));
                        mCorrect.setVisibility(View.GONE);
                        mNotCorrect.setVisibility(View.VISIBLE);
                        mDoFinishBack.setVisibility(View.GONE);
                        mWrongTopicBottomTwoLayout.setVisibility(View.VISIBLE);
                        mWrongTopicBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WTPicSelectActivity.this.finish();
                            }
                        });
                        // Continuing redoes the questions again, using the id list this instance
                        // received.
                        mContinueDoTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                wrongTopicReDo();
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * 重做错题
     */
    private void wrongTopicReDo() {
        // Two stages: fetch the redo questions, then download their audio; the next screen opens
        // only after the download completes. doOnSubscribe shows the loading dialog before the
        // fetch begins.
        mRequestSub = NetManager.getInstance().getWTIPicSelectDetailRedoData(questionsIdBean)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoadDialog(R.string.prac_loading);
                    }
                })
                .subscribe(new Action1<PicSelectInfo>() {
                    @Override
                    public void call(final PicSelectInfo picSelectInfos) {
                        DownLoadUtils<PicSelectInfo> downLoadUtils = new DownLoadUtils<>();//下载mp3
                        // The fetched questions are written to the database before the audio
                        // download starts.
                        DataModel.getInstance().updateDB(PicSelectBean.makeSubjectBeanList(picSelectInfos.getQuestionList()), PicSelectBean.class);
                        // Reassigning mRequestSub lets onCancel and onDestroy stop the download as
                        // well as the fetch.
                        mRequestSub = downLoadUtils.downLoadMp3s(picSelectInfos)
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .doOnCompleted(new Action0() {
                                    @Override
                                    public void call() {
                                        dismissLoadDialog();
                                        // With an empty question list the dialog closes, only a
                                        // log line is written and this screen stays open.
                                        if (picSelectInfos.getQuestionList().size() == 0) {
                                            Timber.d("pic resource null");
                                        } else {
                                            Intent intent = new Intent(WTPicSelectActivity.this, WTPicSelectActivity.class);
                                            intent.putExtra("type", "selectPicl");
                                            // "P" is checked first, so a source type containing
                                            // both letters is treated as "train".
                                            if (mSourceType.contains("P")) {
                                                intent.putExtra("fromType", "train");
                                            } else if (mSourceType.contains("H")) {
                                                intent.putExtra("fromType", "task");
                                            }
                                            // Passes the fetched questions and the same ids,
                                            // source type and result id, so the new instance can
                                            // redo or submit the same set.
                                            intent.putExtra("Serializables", (Serializable) picSelectInfos.getQuestionList());
                                            intent.putExtra("sourceType", mSourceType);
                                            intent.putExtra("questions", (Serializable) mQuestions);
                                            intent.putExtra("result_id", mResultId);
                                            startActivity(intent);
                                            // Finishing here makes the new instance replace this
                                            // one rather than stack on top of it.
                                            finish();
                                        }
                                    }
                                })
                                .onErrorReturn(new Func1<Throwable, ResponseBody>() {
                                    @Override
                                    public ResponseBody call(Throwable throwable) {
                                        WTPicSelectActivity.this.dismissLoadDialog();
                                        return null;
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe();
                    }
                }, new Action1<Throwable>() {
                    // An error from the fetch stage only closes the dialog; nothing else happens.
                    @Override
                    public void call(Throwable throwable) {
                        WTPicSelectActivity.this.dismissLoadDialog();
                    }
                });
    }

    /**
     * The first call creates the dialog with this activity as cancel listener; later calls update
     * its text, show it if hidden and reattach the listener that dismissLoadDialog removed.
     */
    private void showLoadDialog(int contentID) {
        if (mMaterialDialog == null) {
            mMaterialDialog = DialogHelper.showProgressDialog(this, contentID, this);
        } else {
            mMaterialDialog.setContent(contentID);
            if (!mMaterialDialog.isShowing()) {
                mMaterialDialog.show();
            }
            mMaterialDialog.setOnCancelListener(this);
        }
    }

    /**
     * Detaches the cancel listener after dismissing; showLoadDialog reattaches it the next time
     * the dialog is shown.
     */
    private void dismissLoadDialog() {
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
            mMaterialDialog.setOnCancelListener(null);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (null != mRequestSub && !mRequestSub.isUnsubscribed()) {
            mRequestSub.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending fetch or download when the activity is destroyed.
        if (null != mRequestSub && !mRequestSub.isUnsubscribed()) {
            mRequestSub.unsubscribe();
        }
    }

    @Override
    public void submit() {
        int wrongTitleNum = 0;
        //做完了后，根据本地储存的完成情况计算提交的完成情况
        WrongTopicCommitBean wrongTopicCommitBean = new WrongTopicCommitBean();
        List<WrongTopicCommitBean.QuestionListBean> questionListBeans = new ArrayList<>();
        // When the adapter returns null, nothing is posted and the screen stays as it is.
        List<PicSelectBean> subject = mPicSelectAdapter.getPicSelectBeanList();
        if (subject != null) {
            List<String> questions = new ArrayList<>();
            List<PicSelectDetailInfo.DetailListBean> detailList = new ArrayList<>();
            List<PicSelectDetailInfo.DetailListBean> tmpDetailList = new ArrayList<>();
            for (PicSelectBean subjectBean : subject) {
                WrongTopicCommitBean.QuestionListBean questionListBean = new WrongTopicCommitBean.QuestionListBean();
                questionListBean.setQuestionId(subjectBean.getInfo().getWrongQuestionId());
                // A question counts as right ("1") only when an image was chosen and its path
                // equals the answer id from ScoreParseUtils; otherwise it stays "0" and adds to
                // the wrong count.
                String result = "0";
                if (subjectBean != null) {
                    if (Check.isNotEmpty(subjectBean.getImagePath()) && ScoreParseUtils.getAnswerId(subjectBean).equals(subjectBean.getImagePath())) {
                        result = "1";
                    } else {
                        wrongTitleNum = wrongTitleNum + 1;
                    }
                } else {
                    wrongTitleNum = wrongTitleNum + 1;
                }
                questionListBean.setResult(result);
                questionListBeans.add(questionListBean);

                // Every question gets a detail entry holding the chosen image, so the result
                // screen can show each answer.
                PicSelectDetailInfo.DetailListBean detailListBean = new PicSelectDetailInfo.DetailListBean();
                detailListBean.setContent(subjectBean.getInfo().getContent());
                detailListBean.setSelectImageId(subjectBean.getImageId());
                detailListBean.setSelectImagePath(subjectBean.getImagePath());
                detailListBean.setSound(subjectBean.getInfo().getSound());
                detailListBean.setTitleId(subjectBean.getInfo().getTitleId());
                detailListBean.setPicList(subjectBean.getInfo().getPicList());

                tmpDetailList.add(detailListBean);

                // Only wrong questions go into detailList and questions; these become the stored
                // list and the ids for the next redo.
                if ("0".equals(result)) {
                    detailList.add(detailListBean);
                    questions.add(subjectBean.getInfo().getWrongQuestionId());
                }
            }
            final PicSelectDetailInfo picSelectDetailInfo = new PicSelectDetailInfo();
            picSelectDetailInfo.setDetailList(detailList);

            final PicSelectDetailInfo tmpPicSelectDetailInfo = new PicSelectDetailInfo();
            tmpPicSelectDetailInfo.setDetailList(tmpDetailList);

            final boolean isCorrectRight;
            // The submission counts as fully correct only when no question was wrong.
            if (wrongTitleNum == 0) {
                isCorrectRight = true;
            } else {
                isCorrectRight = false;
            }

            wrongTopicCommitBean.setQuestionList(questionListBeans);
            // This is the parent's progress dialog, separate from the cancellable loading dialog
            // used for redo.
            showProgressDialog(R.string.committing);
            // A final copy lets the anonymous observer read the count.
            final int finalWrongTitleNum = wrongTitleNum;
            NetManager.getInstance().commitWrongTopicData(wrongTopicCommitBean).subscribe(new BaseObserver() {
                @Override
                protected void onError(ResponseFail ex) {
                    // On a failed commit the dialog closes and a message is shown. Nothing is
                    // stored and no screen opens.
                    dismissProgressDialog();
                    ToastUtils.show(R.string.post_score_fail);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(Object o) {
                    dismissProgressDialog();
                    // A fully correct run clears the stored wrong list for this result; otherwise
                    // the still-wrong details replace it as JSON.
                    if (isCorrectRight) {
                        PreferencesModel.getInstance().clearData("wt_ls_pic" + mResultId);
                    } else {
                        PreferencesModel.getInstance().setWTData("wt_ls_pic" + mResultId, picSelectDetailInfo.toJsonString());
                    }
                    // Restarts this activity in result mode, carrying the outcome and the wrong
                    // count for the header.
                    Intent intent = new Intent(WTPicSelectActivity.this, WTPicSelectActivity.class);
                    intent.putExtra("type", "selectPicl");
                    if (mSourceType.contains("P")) {
                        intent.putExtra("fromType", "train");
                    } else if (mSourceType.contains("H")) {
                        intent.putExtra("fromType", "task");
                    }
                    intent.putExtra("isDetails", true);
                    intent.putExtra("wrong_topic_state", isCorrectRight);
                    intent.putExtra("titleNum", finalWrongTitleNum);

                    // The full list is shown on the result screen, while questions holds only the
                    // wrong ids, so continuing refetches just those.
                    intent.putExtra("Serializables", (Serializable) PicSelectBean.makeDetailToInfo(tmpPicSelectDetailInfo));
                    intent.putExtra("sourceType", mSourceType);
                    intent.putExtra("questions", (Serializable) questions);
                    intent.putExtra("result_id", mResultId);
                    intent.putExtra("wrong_topic_type", "wrong_topic_list_state");
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
}
