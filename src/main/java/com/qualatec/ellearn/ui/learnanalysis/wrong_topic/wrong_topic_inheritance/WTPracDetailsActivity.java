/*
 * Shows the details of wrongly answered questions, extending the practice history detail screen
 * with a bottom bar for redoing those questions. onInitData builds a WrongTopicPostInfo request
 * body from the question ids and source type in the intent, and onInitView inflates a result
 * header and sets up the bottom bar. getItemsFromNet fills the list from event-delivered results,
 * from JSON cached in preferences under a key built from mResultId, or from the server. A redo
 * fetches fresh questions, rewrites the SubjectBean table, downloads their audio and then opens
 * WTBaseSubjectActivity. A WrongTopicEventBean arriving over the EventBus updates the state,
 * rebuilds the bottom bar and reloads the list.
 */
package com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.PracHistoryDetailBean;
import com.qualatec.ellearn.data.bean.SubjectBean;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.PracHistoryDetailsInfo;
import com.qualatec.ellearn.net.entity.WrongTopicPostInfo;
import com.qualatec.ellearn.net.entity.WsSubjectInfos;
import com.qualatec.ellearn.ui.history.PracDetailsActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicEventBean;
import com.qualatec.ellearn.utils.DownLoadUtils;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;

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

public class WTPracDetailsActivity extends PracDetailsActivity implements DialogInterface.OnCancelListener {

    @Bind(R.id.wrong_topic_bottom_layout)
    RelativeLayout mWongTopicBottomLayout;
    @Bind(R.id.wrong_topic_bottom_layout_two)
    LinearLayout mWrongTopicBottomTwoLayout;

    //重做错题
    @Bind(R.id.wrong_topic_bottom_btn)
    Button mReDoWrongTitle;

    private View headerView;
    private TextView mCorrect,mNotCorrect;

    //错题达标，返回
    @Bind(R.id.wrong_topic_bottom_btn_back)
    Button mDoFinishBack;

    //错题不达标，返回
    @Bind(R.id.wrong_topic_bottom_back)
    Button mWrongTopicBack;
    //错题不达标，继续重做错题
    @Bind(R.id.wrong_topic_bottom_do_continue)
    Button mContinueDoTitle;

    /**
     * Holds the redo chain that is currently running. It is first the question request and is then
     * replaced by the audio download once questions arrive, so cancelling reaches only the latest
     * stage.
     */
    Subscription mRequestSub;

    private MaterialDialog mMaterialDialog;
    private String mWrongTopicType;
    /**
     * Set only from an incoming event: true means the redone questions all met the standard, and
     * mWrongTitleNum counts the ones that did not.
     */
    private boolean mWrongTopicDoState = false;
    private int mWrongTitleNum = 0;

    private String mSourceType="";//类型,H是做作业,P是专项训练

    private WrongTopicPostInfo questionsIdBean;

    private List<String> mQuestions = new ArrayList<>();

    private String mCurrentType = "";//题型,wordr或sentencer

    /**
     * Becomes true once an event has delivered results; from then on getItemsFromNet serves
     * mHistoryDetailInfo instead of the cache or the network.
     */
    private boolean mIsRight = false;

    private PracHistoryDetailsInfo mHistoryDetailInfo = new PracHistoryDetailsInfo();

