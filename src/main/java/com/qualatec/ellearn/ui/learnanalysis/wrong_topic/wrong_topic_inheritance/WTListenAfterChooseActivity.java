/*
 * Runs a cycle for answering listen-and-choose questions over a list of question ids, choosing its
 * layout from the wrong_topic_type extra. In "wrong_topic_list" mode a button fetches the
 * questions for the ids, downloads their audio and relaunches this activity as a plain exercise.
 * submit() then grades each item, posts a 1/0 result per item, caches the still-wrong items and
 * relaunches itself in "wrong_topic_list_state" mode. That mode shows either a success label with
 * a back button, or the wrong-item count with a continue button that repeats the cycle for only
 * the still-wrong ids. mRequestSub is shared by the load steps, the dialog's cancel handler and
 * onDestroy.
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
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ListenAfterChooseBean;
import com.qualatec.ellearn.net.entity.ListenAfterChooseResultBean;
import com.qualatec.ellearn.net.entity.WrongTopicPostInfo;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicCommitBean;
import com.qualatec.ellearn.ui.subject.ListeningAfterChoose;
import com.qualatec.ellearn.utils.DownLoadUtils;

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

/**
 * Acts as the progress dialog's cancel listener, so cancelling the dialog stops whatever request
 * mRequestSub holds.
 */
public class WTListenAfterChooseActivity extends ListeningAfterChoose implements DialogInterface.OnCancelListener {


    /**
     * Created lazily by showLoadDialog on first use and reused afterwards.
     */
    private MaterialDialog mMaterialDialog;
    @Bind(R.id.wrong_topic_bottom_layout)
    RelativeLayout mWongTopicBottomLayout;
    @Bind(R.id.wrong_topic_bottom_layout_two)
    LinearLayout mWrongTopicBottomTwoLayout;
    @Bind(R.id.wrong_topic_bottom_btn)
    Button mReDoWrongTitle;
    @Bind(R.id.wrong_topic_bottom_btn_back)
    Button mDoFinishBack;
    @Bind(R.id.top_layout)
    LinearLayout mHeaderLayout;
    @Bind(R.id.not_correct_right)
    TextView mNotCorrect;
    @Bind(R.id.correct_right)
    TextView mCorrect;
    @Bind(R.id.wrong_topic_bottom_back)
    Button mWrongTopicBack;
    @Bind(R.id.wrong_topic_bottom_do_continue)
    Button mContinueDoTitle;

    /**
     * Null or empty keeps the superclass's plain exercise layout; "wrong_topic_list" and
     * "wrong_topic_list_state" select the two modes in showWrongTopicLayout.
     */
    private String mWrongTopicType;

    /**
     * True when the submit that launched this instance had no wrong items; read only in state
     * mode.
     */
    private boolean mWrongTopicDoState = false;

    /**
     * Number of wrongly answered items from that submit, shown in the state-mode banner.
     */
    private int mWrongTitleNum = 0;
    /**
     * Passed on in every relaunch and used to build the preferences key for the cached results.
     */
    private String mResultId;
    /**
     * Holds the current request: first the redo fetch, then it is replaced by the audio download
     * subscription.
     */
    Subscription mRequestSub;

    /**
     * A "P" or "H" inside this value selects the fromType extra on relaunch.
     */
    private String mSourceType = "";
    private WrongTopicPostInfo questionsIdBean;
    private List<String> mQuestions = new ArrayList<>();

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onInitView() {
        // showWrongTopicLayout reads the fields filled in onInitData, so it relies on that data
        // already being set.
        super.onInitView();
        showWrongTopicLayout();
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // A missing string extra gives null, so an intent without this extra leads to the plain
        // layout.
        mWrongTopicType = getIntent().getStringExtra("wrong_topic_type");
        mWrongTopicDoState = getIntent().getBooleanExtra("wrong_topic_state", false);
        mWrongTitleNum = getIntent().getIntExtra("titleNum", 0);
        mSourceType = getIntent().getStringExtra("sourceType");
        // Replaces the empty default list; if the extra is absent this becomes null.
        mQuestions = (List<String>) getIntent().getSerializableExtra("questions");
        mResultId = getIntent().getStringExtra("result_id");
        // Request body for wrongTopicReDo, built once from the ids and source type of this launch.
        questionsIdBean = new WrongTopicPostInfo();
        questionsIdBean.setQuestionIds(mQuestions);
        questionsIdBean.setSourceType(mSourceType);
    }

