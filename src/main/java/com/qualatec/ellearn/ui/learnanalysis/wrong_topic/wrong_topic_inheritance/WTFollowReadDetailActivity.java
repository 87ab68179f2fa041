/*
 * Shows the follow-read results for a set of wrong questions and lets the learner redo them. The
 * question ids, source type and result id come from the intent and are packed into a
 * WrongTopicPostInfo before the parent's onInitData runs. getData first tries a result cached
 * under "wt_follow_read" plus the result id, and fetches from the network only when nothing is
 * cached. The bottom bar depends on the wrong-topic type: a redo button for a list not yet redone,
 * or back and continue buttons after a redo. A redo fetches the question list, downloads its audio
 * and opens FollowReadSubjectActivity. WTFollowReadSubmitPActivity later posts a
 * WrongTopicFollowReadBean, which this activity receives over EventBus to refresh its state, its
 * list and the ids for the next redo.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.FollowReadDetailInfo;
import com.qualatec.ellearn.net.entity.FollowReadListInfo;
import com.qualatec.ellearn.net.entity.WrongTopicPostInfo;
import com.qualatec.ellearn.ui.history.FollowReadDetailActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicFollowReadBean;
import com.qualatec.ellearn.ui.result.CommonDetailBean;
import com.qualatec.ellearn.ui.subject.followRead.FollowReadSubjectActivity;
import com.qualatec.ellearn.utils.DownLoadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Class    : com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance
 * Describe : 跟读
 */
public class WTFollowReadDetailActivity extends FollowReadDetailActivity implements DialogInterface.OnCancelListener {

    @Bind(R.id.wrong_topic_bottom_layout)
    RelativeLayout mWongTopicBottomLayout;

    @Bind(R.id.wrong_topic_bottom_layout_two)
    LinearLayout mWrongTopicBottomTwoLayout;

    //第一次做题或者再次做题
    @Bind(R.id.wrong_topic_bottom_btn)
    Button mReDoWrongTitle;

    //做对时点击返回
    @Bind(R.id.wrong_topic_bottom_btn_back)
    Button mDoFinishBack;

    //做错时点击返回
    @Bind(R.id.wrong_topic_bottom_back)
    Button mWrongTopicBack;

    //继续做错题
    @Bind(R.id.wrong_topic_bottom_do_continue)
    Button mContinueDoTitle;

    /**
     * Set only by onEventMessage; while it stays false, the "wrong_topic_list_state" layout shows
     * the back and continue buttons.
     */
    private boolean mWrongTopicDoState = false;     //true 表示整理对了，否则整理错了
    /**
     * Only "wrong_topic_list" and "wrong_topic_list_state" get click listeners; any other
     * non-empty value shows the bottom layout with no handlers.
     */
    private String mWrongTopicType;  //错题类型

    /**
     * Count of still-wrong questions from the last submission; it is shown in the header item
     * built in onEventMessage.
     */
    private int mWrongTitleNum = 0;

    /**
     * Checked for "P" or "H" when a redo launches the subject screen.
     */
    private String mSourceType = "";
    private List<String> mQuestions = new ArrayList<>();

    private String mResultId;
    private MaterialDialog mMaterialDialog;

    /**
     * Holds whichever request started last: the detail fetch, the redo fetch, or the mp3 download
     * that replaces it. This lets a dialog cancel or onDestroy stop the current stage.
     */
    Subscription mRequestSub;

    /**
     * Request body used by both the detail fetch and the redo. After each submission it is
     * replaced so that it holds only the ids that are still wrong.
     */
    private WrongTopicPostInfo questionsIdBean;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onInitView() {
        super.onInitView();
        showWrongTopicLayout();
        // Registering here lets onEventMessage receive the submit screen's result; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        showContent();
        mCommonDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // The extras are read before super.onInitData, so questionsIdBean is already built if the
        // parent's initialisation starts a load.
        mWrongTopicType = getIntent().getStringExtra("wrong_topic_type");

        mSourceType = getIntent().getStringExtra("sourceType");
        mQuestions = (List<String>) getIntent().getSerializableExtra("questions");
        mResultId = getIntent().getStringExtra("result_id");

        questionsIdBean = new WrongTopicPostInfo();
        questionsIdBean.setQuestionIds(mQuestions);
        questionsIdBean.setSourceType(mSourceType);

        super.onInitData(savedInstanceState);
    }