    @Override
    public void onInitData(Bundle data) {
        super.onInitData(data);
        mWrongTopicType = getIntent().getStringExtra("wrong_topic_type");
        mSourceType = getIntent().getStringExtra("sourceType");
        // If the extra is absent this yields null, replacing the empty list, and the request body
        // is then built with null ids.
        mQuestions = (List<String>) getIntent().getSerializableExtra("questions");
        mCurrentType = getIntent().getStringExtra("type");
        questionsIdBean = new WrongTopicPostInfo();
        questionsIdBean.setQuestionIds(mQuestions);
        questionsIdBean.setSourceType(mSourceType);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // Inflated with the list as parent but not attached; showWrongTopicLayout attaches it only
        // in the "wrong_topic_list_state" case.
        headerView = LayoutInflater.from(this).inflate(R.layout.wrong_topic_header,pullRecyclerView,false);
        mCorrect = (TextView) headerView.findViewById(R.id.correct_right);
        mNotCorrect = (TextView) headerView.findViewById(R.id.not_correct_right);
        // Must follow the header lookups above, because the state branch of showWrongTopicLayout
        // writes to mCorrect and mNotCorrect.
        showWrongTopicLayout();
        // Registered only after the views exist, since an event handler calls showWrongTopicLayout
        // and touches them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getItemsFromNet(final RecyclerDataHelper.ILoadNetListener<PracHistoryDetailBean> listener, final boolean actionPullToRefresh) {
        if(mIsRight){
            if(mHistoryDetailInfo.getDetailList().size() == 0){
                showEmpty();
            }else{
                listener.onGetItems(PracHistoryDetailBean.makeBeanList(mHistoryDetailInfo), false);
            }
        }else{
            PracHistoryDetailsInfo wtInfo = null;
            // The cache branch keys on the inherited mType, while getItemsData keys on
            // mCurrentType. For example, mType "wordr" with mResultId 12 reads the key
            // "wt_word12".
            if ("sentencer".equals(mType)) {
                String wtStr  = PreferencesModel.getInstance().getWTData("wt_sentence" + mResultId);
                wtInfo = PracHistoryDetailsInfo.JsonToObject(wtStr);
            }else if("wordr".equals(mType)){
                String wtStr  = PreferencesModel.getInstance().getWTData("wt_word" + mResultId);
                wtInfo = PracHistoryDetailsInfo.JsonToObject(wtStr);
            }
            if(wtInfo != null){
                if(wtInfo.getDetailList().size() == 0){
                    showEmpty();
                }else{
                    listener.onGetItems(PracHistoryDetailBean.makeBeanList(wtInfo), false);
                }
            }else {
                // Reached when nothing is cached for this result, or when mType matches neither
                // type so wtInfo stays null.
                getItemsData(listener);
            }
        }
    }

