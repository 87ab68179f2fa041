/*
 * Shows the answer details of a wrong-question dictation drill and lets the user redo those
 * questions. onInitData turns the intent's question ids and source type into a WrongTopicPostInfo,
 * which is the request body for both the detail load and the redo request. getHistoryFromNet fills
 * the list from event data, a cached JSON string keyed by result id, or the network, in that
 * order. wrongTopicReDo fetches fresh questions, stores them in the database, downloads their
 * audio and opens WTDictationActivity. A later WrongTopicIntelligentBean event replaces the state
 * and reloads the list with the bottom bar rebuilt.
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
import com.qualatec.ellearn.data.bean.DictationBean;
import com.qualatec.ellearn.data.bean.DictationPracHistoryDetailBean;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.DicPracHisDetailsInfo;
import com.qualatec.ellearn.net.entity.DictationListInfo;
import com.qualatec.ellearn.net.entity.WrongTopicPostInfo;
import com.qualatec.ellearn.ui.history.DictationPracDetailsActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicIntelligentBean;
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

/**
 * @desc 错题智能训练听写练习详情
 */
public class WTDictionPracActivity extends DictationPracDetailsActivity implements DialogInterface.OnCancelListener {

    @Bind(R.id.wrong_topic_bottom_layout)
    RelativeLayout mWongTopicBottomLayout;

    @Bind(R.id.wrong_topic_bottom_layout_two)
    LinearLayout mWrongTopicBottomTwoLayout;

    @Bind(R.id.wrong_topic_bottom_btn)
    Button mReDoWrongTitle;

    @Bind(R.id.wrong_topic_bottom_btn_back)
    Button mDoFinishBack;

    @Bind(R.id.wrong_topic_bottom_back)
    Button mWrongTopicBack;

    @Bind(R.id.wrong_topic_bottom_do_continue)
    Button mContinueDoTitle;

    /**
     * Holds a subscription started in wrongTopicReDo, so that cancelling the progress dialog or
     * destroying the activity can stop it.
     */
    Subscription mRequestSub;


    private MaterialDialog mMaterialDialog;
    private View headerView;
    private TextView mCorrect, mNotCorrect;

    /**
     * Set from the event's isCorrect flag; in "wrong_topic_list_state" mode it chooses between the
     * finished bar and the continue bar.
     */
    private boolean mWrongTopicDoState = false;
    private int mWrongTitleNum = 0;
    private String mSourceType = "";
    private String mWrongTopicType;
    private List<String> mQuestions = new ArrayList<>();
    private WrongTopicPostInfo questionsIdBean;
    private String mResultId;
    /**
     * Becomes true once an event has arrived, and from then on getHistoryFromNet serves
     * mDetailInfo instead of the cache or the network.
     */
    private boolean mIsRight = false;
    private DicPracHisDetailsInfo mDetailInfo = new DicPracHisDetailsInfo();


    @Override
    public void onInitView() {
        super.onInitView();
        // Inflated against pullRecyclerView with attachToRoot false, so it only appears once
        // addHeaderView is called in the state branch of showWrongTopicLayout.
        headerView = LayoutInflater.from(this).inflate(R.layout.wrong_topic_header, pullRecyclerView, false);
        mCorrect = (TextView) headerView.findViewById(R.id.correct_right);
        mNotCorrect = (TextView) headerView.findViewById(R.id.not_correct_right);
        showWrongTopicLayout();
        // Registration lets onEventMessage receive beans; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        Intent intent = getIntent();
        mWrongTopicType = getIntent().getStringExtra("wrong_topic_type");
        mSourceType = getIntent().getStringExtra("sourceType");
        // The extra must hold a List of String; the cast is unchecked.
        mQuestions = (List<String>) intent.getSerializableExtra("questions");
        mResultId = intent.getStringExtra("result_id");
        questionsIdBean = new WrongTopicPostInfo();
        questionsIdBean.setQuestionIds(mQuestions);
        questionsIdBean.setSourceType(mSourceType);


    }