    private void showWrongTopicLayout() {
        // Both labels are set to white before the branches, whichever label ends up visible.
        mCorrect.setTextColor(getResources().getColor(R.color.white));
        mNotCorrect.setTextColor(getResources().getColor(R.color.white));

        if (!TextUtils.isEmpty(mWrongTopicType)) {

            mWongTopicBottomLayout.setVisibility(View.VISIBLE);
            mHeaderLayout.setVisibility(View.GONE);
            // List mode keeps the bottom bar and hides the header; the redo button starts the
            // fetch-and-download flow.
            if (mWrongTopicType.equals("wrong_topic_list")) {
                mReDoWrongTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wrongTopicReDo();
                    }
                });
            } else if (mWrongTopicType.equals("wrong_topic_list_state")) {
                // State mode hides the redo button and shows the header, then picks between the
                // success and the still-wrong views.
                mReDoWrongTitle.setVisibility(View.GONE);
                mHeaderLayout.setVisibility(View.VISIBLE);
                if (mWrongTopicDoState) {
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
                } else {
                    // Builds HTML in which the count, for example 3, gets its own color between
                    // white text; Html.fromHtml turns the font tags into spans.
                    String s = "<font color='#ffffff'>还有</font><font color='#FF5711'>" + mWrongTitleNum + "</font><font color='#ffffff'>道错题未达标!</font>";
                    mNotCorrect.setText(Html.fromHtml(s));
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
                    // Continue re-runs the flow with questionsIdBean, which in this mode holds
                    // only the ids passed from the last submit.
                    mContinueDoTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wrongTopicReDo();
                        }
                    });
                }
            }
        }
    }

    private void wrongTopicReDo() {
        // doOnSubscribe shows the loading dialog when the request starts; each response then
        // starts an audio download, and only when that finishes is the next screen launched.
        mRequestSub = NetManager.getInstance().getWTIListenAfterDetailRedoData(questionsIdBean).
                doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoadDialog(R.string.prac_loading);
                    }
                }).subscribe(new Action1<ListenAfterChooseBean>() {
            @Override
            public void call(final ListenAfterChooseBean listenAfterChooseBean) {
                DownLoadUtils<ListenAfterChooseBean> downLoadUtils = new DownLoadUtils<>();

                // Reassigned so that a dialog cancel or onDestroy during the download stops the
                // download rather than the finished fetch.
                mRequestSub = downLoadUtils.downLoadMp3s(listenAfterChooseBean)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                dismissLoadDialog();
                                List<ListenAfterChooseBean.QuestionListBean> questionListBeans = listenAfterChooseBean.getQuestionList();
                                // With no questions the dialog is closed and only a log line is
                                // written; the user stays on this screen.
                                if (questionListBeans.size() == 0) {
                                    Timber.d("listen resource null");
                                } else {
                                    Intent intent = new Intent(WTListenAfterChooseActivity.this, WTListenAfterChooseActivity.class);
                                    intent.putExtra("type", "listens");
                                    intent.putExtra("isDetails", false);
                                    // "P" is tested first, so a value containing both letters
                                    // gives "train"; a value with neither adds no fromType.
                                    if (mSourceType.contains("P")) {
                                        intent.putExtra("fromType", "train");
                                    } else if (mSourceType.contains("H")) {
                                        intent.putExtra("fromType", "task");
                                    }
                                    intent.putExtra("Serializables", (Serializable) questionListBeans);
                                    intent.putExtra("sourceType", mSourceType);
                                    intent.putExtra("questions", (Serializable) mQuestions);
                                    intent.putExtra("result_id", mResultId);
                                    startActivity(intent);
                                    // Finishing after startActivity leaves one instance of this
                                    // screen on the stack.
                                    finish();
                                }
                            }
                        }).onErrorReturn(new Func1<Throwable, ResponseBody>() {
                            @Override
                            public ResponseBody call(Throwable throwable) {
                                dismissLoadDialog();
                                return null;
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe();
            }
        }, new Action1<Throwable>() {
            // A failed redo fetch only closes the dialog; the user stays on the current screen.
            @Override
            public void call(Throwable throwable) {
                dismissLoadDialog();
            }
        });
    }

    private void showLoadDialog(int contentID) {
        // The first call creates and shows the dialog through DialogHelper with this activity as
        // cancel listener.
        if (mMaterialDialog == null) {
            mMaterialDialog = DialogHelper.showProgressDialog(this, contentID, this);
        } else {
            mMaterialDialog.setContent(contentID);
            if (!mMaterialDialog.isShowing()) {
                mMaterialDialog.show();
            }
            // Re-attached on every reuse because dismissLoadDialog removes the listener.
            mMaterialDialog.setOnCancelListener(this);
        }
    }

    private void dismissLoadDialog() {
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
            // Detaching the listener keeps a later cancel of this dismissed dialog from
            // unsubscribing a request.
            mMaterialDialog.setOnCancelListener(null);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Skips the call when no request has started or the current one has already ended.
        if (mRequestSub != null && !mRequestSub.isUnsubscribed()) {
            mRequestSub.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending fetch or download so its callbacks do not launch a new screen after this
        // one is gone.
        if (mRequestSub != null && !mRequestSub.isUnsubscribed()) {
            mRequestSub.unsubscribe();
        }
    }

    @Override
    public void submit() {
        // Counts wrong items, not questions: two questions with three items each and one wrong
        // item give 1.
        int wrongTitleNum = 0;
        WrongTopicCommitBean wrongTopicCommitBean = new WrongTopicCommitBean();
        List<WrongTopicCommitBean.QuestionListBean> questionListBeans = new ArrayList<>();

        List<String> questions = new ArrayList<>();
        // resultList keeps only wrong items per question (cached), while tmpResultList keeps every
        // item (shown next).
        List<ListenAfterChooseResultBean.ResultListBean> resultList = new ArrayList<>();
        List<ListenAfterChooseResultBean.ResultListBean> tmpResultList = new ArrayList<>();
        for (int i = 0; i < mQuestionList.size(); i++) {
            ListenAfterChooseBean.QuestionListBean questionListBean = mQuestionList.get(i);
            List<ListenAfterChooseBean.QuestionListBean.ItemListBean> itemLists = questionListBean.getItemList();
            ListenAfterChooseResultBean.ResultListBean resultListBean = new ListenAfterChooseResultBean.ResultListBean();
            ListenAfterChooseResultBean.ResultListBean tmpResultListBean = new ListenAfterChooseResultBean.ResultListBean();
            List<ListenAfterChooseResultBean.ResultListBean.ItemListBean> itemList = new ArrayList<>();
            List<ListenAfterChooseResultBean.ResultListBean.ItemListBean> tmpItemList = new ArrayList<>();
            for (int j = 0; j < itemLists.size(); j++) {
                WrongTopicCommitBean.QuestionListBean questionListBean1 = new WrongTopicCommitBean.QuestionListBean();
                ListenAfterChooseBean.QuestionListBean.ItemListBean itemBean = itemLists.get(j);
                List<String> standardAnswers = itemBean.getStandardAnswers();
                // mAdapters is indexed like mQuestionList, and getAnswers(j) returns the user's
                // choices for item j of that question.
                List<String> userAnswers = mAdapters.get(i).getAnswers(j);
                boolean result = false;
                // Only the string "right" from getAnswerResult counts as correct; any other value
                // marks the item wrong.
                if (getAnswerResult(standardAnswers, userAnswers).equals("right")) {
                    result = true;
                }
                if (result) {
                    questionListBean1.setResult("1");
                } else {
                    questionListBean1.setResult("0");
                }
                // Each item gets its own commit entry, but all entries of one question carry that
                // question's wrong-question id.
                questionListBean1.setQuestionId(questionListBean.getWrongQuestionId());
                if (!result) {
                    wrongTitleNum++;
                }
                questionListBeans.add(questionListBean1);
                ListenAfterChooseResultBean.ResultListBean.ItemListBean itemListBean = new ListenAfterChooseResultBean.ResultListBean.ItemListBean();
                itemListBean.setAnswers(userAnswers);
                itemListBean.setExtInfo(itemBean.getExtInfo());
                itemListBean.setItemContent(itemBean.getItemContent());
                itemListBean.setItemId(itemBean.getItemId());
                List<ListenAfterChooseResultBean.ResultListBean.ItemListBean.OptionListBean> optionList = new ArrayList<>();
                // Copies each option into the result bean's option type so the result lists hold
                // only result-bean objects.
                for (int k = 0; k < itemBean.getOptionList().size(); k++) {
                    ListenAfterChooseResultBean.ResultListBean.ItemListBean.OptionListBean optionListBean = new ListenAfterChooseResultBean.ResultListBean.ItemListBean.OptionListBean();
                    ListenAfterChooseBean.QuestionListBean.ItemListBean.OptionListBean optionListBean1 = (ListenAfterChooseBean.QuestionListBean.ItemListBean.OptionListBean) itemBean.getOptionList().get(k);
                    optionListBean.setOptionId(optionListBean1.getOptionId());
                    optionListBean.setOptionText(optionListBean1.getOptionText());
                    optionListBean.setSort(optionListBean1.getSort());

                    optionList.add(optionListBean);
                }
                itemListBean.setOptionList(optionList);
                itemListBean.setStandardAnswers(itemBean.getStandardAnswers());
                itemListBean.setOptionMode(itemBean.getOptionMode());

                // Every item goes into the full list regardless of the result.
                tmpItemList.add(itemListBean);

                if (!result) {
                    // A question id is added once for each wrong item, and only wrong items enter
                    // the cached list.
                    questions.add(questionListBean.getWrongQuestionId());
                    itemList.add(itemListBean);
                }
            }
            // A question whose items are all right is still added, with an empty item list.
            resultListBean.setItemList(itemList);
            resultListBean.setContent(questionListBean.getCotent());
            resultListBean.setQuestionId(questionListBean.getQuestionId());
            resultListBean.setSound(questionListBean.getSound());
            resultList.add(resultListBean);

            tmpResultListBean.setItemList(tmpItemList);
            tmpResultListBean.setContent(questionListBean.getCotent());
            tmpResultListBean.setQuestionId(questionListBean.getQuestionId());
            tmpResultListBean.setSound(questionListBean.getSound());
            tmpResultList.add(tmpResultListBean);
        }
        final ListenAfterChooseResultBean listenAfterChooseResultBean = new ListenAfterChooseResultBean();
        final ListenAfterChooseResultBean tmpLACRBean = new ListenAfterChooseResultBean();
        listenAfterChooseResultBean.setResultList(resultList);
        tmpLACRBean.setResultList(tmpResultList);
        final boolean isCorrectRight;
        // The whole submit counts as correct only when no single item was wrong.
        isCorrectRight = wrongTitleNum == 0;
        wrongTopicCommitBean.setQuestionList(questionListBeans);
        showProgressDialog(R.string.committing);
        // A final copy is needed because wrongTitleNum changed in the loop and the anonymous
        // observer below reads it.
        final int finalWrongTitleNum = wrongTitleNum;
        // The screen changes only in onNext, so a failed commit keeps the user's answers on this
        // screen.
        NetManager.getInstance().commitWrongTopicData(wrongTopicCommitBean).subscribe(new BaseObserver() {
            @Override
            protected void onError(ResponseFail ex) {
                dismissProgressDialog();
                // The failure toast is the only feedback; nothing is cached and no screen is
                // launched.
                ToastUtils.show(R.string.post_score_fail);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                // Keep only the still-wrong items cached; drop the cache once everything is right
                if (isCorrectRight) {
                    // With mResultId "42" the key is "wt_ls_select42", so each result id has its
                    // own cache entry.
                    PreferencesModel.getInstance().clearData("wt_ls_select" + mResultId);
                } else {
                    PreferencesModel.getInstance().setWTData("wt_ls_select" + mResultId,
                            listenAfterChooseResultBean.toJsonString());
                }

                // Relaunches in state mode with isDetails true; the new instance reads the state
                // flag and count in showWrongTopicLayout.
                Intent intent = new Intent(WTListenAfterChooseActivity.this, WTListenAfterChooseActivity.class);
                intent.putExtra("type", "listens");
                if (mSourceType.contains("P")) {
                    intent.putExtra("fromType", "train");
                } else if (mSourceType.contains("H")) {
                    intent.putExtra("fromType", "task");
                }
                intent.putExtra("wrong_topic_type", "wrong_topic_list_state");
                intent.putExtra("isDetails", true);
                intent.putExtra("wrong_topic_state", isCorrectRight);
                intent.putExtra("titleNum", finalWrongTitleNum);
                // The all-items results are passed on, while the preferences hold only the
                // wrong-item version.
                intent.putExtra("Serializables", tmpLACRBean);
                intent.putExtra("sourceType", mSourceType);
                // Only the still-wrong ids go forward, so the next continue fetches just those
                // questions.
                intent.putExtra("questions", (Serializable) questions);
                intent.putExtra("result_id", mResultId);
                intent.putExtra("wrong_topic_type", "wrong_topic_list_state");
                startActivity(intent);
                // Finishing leaves only the state-mode instance on the stack.
                finish();
            }
        });
    }
}