    /**
     * Requests the wrong-topic details for questionsIdBean. If mCurrentType is neither "wordr" nor
     * "sentencer", no request is made and the listener is never called.
     */
    private void getItemsData(final RecyclerDataHelper.ILoadNetListener<PracHistoryDetailBean> listener) {
        if ("wordr".equals(mCurrentType)) {
            NetManager.getInstance().getWrongTopicDetailWordData(questionsIdBean)
                    .subscribe(new BaseObserver<PracHistoryDetailsInfo>() {
                        @Override
                        protected void onError(ResponseFail ex) {
                            showError();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(PracHistoryDetailsInfo pracHistoryDetailsInfo) {
                            if(pracHistoryDetailsInfo.getResultList().size() == 0){
                                showEmpty();
                            }else {
                                // The server's result list is moved into the detail list of a
                                // fresh info object, the same shape makeBeanList is given in the
                                // other branches.
                                PracHistoryDetailsInfo wtInfo = new PracHistoryDetailsInfo();
                                wtInfo.setDetailList(pracHistoryDetailsInfo.getResultList());
                                listener.onGetItems(PracHistoryDetailBean.makeBeanList(wtInfo), false);
                            }
                        }
                    });
        } else if ("sentencer".equals(mCurrentType)) {
            NetManager.getInstance().getWrongTopicDetailSentenceData(questionsIdBean)
                    .subscribe(new BaseObserver<PracHistoryDetailsInfo>() {
                        @Override
                        protected void onError(ResponseFail ex) {
                            showError();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(PracHistoryDetailsInfo pracHistoryDetailsInfo) {
                            if(pracHistoryDetailsInfo.getResultList().size() == 0){
                                showEmpty();
                            }else {
                                PracHistoryDetailsInfo wtInfo = new PracHistoryDetailsInfo();
                                wtInfo.setDetailList(pracHistoryDetailsInfo.getResultList());
                                listener.onGetItems(PracHistoryDetailBean.makeBeanList(wtInfo), false);
                            }
                        }
                    });
        }
    }


    /**
     * Configures the bottom bar from mWrongTopicType. The type is passed to the parent before the
     * empty check, and an empty or null type leaves the bottom layout unchanged.
     */
    private void showWrongTopicLayout() {
        setWongTopicType(mWrongTopicType);
        if(TextUtils.isEmpty(mWrongTopicType)){
            return;
        }
        mWongTopicBottomLayout.setVisibility(View.VISIBLE);

        // "wrong_topic_list" is the plain list, where the single button starts a redo;
        // "wrong_topic_list_state" shows the outcome after a redo.
        if(mWrongTopicType.equals("wrong_topic_list")){
            mReDoWrongTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wrongTopicReDo();
                }
            });
        }else if(mWrongTopicType.equals("wrong_topic_list_state")){
            mReDoWrongTitle.setVisibility(View.GONE);
            // The header is taken off here and added back at the end of this branch, because this
            // method runs again for every event received.
            pullRecyclerView.removeHeaderView();
            if(mWrongTopicDoState){
                mCorrect.setVisibility(View.VISIBLE);
                mNotCorrect.setVisibility(View.GONE);
                mDoFinishBack.setVisibility(View.VISIBLE);
                mWrongTopicBottomTwoLayout.setVisibility(View.GONE);
                mDoFinishBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }else{
                // Red-and-grey HTML for the count still failing: with mWrongTitleNum 3 the number
                // 3 appears in orange between the two grey phrases.
                String notRightCount = "<font color='#888888'>还有</font><font color='#FF5711'>" + mWrongTitleNum + "</font><font color='#888888'>道错题未达标!</font>";
                mNotCorrect.setText(Html.fromHtml(notRightCount));
                mCorrect.setVisibility(View.GONE);
                mNotCorrect.setVisibility(View.VISIBLE);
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
                        wrongTopicReDo();
                    }
                });
            }
            pullRecyclerView.addHeaderView(headerView);
        }
    }


    /**
     * Runs the redo for the current question type: it requests new questions, replaces the stored
     * subjects, downloads their audio, and only then opens the answering screen. The progress
     * dialog is shown at subscription and dismissed on completion or failure.
     */
    private void wrongTopicReDo() {
        if ("wordr".equals(mCurrentType)) {
            mRequestSub = NetManager.getInstance().getWTDetailWordRedoData(questionsIdBean)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showLoadDialog(R.string.prac_loading);
                        }
                    })
                    .subscribe(new Action1<WsSubjectInfos>() {
                        @Override
                        public void call(final WsSubjectInfos wsSubjectInfos) {
                            DownLoadUtils<WsSubjectInfos> downloadutils = new DownLoadUtils<>();
                            // The table is cleared before the new list is written, so only this
                            // redo's questions are left in it.
                            DataModel.getInstance().clearDB(SubjectBean.class);
                            List<SubjectBean> subjectBeanList = SubjectBean.makeSubjectBeanList(wsSubjectInfos);
                            DataModel.getInstance().updateDB(subjectBeanList, SubjectBean.class);
                            // Reassigned so that a dialog cancel or onDestroy stops the download
                            // rather than the already finished question request.
                            mRequestSub = downloadutils.downLoadMp3s(wsSubjectInfos)
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .doOnCompleted(new Action0() {
                                        @Override
                                        public void call() {
                                            dismissLoadDialog();
                                            Intent intent = new Intent(WTPracDetailsActivity.this, WTBaseSubjectActivity.class);
                                            intent.putExtra("type", "wordr");
                                            // "P" is tested first, so a source type containing
                                            // both letters gets "train"; with neither letter no
                                            // "fromType" extra is set.
                                            if(mSourceType.contains("P")){
                                                intent.putExtra("fromType", "train");
                                            }else if(mSourceType.contains("H")){
                                                intent.putExtra("fromType", "task");
                                            }
                                            intent.putExtra("Serializables", (Serializable) wsSubjectInfos.getQuestionList());
                                            intent.putExtra("resultId", mResultId);
                                            // The next screen always opens in plain list mode,
                                            // whatever mode this screen is in.
                                            intent.putExtra("wrong_topic_type", "wrong_topic_list");
                                            startActivity(intent);
                                        }
                                    })
                                    .onErrorReturn(new Func1<Throwable, ResponseBody>() {
                                        @Override
                                        public ResponseBody call(Throwable throwable) {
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
                            // A failed question request only hides the dialog; the user gets no
                            // message and stays on this screen.
                            dismissLoadDialog();
                        }
                    });
        } else if ("sentencer".equals(mCurrentType)) {
            // Same chain as the word branch, requesting sentence questions and passing "sentencer"
            // as the type.
            mRequestSub = NetManager.getInstance().getWTDetailSentenceRedoData(questionsIdBean)
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showLoadDialog(R.string.prac_loading);
                        }
                    })
                    .subscribe(new Action1<WsSubjectInfos>() {
                        @Override
                        public void call(final WsSubjectInfos wsSubjectInfos) {
                            DownLoadUtils<WsSubjectInfos> downloadutils = new DownLoadUtils<>();
                            DataModel.getInstance().clearDB(SubjectBean.class);
                            List<SubjectBean> subjectBeanList = SubjectBean.makeSubjectBeanList(wsSubjectInfos);
                            DataModel.getInstance().updateDB(subjectBeanList, SubjectBean.class);
                            mRequestSub = downloadutils.downLoadMp3s(wsSubjectInfos)
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .doOnCompleted(new Action0() {
                                        @Override
                                        public void call() {
                                            dismissLoadDialog();
                                            Intent intent = new Intent(WTPracDetailsActivity.this, WTBaseSubjectActivity.class);
                                            intent.putExtra("type", "sentencer");
                                            if(mSourceType.contains("P")){
                                                intent.putExtra("fromType", "train");
                                            }else if(mSourceType.contains("H")){
                                                intent.putExtra("fromType", "task");
                                            }
                                            intent.putExtra("Serializables", (Serializable) wsSubjectInfos.getQuestionList());
                                            intent.putExtra("resultId", mResultId);
                                            intent.putExtra("wrong_topic_type", "wrong_topic_list");
                                            startActivity(intent);
                                        }
                                    })
                                    .onErrorReturn(new Func1<Throwable, ResponseBody>() {
                                        @Override
                                        public ResponseBody call(Throwable throwable) {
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
                            dismissLoadDialog();
                        }
                    });
        }
    }

    /**
     * The dialog is created once with this activity as its cancel listener and reused afterwards.
     * On reuse, the cancel listener cleared by dismissLoadDialog is set again.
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
            // Detaching the listener here means onCancel can only stop a request while a load
            // dialog is actually showing.
            mMaterialDialog.setOnCancelListener(null);
        }
    }

    /**
     * Delivered on the main thread, so the view updates below are made on the UI thread.
     */
    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onEventMessage(WrongTopicEventBean wrongTopicEventBean){
        if(wrongTopicEventBean != null){
            mWrongTopicDoState = wrongTopicEventBean.isCorrect();
            mWrongTitleNum = wrongTopicEventBean.getWrongTitleNum();
            mWrongTopicType = wrongTopicEventBean.getWrongTopicType();
            mCurrentType = wrongTopicEventBean.getType();
            // The state fields must be set before this call, since the layout branches read
            // mWrongTopicType, mWrongTopicDoState and mWrongTitleNum.
            showWrongTopicLayout();

            // The request body is rebuilt from the event's question ids, so a further redo covers
            // only the questions that came back in this event.
            questionsIdBean = new WrongTopicPostInfo();
            questionsIdBean.setQuestionIds(wrongTopicEventBean.getQuestionIds());
            questionsIdBean.setSourceType(mSourceType);

            mIsRight = true;
            mHistoryDetailInfo = wrongTopicEventBean.getPracHistoryDetailsInfo();
            // The reload goes through getItemsFromNet, which now takes the mIsRight branch and
            // shows the event's results.
            helper.autoFreshNoPull();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog stops whichever stage of the redo chain is in flight.
        if (mRequestSub != null && !mRequestSub.isUnsubscribed()) {
            mRequestSub.unsubscribe();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        // The pending request is stopped before the parent's teardown, so no callback can start a
        // screen or touch the dialog afterwards.
        if (mRequestSub != null && !mRequestSub.isUnsubscribed()) {
            mRequestSub.unsubscribe();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