    @Override
    protected void getHistoryFromNet(final RecyclerDataHelper.ILoadNetListener<DictationPracHistoryDetailBean> listener, boolean loadmore) {

        // After an event, the list comes straight from the event's detail info with no cache
        // lookup or request, and an empty detail list shows the empty view.
        if (mIsRight) {
            if (mDetailInfo.getDetailList().size() == 0) {
                showEmpty();
            } else {
                listener.onGetItems(DictationPracHistoryDetailBean.makeBeanList(mDetailInfo), false);
            }
            return;
        }

        // The cache key is "wt_intelligent" followed by the result id, for example result id "42"
        // reads the entry "wt_intelligent42".
        String wtDicdata = PreferencesModel.getInstance().getWTData("wt_intelligent" + mResultId);

        DicPracHisDetailsInfo wtDicPracHisDetailsInfo = DicPracHisDetailsInfo.JsonToObject(wtDicdata);

        // A non-null parse result is used as it is; otherwise the questions are requested from the
        // server with questionsIdBean.
        if (wtDicPracHisDetailsInfo != null) {
            if (wtDicPracHisDetailsInfo.getDetailList().size() == 0) {
                showEmpty();
            } else {
                listener.onGetItems(DictationPracHistoryDetailBean.makeBeanList(wtDicPracHisDetailsInfo), false);
            }
        } else {
            NetManager.getInstance().getWTInteligentDicData(questionsIdBean).subscribe(new BaseObserver<DicPracHisDetailsInfo>() {

                @Override
                protected void onError(ResponseFail ex) {
                    showError();
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(DicPracHisDetailsInfo dicPracHisDetailsInfo) {
                    // An empty result list shows the empty view. Otherwise the result list is
                    // copied into the detail list of a new DicPracHisDetailsInfo, the same field
                    // the cached and event paths pass to makeBeanList.
                    if (dicPracHisDetailsInfo.getResultList().size() == 0) {
                        showEmpty();
                    } else {
                        DicPracHisDetailsInfo wrongInfo = new DicPracHisDetailsInfo();
                        wrongInfo.setDetailList(dicPracHisDetailsInfo.getResultList());
                        listener.onGetItems(DictationPracHistoryDetailBean.makeBeanList(wrongInfo), false);
                    }
                }
            });
        }
    }

    private void showWrongTopicLayout() {
        // A null or empty type leaves the bottom bar hidden; a non-empty value other than the two
        // checked below shows the bar but binds no listeners.
        if (!TextUtils.isEmpty(mWrongTopicType)) {
            mWongTopicBottomLayout.setVisibility(View.VISIBLE);
            if (mWrongTopicType.equals("wrong_topic_list")) {
                mReDoWrongTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wrongTopicReDo();
                    }
                });
            } else if (mWrongTopicType.equals("wrong_topic_list_state")) {
                // In state mode the redo button is hidden and the header is removed, then added
                // back at the end of this branch once its texts are set.
                mReDoWrongTitle.setVisibility(View.GONE);
                pullRecyclerView.removeHeaderView();
                if (mWrongTopicDoState) {
                    mNotCorrect.setVisibility(View.GONE);
                    mCorrect.setVisibility(View.VISIBLE);
                    mDoFinishBack.setVisibility(View.VISIBLE);
                    mWrongTopicBottomTwoLayout.setVisibility(View.GONE);
                    mDoFinishBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    // The count goes in orange between grey text; for example mWrongTitleNum 3
                    // renders "还有" in grey, "3" in orange, then "道错题未达标!" in grey.
                    String content = "<font color='#888888'>还有</font><font color='#FF5711'>" + mWrongTitleNum + "</font><font color='#888888'>道错题未达标!</font>";
                    mNotCorrect.setText(Html.fromHtml(content));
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
        // The refresh is requested for every type, including an empty one.
        helper.autoFresh();
    }


    private void wrongTopicReDo() {
        // doOnSubscribe shows the progress dialog as soon as the request is subscribed, before any
        // response arrives.
        mRequestSub = NetManager.getInstance().getWTInteligentDicRedoData(questionsIdBean).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoadDialog(R.string.prac_loading);
            }
        }).subscribe(new Action1<DictationListInfo>() {
            @Override
            public void call(final DictationListInfo dictationInfos) {
                DownLoadUtils<DictationListInfo> downLoadUtils = new DownLoadUtils<>();
                // The DictationBean table is cleared before the new questions are written, so it
                // holds only this redo set.
                DataModel.getInstance().clearDB(DictationBean.class);
                DataModel.getInstance().updateDB(DictationBean.makeSubjectBeanList(dictationInfos), DictationBean.class);
                mRequestSub = downLoadUtils.downLoadMp3s(dictationInfos).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        dismissLoadDialog();
                        Intent intent = new Intent(WTDictionPracActivity.this, WTDictationActivity.class);
                        intent.putExtra("type", "listenwl");
                        // "P" is checked first, so a source type containing both letters gets
                        // "train", and one with neither gets no fromType extra.
                        if (mSourceType.contains("P")) {
                            intent.putExtra("fromType", "train");
                        } else if (mSourceType.contains("H")) {
                            intent.putExtra("fromType", "task");
                        }
                        intent.putExtra("Serializables", (Serializable) dictationInfos.getQuestionList());
                        intent.putExtra("resultId", mResultId);
                        startActivity(intent);

                    }
                }).onErrorReturn(new Func1<Throwable, ResponseBody>() {
                    @Override
                    public ResponseBody call(Throwable throwable) {
                        dismissLoadDialog();
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe();
            }
        }, new Action1<Throwable>() {
            // A failed redo request only closes the dialog; the screen stays as it was.
            @Override
            public void call(Throwable throwable) {
                dismissLoadDialog();
            }
        });
    }

    /**
     * The dialog is created once and reused. The cancel listener is attached again on each reuse
     * because dismissLoadDialog clears it, and cancelling calls onCancel, which stops mRequestSub.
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
            // Clearing the listener means a cancel can only reach onCancel while showLoadDialog
            // has the dialog open.
            mMaterialDialog.setOnCancelListener(null);

        }
    }

    /**
     * Runs on the main thread. It rebuilds the bottom bar from the event, replaces the request
     * body with the event's questions while keeping mSourceType, and sets mIsRight so that the
     * following reload uses the event's detail info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(WrongTopicIntelligentBean wrongTopicEventBean) {
        if (wrongTopicEventBean != null) {
            mWrongTopicDoState = wrongTopicEventBean.isCorrect();
            mWrongTitleNum = wrongTopicEventBean.getWrongTitleNum();
            mWrongTopicType = wrongTopicEventBean.getWrongTopicType();
            showWrongTopicLayout();
            questionsIdBean = new WrongTopicPostInfo();
            questionsIdBean.setQuestionIds(wrongTopicEventBean.getQuestions());
            questionsIdBean.setSourceType(mSourceType);
            mIsRight = true;
            mDetailInfo = wrongTopicEventBean.getDicPracHisDetailsInfo();
            helper.autoFreshNoPull();
        }

    }

    /**
     * Cancelling the progress dialog stops whichever redo request or download mRequestSub
     * currently holds.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mRequestSub != null && !mRequestSub.isUnsubscribed()) {
            mRequestSub.unsubscribe();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Unregisters the bus subscriber, stops any running request and closes the dialog, so no
     * callbacks arrive after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mRequestSub != null && !mRequestSub.isUnsubscribed()) {
            mRequestSub.unsubscribe();
        }
        dismissLoadDialog();
    }
}