    @Override
    public void getData() {
        // Replaces the parent's loading with the wrong-topic source.
        getFollowReadData();
    }

    private void getFollowReadData() {
      // WTFollowReadSubmitPActivity writes this key when some answers are still wrong and clears
      // it when all are right. A null result is treated as nothing cached.
      FollowReadDetailInfo followReadDetailInfoSave = FollowReadDetailInfo.JsonToObject(PreferencesModel.getInstance().getWTData("wt_follow_read" + mResultId));
        if (followReadDetailInfoSave != null){
            mData.clear();
            // Each result entry is expanded together with its index; for example, three entries
            // are passed with the indexes 0, 1 and 2.
            for (int i = 0; i < followReadDetailInfoSave.getResultList().size(); i++) {
                mData.addAll(CommonDetailBean.makeListInfoToBean(followReadDetailInfoSave.getResultList().get(i), i));
            }
        }else {
            // The progress dialog is created in doOnSubscribe, so it already exists when either
            // callback dismisses it.
            mRequestSub = NetManager.getInstance().getWTIFollwReadDetailData(questionsIdBean)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            mMaterialDialog = DialogHelper.showProgressDialog(WTFollowReadDetailActivity.this, "加载中....");
                        }
                    })
                    .subscribe(new Action1<FollowReadDetailInfo>() {
                        @Override
                        public void call(FollowReadDetailInfo followReadDetailInfo) {
                            mMaterialDialog.dismiss();
                            // Clearing first means a repeated load replaces the list instead of
                            // adding to it.
                            mData.clear();
                            for (int i = 0; i < followReadDetailInfo.getResultList().size(); i++) {
                                mData.addAll(CommonDetailBean.makeListInfoToBean(followReadDetailInfo.getResultList().get(i), i));
                            }
                            if (mCommonDetailAdapter != null) {
                                mCommonDetailAdapter.notifyDataSetChanged();
                            }
                            showContent();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mMaterialDialog.dismiss();
                            // A failed fetch leaves the empty view in place of the list.
                            showEmpty();
                        }
                    });
        }
    }

    /**
     * Does nothing when the type is null or empty. It runs at init and again after each event, and
     * each call replaces the button listeners.
     */
    private void showWrongTopicLayout() {
        if (!TextUtils.isEmpty(mWrongTopicType)) {
            mWongTopicBottomLayout.setVisibility(View.VISIBLE);
            // For a list not yet redone, only the redo button is wired.
            if (mWrongTopicType.equals("wrong_topic_list")) {//没有重做过的
                mReDoWrongTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wrongTopicReDo();//　重新做
                    }
                });
            } else if (mWrongTopicType.equals("wrong_topic_list_state")) {   //整理过
                // After a redo, the redo button is hidden and the last result decides between a
                // single back button and the back and continue pair.
                mReDoWrongTitle.setVisibility(View.GONE);
                if (mWrongTopicDoState) { //整理的是对的
                    mDoFinishBack.setVisibility(View.VISIBLE);
                    mWrongTopicBottomTwoLayout.setVisibility(View.GONE);
                    mDoFinishBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {  //整理的是错的
                    mDoFinishBack.setVisibility(View.GONE);
                    mWrongTopicBottomTwoLayout.setVisibility(View.VISIBLE);
                    mWrongTopicBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                    mContinueDoTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wrongTopicReDo();//　继续做
                        }
                    });
                }
            }
        }
    }

    //　作错题
    private void wrongTopicReDo() {
        // Runs in two stages: fetch the question list, then download its mp3s. The subject screen
        // opens only from doOnCompleted, that is, after every download has finished. The first
        // stage is composed with the parent's lifecycle binding.
        mRequestSub = NetManager.getInstance().getWTIFollwReadDetailRedoData(questionsIdBean)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoadDialog(R.string.prac_loading);
                    }
                })
                .compose(this.<FollowReadListInfo>bindToLifecycle())
                .subscribe(new Action1<FollowReadListInfo>() {
                    @Override
                    public void call(final FollowReadListInfo followReadListInfo) {
                        DownLoadUtils<FollowReadListInfo> downLoadUtils = new DownLoadUtils<>();
                        // Reassigning mRequestSub means that cancelling the dialog during the
                        // download stops the download rather than the finished first request.
                        mRequestSub = downLoadUtils.downLoadMp3s(followReadListInfo)
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .doOnCompleted(new Action0() {
                                    @Override
                                    public void call() {
                                        // Audio durations are computed before the next screen is
                                        // launched, so they are already in the question list it
                                        // receives.
                                        FollowReadListInfo.acquireAllAudioDuring(followReadListInfo);
                                        dismissLoadDialog();

                                        Intent intent = new Intent(WTFollowReadDetailActivity.this, FollowReadSubjectActivity.class);
                                        intent.putExtra("type", "sbsr");
                                        // "P" is tested before "H", so a source containing both
                                        // gives "train"; a source containing neither adds no
                                        // fromType extra.
                                        if (mSourceType.contains("P")) {
                                            intent.putExtra("fromType", "train");
                                        } else if (mSourceType.contains("H")) {
                                            intent.putExtra("fromType", "task");
                                        }
                                        // The result id is passed as "resultId", the extra name
                                        // that WTFollowReadSubmitPActivity reads to build its
                                        // cache key.
                                        intent.putExtra("wrong_topic_type", "wrong_topic_list");
                                        intent.putExtra("Serializables", (Serializable) followReadListInfo.getQuestionList());
                                        intent.putExtra("resultId", mResultId);
                                        startActivity(intent);
                                    }
                                })
                                .onErrorReturn(new Func1<Throwable, ResponseBody>() {
                                    @Override
                                    public ResponseBody call(Throwable throwable) {

                                        // doOnCompleted sits before onErrorReturn, so a failed
                                        // download only closes the dialog and never opens the
                                        // subject screen.
                                        dismissLoadDialog();

                                        return null;
                                    }
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed question-list fetch only closes the dialog.
                        dismissLoadDialog();
                    }
                });
    }

    /**
     * Reuses the single mMaterialDialog, which may be the one getFollowReadData created. On reuse
     * it updates the text, reshows the dialog and reattaches this activity as the cancel listener,
     * because dismissLoadDialog removes that listener.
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

    private void dismissLoadDialog() {
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
            // Removing the listener stops a later cancel of the reused dialog from unsubscribing a
            // request it did not start.
            mMaterialDialog.setOnCancelListener(null);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Stops whichever stage mRequestSub currently holds.
        if (mRequestSub != null && !mRequestSub.isUnsubscribed()) {
            mRequestSub.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestSub != null && !mRequestSub.isUnsubscribed()) {
            mRequestSub.unsubscribe();
        }

        // Matches the register call in onInitView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. The example below assumes a submission with three questions, one of
     * them wrong: the header shows 1, the list holds all three results, and the next redo sends
     * one id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(WrongTopicFollowReadBean wrongTopicFollowReadBean) {
         if (wrongTopicFollowReadBean != null) {
            //整理成功后的view表现形式
            mWrongTopicDoState = wrongTopicFollowReadBean.isCorrect();
            mWrongTitleNum = wrongTopicFollowReadBean.getWrongTitleNum();
            mWrongTopicType = wrongTopicFollowReadBean.getWrongTopicType();

            // Runs after the three state fields are set, because showWrongTopicLayout reads them.
            showWrongTopicLayout();

            FollowReadDetailInfo followReadDetailInfo = wrongTopicFollowReadBean.getFollowReadDetailInfo();
            mData.clear();

            //增加第一个Item的高度跟分数的显示
            CommonDetailBean roleDetailBean = new CommonDetailBean();
            // Type -1 marks the extra first item that carries the wrong-question count; it comes
            // before the result items.
            roleDetailBean.setType(-1);
            roleDetailBean.setTitleNum(mWrongTitleNum);
            mData.add(roleDetailBean);

            for (int i = 0; i < followReadDetailInfo.getResultList().size(); i++) {
                mData.addAll(CommonDetailBean.makeListInfoToBean(followReadDetailInfo.getResultList().get(i), i));
            }
            mCommonDetailAdapter.notifyDataSetChanged();
             showContent();

            // The source type still comes from the original intent; only the question ids change.
            questionsIdBean = new WrongTopicPostInfo();
            questionsIdBean.setQuestionIds(wrongTopicFollowReadBean.getQuestions());
            questionsIdBean.setSourceType(mSourceType);
        }
    }
}
