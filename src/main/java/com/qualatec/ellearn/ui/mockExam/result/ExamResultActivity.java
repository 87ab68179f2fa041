/*
 * Shows the results of a mock exam, homework or wrong-topic review as one listening or spoken
 * fragment per big question, all stacked in id_content, with horizontal swipes moving between
 * them. onInitData reads the intent extras, and onInitView begins one shared FragmentTransaction
 * before it starts loading. When WRONG_TOPIC_STATE is -1, loadResultInfo fetches each big
 * question's history in order, adds a fragment per reply to the pending transaction with only the
 * selected one visible, and collects audio ids in mAudioRes. downPaperMp3 then downloads that
 * audio and commits the transaction. Otherwise getWrongTopicResultData builds a single fragment,
 * from intent data or a network reply. dispatchTouchEvent detects swipes and calls switchFragment,
 * which relies on currentPosition and on fragment tags.
 */
package com.qualatec.ellearn.ui.mockExam.result;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseActivity;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.bean.WrongTopicListBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ExamDetailsInfo;
import com.qualatec.ellearn.net.entity.ExamHistoryInfo;
import com.qualatec.ellearn.net.entity.ExamListenHistorySectionBean;
import com.qualatec.ellearn.net.entity.ExamSpokenHistorySectionBean;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.utils.DownLoadUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements OnCancelListener because showLoadDialog passes this activity as the loading dialog's
 * cancel listener, so cancelling the dialog stops loading and closes the screen.
 */
public class ExamResultActivity extends BaseActivity implements DialogInterface.OnCancelListener{
    public static final String SPOKEN = "spoken";
    public static final String LISTEN = "listen";
    /**
     * Filled only when WRONG_TOPIC_STATE is -1; its order is the swipe order, and currentPosition
     * indexes into it.
     */
    private  List<ExamDetailsInfo.BigQuestionListBean> mBigQuestionLists = new ArrayList<>();
    public static final String ARTICLEREAD = "articleRead";
    public static final String ARTICLEANSWER = "articleAnswer";
    public static final String ARTICLESUMMARIZE = "articleSummarize";
    /**
     * Index of the visible big question in mBigQuestionLists and mTaskResultList; it starts at the
     * intent's BigQuestionPosition, and only switchFragment moves it.
     */
    private int currentPosition  = 0;
    private List<String> mQuestionIds;
    private String mSourceType;
    public int mBigQuestionType = 0;
    public String mBigQuestionId = "";
    private String mQuestionType;
    private String mHomeworkType;
    /**
     * Result ids in the same order as mBigQuestionLists; in homework mode index i is read for big
     * question i, so it must be at least as long as that list.
     */
    private List<String> mTaskResultList;
    private String mTaskResultId;
    private String mExamResultFileId;

    /**
     * Set only by switchFragment; the fragments added at load time never set it, so it stays null
     * until the first swipe.
     */
    Fragment mCurrentFragment;
    FragmentManager mFragmentManager;
    /**
     * The one transaction begun in onInitView; the loading code adds fragments to it, and it is
     * committed later, either in onNext of the wrong-topic paths or after the audio download.
     */
    FragmentTransaction mFragmentTransaction;

    /**
     * Raw LinkedHashMap of id to audio source passed to downLoadMp3s; insertion order is kept, and
     * the exam result file id is always put first, mapped to itself.
     */
    LinkedHashMap mAudioRes = new LinkedHashMap<>();

    /**
     * Holds the history-request subscription and is then replaced by the download subscription, so
     * cancelLoadExamResult always stops whichever stage is running.
     */
    Subscription mLoadExamResultObservable;
    public final static String BIGQUESTIONFRAGMENT = "FRAGMENT";

    ListenFragment mListenFragment;
    SpokenFragment mSpokenFragment;

    private MaterialDialog mMaterialDialog;

    /**
     * -1 (the default when the extra is absent) means a normal exam result; 1 or 2 reuse data
     * passed in the intent; any other value fetches wrong-topic data from the network.
     */
    public int mWrongTopicState;

    @Override
    public void onInitData(Bundle savedInstanceState) {
        mWrongTopicState = this.getIntent().getIntExtra("WRONG_TOPIC_STATE",-1);
        mHomeworkType = this.getIntent().getStringExtra("type");
        mBigQuestionType = this.getIntent().getIntExtra("BigQuestionType",0);
        mBigQuestionId = this.getIntent().getStringExtra("bigQuestionId");
        currentPosition = this.getIntent().getIntExtra("BigQuestionPosition",0);
        // Unchecked cast; in homework mode it is read by index alongside mBigQuestionLists.
        mTaskResultList = (List<String>) this.getIntent().getSerializableExtra("taskresultlist");
        mTaskResultId = this.getIntent().getStringExtra("taskresultid");
        mExamResultFileId = this.getIntent().getStringExtra("intent_exam_result_file_id");
        if(mWrongTopicState == -1) {
            // In this mode the BigQuestionsInfo extra is required, since addAll throws on a null
            // collection.
            mBigQuestionLists.addAll((List<ExamDetailsInfo.BigQuestionListBean>) this.getIntent().getSerializableExtra("BigQuestionsInfo"));
        }
        else{
            mQuestionType = this.getIntent().getStringExtra("QUESTION_TYPE");
            mSourceType = this.getIntent().getStringExtra("SOURCE_TYPE");
            String[] ids = this.getIntent().getStringArrayExtra("QUESTION_IDS");
            // Copied into an ArrayList so the list can later be put into a Bundle as Serializable;
            // the QUESTION_IDS array must be present, because Arrays.asList throws on null.
            mQuestionIds = new ArrayList<>(Arrays.asList(ids));
        }
    }

    /**
     * Builds the single fragment for a wrong-topic review: states 1 and 2 pass the intent's data
     * straight through, while other states request it first and pass state 0 to the fragment.
     */
    public void getWrongTopicResultData() {
        if(mWrongTopicState == 1 || mWrongTopicState == 2){
            Bundle bundle = new Bundle();
            String title = WrongTopicListBean.getPTypeContent(mQuestionType);
            bundle.putString("title",title);
            bundle.putInt("WRONG_TOPIC_STATE",mWrongTopicState);
            bundle.putString("TASK_RESULT_ID",mTaskResultId);
            bundle.putSerializable("QUESTION_IDS", (Serializable) mQuestionIds);
            bundle.putString("SOURCE_TYPE",mSourceType);
            bundle.putString("QUESTION_TYPE",mQuestionType);
            // WRONG_COUNT defaults to 0 when the intent lacks it.
            bundle.putInt("WRONG_COUNT", getIntent().getIntExtra("WRONG_COUNT",0));
            bundle.putString("describe","");
            // Reading the serializable extra can throw while unparcelling; the exception is only
            // printed, and the fragment then gets no Serializable entry.
            try {
                bundle.putSerializable("Serializable", this.getIntent().getSerializableExtra("SERIALIZABLE"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // "02" is spoken; "01", "03" and "04" are shown as listening
            if(mQuestionType.equals("02")){
                mSpokenFragment = new SpokenFragment();
                mSpokenFragment.setArguments(bundle);
                mFragmentTransaction.add(R.id.id_content,mSpokenFragment,SPOKEN).commit();
            }else if(mQuestionType.equals("01") || mQuestionType.equals("03")
             || mQuestionType.equals("04")){
                mListenFragment = new ListenFragment();
                mListenFragment.setArguments(bundle);
                mFragmentTransaction.add(R.id.id_content,mListenFragment,LISTEN).commit();
            }
        }
        else {
            // Here the data is fetched from the network by source type and question ids; unlike
            // the branch above, each fragment receives WRONG_TOPIC_STATE 0.
            switch (mQuestionType) {
                case "01":
                case "03":
                case "04":
                    // Question types 01, 03 and 04 share the listening endpoint and the
                    // ListenFragment.
                    NetManager.getInstance().getWrongTopicListen(mSourceType, mQuestionIds)
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    // The progress dialog is shown when the request is subscribed
                                    // and dismissed in both onError and onNext.
                                    showProgressDialog("加载中....");
                                }
                            })
                            .compose(this.<ExamHistoryInfo.ChapterListBean<ExamListenHistorySectionBean>>bindToLifecycle())
                            .subscribe(new BaseObserver<ExamHistoryInfo.ChapterListBean<ExamListenHistorySectionBean>>() {

                                @Override
                                protected void onError(ResponseFail ex) {
                                    dismissProgressDialog();
                                    showError();
                                }

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onNext(ExamHistoryInfo.ChapterListBean<ExamListenHistorySectionBean> examHistoryInfo) {
                                    // Only the first reply is used in practice, because the shared
                                    // transaction can be committed only once.
                                    mListenFragment = new ListenFragment();
                                    dismissProgressDialog();
                                    Bundle bundle = new Bundle();
                                    String title = WrongTopicListBean.getPTypeContent(mQuestionType);
                                    bundle.putString("title",title);
                                    bundle.putString("describe","");
                                    bundle.putInt("WRONG_TOPIC_STATE",0);
                                    bundle.putString("TASK_RESULT_ID",mTaskResultId);
                                    bundle.putSerializable("QUESTION_IDS", (Serializable) mQuestionIds);
                                    bundle.putString("SOURCE_TYPE",mSourceType);
                                    bundle.putString("QUESTION_TYPE",mQuestionType);

                                    try {
                                        // Converts the fetched sections into listening beans; if
                                        // conversion throws, the fragment gets no Serializable
                                        // entry but is still added.
                                        List<TransferredListenBean> listenbeans = TransferredListenBean.makeListenBeans(examHistoryInfo.getSectionList());
                                        bundle.putSerializable("Serializable", (Serializable) listenbeans);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    mListenFragment.setArguments(bundle);
                                    mFragmentTransaction.add(R.id.id_content,mListenFragment,LISTEN).commit();
                                }
                            });
                    break;
                case "02":
                    // Spoken wrong topics mirror the listening branch, differing only in the
                    // endpoint, bean conversion and fragment tag.
                    NetManager.getInstance().getWrongTopicSpoken(mSourceType, mQuestionIds)
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    showProgressDialog("加载中....");
                                }
                            })
                            .compose(this.<ExamHistoryInfo.ChapterListBean<ExamSpokenHistorySectionBean>>bindToLifecycle())
                            .subscribe(new BaseObserver<ExamHistoryInfo.ChapterListBean<ExamSpokenHistorySectionBean>>() {
                                @Override
                                protected void onError(ResponseFail ex) {
                                    dismissProgressDialog();
                                    showError();
                                }

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onNext(ExamHistoryInfo.ChapterListBean<ExamSpokenHistorySectionBean> examHistoryInfo) {
                                    mSpokenFragment = new SpokenFragment();
                                    dismissProgressDialog();
                                    Bundle bundle = new Bundle();
                                    String title = WrongTopicListBean.getPTypeContent(mQuestionType);
                                    bundle.putString("title", title);
                                    bundle.putString("describe", "");
                                    bundle.putInt("WRONG_TOPIC_STATE", 0);
                                    bundle.putString("TASK_RESULT_ID", mTaskResultId);
                                    bundle.putSerializable("QUESTION_IDS", (Serializable) mQuestionIds);
                                    bundle.putString("SOURCE_TYPE", mSourceType);
                                    bundle.putString("QUESTION_TYPE", mQuestionType);
                                    try {
                                        // If conversion fails, the spoken fragment is still added,
                                        // just without its Serializable data.
                                        bundle.putSerializable("Serializable", (Serializable) TransferredSpokenBean.makeSpokenBeans(examHistoryInfo.getSectionList()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    mSpokenFragment.setArguments(bundle);
                                    mFragmentTransaction.add(R.id.id_content, mSpokenFragment, SPOKEN).commit();
                                }
                            });
                    break;
            }
        }
    }

    /**
     * Requests each big question's history, builds fragments into the pending transaction without
     * committing, and gathers audio to download before anything is shown.
     */
    private void loadResultInfo() {
        List<Observable<ExamHistoryInfo>> observables = new ArrayList<>();
        mAudioRes.clear();
        // Cleared first so a repeated load does not keep stale audio; the exam result file is
        // downloaded together with the question audio.
        mAudioRes.put(mExamResultFileId,mExamResultFileId);
        // big question types: 3 listening, 2 spoken, 1 fill-in
        if(TextUtils.isEmpty(mHomeworkType)) {
            for (int i=0;i<mBigQuestionLists.size();i++) {
                ExamDetailsInfo.BigQuestionListBean big = mBigQuestionLists.get(i);
                if(big.getBigQuestionType()== 3) {
                    observables.add(NetManager.getInstance().getHistoryListen(big.getBigQuestionId()));
                }else if(big.getBigQuestionType() == 2) {
                    observables.add(NetManager.getInstance().getHistorySpoken(big.getBigQuestionId()));
                }else if(big.getBigQuestionType() == 1){
                    observables.add(NetManager.getInstance().getHistoryFill(big.getBigQuestionId()));
                }
            }
        }
        else{
            for (int i=0;i<mBigQuestionLists.size();i++) {
                ExamDetailsInfo.BigQuestionListBean big = mBigQuestionLists.get(i);
                // Homework mode requests by the result id at the same index, so mTaskResultList
                // must line up with mBigQuestionLists.
                String resultId = mTaskResultList.get(i);
                if(big.getBigQuestionType()== 3) {
                    observables.add(NetManager.getInstance().getHomeworkHistoryListen(resultId));
                }else if(big.getBigQuestionType() == 2) {
                    observables.add(NetManager.getInstance().getHomeworkHistorySpoken(resultId));
                }else if(big.getBigQuestionType() == 1){
                    observables.add(NetManager.getInstance().getHistoryFill(resultId));
                }
            }
        }



        // concat subscribes to the requests one after another and emits the replies in list order,
        // so fragments are added in big-question order; the network work runs on io, and onNext
        // runs on the main thread.
        mLoadExamResultObservable = Observable.concat(observables).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoadDialog(R.string.loading);
                    }
                })
                .subscribe(new BaseObserver<ExamHistoryInfo>() {
                    @Override
                    protected void onError(ResponseFail ex) {
                        dismissLoadDialog();
                        showError();
                    }

                    @Override
                    public void onCompleted() {
                        downPaperMp3();
                    }

                    @Override
                    public void onNext(ExamHistoryInfo examHistoryInfo) {

                        // Only types 3 and 2 produce a fragment; a type 1 reply is consumed but
                        // nothing is added for it.
                        if (examHistoryInfo.getBigQuestionType() == 3) {
                            mListenFragment = new ListenFragment();
                            Bundle bundle = new Bundle();
                            String title = examHistoryInfo.getBigQuestionName();
                            bundle.putString("title", title);
                            bundle.putString("describe", examHistoryInfo.getBigQuestionDescribe());
                            bundle.putString("intent_exam_result_file_id",mExamResultFileId);

                            try {
                                List<TransferredListenBean> listenbeans = TransferredListenBean.makeListenBeans(examHistoryInfo);
                                bundle.putSerializable("Serializable", (Serializable) listenbeans);

                                if(Check.isNotEmpty(listenbeans)){
                                    for(TransferredListenBean listenBean : listenbeans){
                                        // Only type 0 listening beans contribute audio, keyed by
                                        // bean id; later entries with the same id overwrite
                                        // earlier ones.
                                        if(listenBean.getType() == 0){
                                            mAudioRes.put(listenBean.getId(),listenBean.getAudio());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mListenFragment.setArguments(bundle);
                            // Each fragment is tagged with its big question id so switchFragment
                            // can find it by tag; only the one matching mBigQuestionId (exam mode)
                            // or mTaskResultId (homework mode) stays visible, and the rest are
                            // added hidden.
                            if (TextUtils.isEmpty(mHomeworkType)) {
                                if (examHistoryInfo.getBigQuestionId().equals(mBigQuestionId)) {
                                    mFragmentTransaction.add(R.id.id_content, mListenFragment, examHistoryInfo.getBigQuestionId());
                                } else {
                                    mFragmentTransaction.add(R.id.id_content, mListenFragment, examHistoryInfo.getBigQuestionId()).hide(mListenFragment);
                                }
                            } else {
                                if (examHistoryInfo.getBigQuestionId().equals(mTaskResultId)) {
                                    mFragmentTransaction.add(R.id.id_content, mListenFragment, examHistoryInfo.getBigQuestionId());
                                } else {
                                    mFragmentTransaction.add(R.id.id_content, mListenFragment, examHistoryInfo.getBigQuestionId()).hide(mListenFragment);
                                }
                            }
                        } else if (examHistoryInfo.getBigQuestionType() == 2) {
                            mSpokenFragment = new SpokenFragment();
                            Bundle bundle = new Bundle();
                            String title = examHistoryInfo.getBigQuestionName();
                            bundle.putString("title", title);
                            bundle.putString("describe", examHistoryInfo.getBigQuestionDescribe());
                            bundle.putString("intent_exam_result_file_id",mExamResultFileId);
                            try {
                                List<TransferredSpokenBean> spokenbeans =TransferredSpokenBean.makeSpokenBeans(examHistoryInfo);
                                // Builds the spoken bean list for the fragment's Serializable
                                // entry.
                                bundle.putSerializable("Serializable", (Serializable) TransferredSpokenBean.makeSpokenBeans(examHistoryInfo));

                                if(Check.isNotEmpty(spokenbeans)){
                                    for(TransferredSpokenBean spoken : spokenbeans){
                                        // For spoken beans, every non-zero type contributes its
                                        // answer audio, keyed by the section id.
                                        if(spoken.getType() != 0){
                                            mAudioRes.put(spoken.getSectionList().getId(),spoken.getAnswerList().getAnswer());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            mSpokenFragment.setArguments(bundle);
                            // Same visibility rule as for listening: only the selected question's
                            // fragment is left shown.
                            if (TextUtils.isEmpty(mHomeworkType)) {
                                if (examHistoryInfo.getBigQuestionId().equals(mBigQuestionId)) {
                                    mFragmentTransaction.add(R.id.id_content, mSpokenFragment, examHistoryInfo.getBigQuestionId());
                                } else {
                                    mFragmentTransaction.add(R.id.id_content, mSpokenFragment, examHistoryInfo.getBigQuestionId()).hide(mSpokenFragment);
                                }
                            } else {
                                if (examHistoryInfo.getBigQuestionId().equals(mTaskResultId)) {
                                    mFragmentTransaction.add(R.id.id_content, mSpokenFragment, examHistoryInfo.getBigQuestionId());
                                } else {
                                    mFragmentTransaction.add(R.id.id_content, mSpokenFragment, examHistoryInfo.getBigQuestionId()).hide(mSpokenFragment);
                                }
                            }
                        }
                    }
                });
    }


    @Override
    public void onInitView() {

        // The transaction must exist before either loading path runs, since both add fragments to
        // it.
        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        if(mWrongTopicState == -1) {
            loadResultInfo();
        }
        else{
            getWrongTopicResultData();
        }
    }



    @Override
    public int getContentView() {
        return R.layout.activity_exam_result;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter; all loading is done directly in this activity.
        return null;
    }

    /**
     * Does nothing when the target is already current. mCurrentFragment starts as null, so the
     * first swipe always switches. If no fragment exists for nextTag, nothing happens.
     * currentPosition only moves when a switch actually happens.
     */
    public void switchFragment(String lastTag, String nextTag, boolean next) {
        Fragment lastFragment = mFragmentManager.findFragmentByTag(lastTag);
        Fragment nextFragment = mFragmentManager.findFragmentByTag(nextTag);
        if (nextFragment == null) {
            return;
        }
        // Compared by identity; mCurrentFragment is null on the first call, so the first swipe
        // always switches.
        if(mCurrentFragment!=nextFragment) {
            mCurrentFragment=nextFragment;
            FragmentTransaction transaction;
            // A forward swipe slides the new page in from the right and the old one out to the
            // left; backward does the reverse.
            if (next) {
                transaction=mFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }else {
                transaction=mFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
            // Shown if the fragment is already in the manager, otherwise added; either way the
            // previous one is hidden, not removed, so its state survives.
            if(!nextFragment.isAdded()) {
                transaction
                        .hide(lastFragment)
                        .add(R.id.id_content, nextFragment)
                        .commit();
            }else {
                transaction
                        .hide(lastFragment)
                        .show(nextFragment)
                        .commit();
            }

            // Moves one step in the swipe direction; no bounds check happens here, because
            // dispatchTouchEvent does it before calling.
            if (next){
                currentPosition ++;
            } else {
                currentPosition --;
            }
        }
    }

    @Override
    protected void onPause() {
        // Stops any playing audio when the activity leaves the foreground, so playback does not
        // continue behind other screens.
        if(RxAudioPlayer.getInstance().isPlaying()){
            RxAudioPlayer.getInstance().stopPlay();
        }
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records where a touch starts; the swipe decision is made only on ACTION_UP.
        if( ev.getAction() == MotionEvent.ACTION_DOWN ) {
            x1 = ev.getX();
            y1 = ev.getY();
        }

        if( ev.getAction() == MotionEvent.ACTION_UP ) {
            x2 = ev.getX();
            y2 = ev.getY();
            // For example, down at (300, 500) and up at (200, 560) gives a dx of 100 > 50 and a dy
            // of 60 < 200, so the swipe counts as a move to the next question.
            moveDistanceY = Math.abs(y1 - y2);

            // Left swipe: more than 50 px leftward and under 200 px vertical drift.
            if(x1 - x2 > 50 && moveDistanceY < 200) {
                // At the last index a toast is shown, and the event is still consumed, so child
                // views don't treat it as a tap.
                if (currentPosition >= mBigQuestionLists.size() -1) {
                    ToastUtils.show("这是最后一题");
                    return true;
                } else {
                    // Homework mode looks up fragment tags from mTaskResultList; exam mode uses
                    // the big question ids.
                    if(!TextUtils.isEmpty(mHomeworkType)) {
                        switchFragment(mTaskResultList.get(currentPosition), mTaskResultList.get(currentPosition + 1), true);

                    } else {
                        switchFragment(mBigQuestionLists.get(currentPosition).getBigQuestionId(), mBigQuestionLists.get(currentPosition + 1).getBigQuestionId(), true);
                    }
                    // Returning true consumes the ACTION_UP so the fragment below does not also
                    // react to the swipe.
                    return true;
                }

            } else if(x2 - x1 > 50 && moveDistanceY < 200) {
                // At index 0 the backward swipe only shows a toast and consumes the event.
                if (currentPosition <= 0) {
                    ToastUtils.show("这是第一题");
                    return true;
                } else {
                    if(!TextUtils.isEmpty(mHomeworkType)) {
                        switchFragment(mTaskResultList.get(currentPosition), mTaskResultList.get(currentPosition - 1), false);
                    } else {
                        switchFragment(mBigQuestionLists.get(currentPosition).getBigQuestionId(), mBigQuestionLists.get(currentPosition - 1).getBigQuestionId(), false);
                    }
                    return true;
                }
            }
        }
        // Any non-swipe event passes to the normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Touch coordinates kept between the ACTION_DOWN and ACTION_UP calls of dispatchTouchEvent.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    float moveDistanceY = 0;
    /**
     * Downloads every entry of mAudioRes to the mock exam audio path, then reveals the pending
     * fragments whether or not the download succeeds.
     */
    private void downPaperMp3() {
        String downLoadPath = Constant.MOCK_EXAM_AUDIO_PATH;
        DownLoadUtils downLoadUtils = new DownLoadUtils();
        // Overwrites the request subscription reference so cancel and onDestroy now stop the
        // download.
        mLoadExamResultObservable = downLoadUtils.downLoadMp3s(mAudioRes).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        dismissLoadDialog();
                        // commitAllowingStateLoss avoids an exception if the download finishes
                        // after the activity's state has been saved.
                        mFragmentTransaction.commitAllowingStateLoss();
                    }
                })
                .onErrorReturn(new Func1<Throwable, ResponseBody>() {
                    @Override
                    public ResponseBody call(Throwable throwable) {
                        dismissLoadDialog();
                        mFragmentTransaction.commitAllowingStateLoss();
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }


    /**
     * Clears the cancel listener so the reused dialog won't finish the activity until
     * showLoadDialog sets it again.
     */
    private void dismissLoadDialog() {
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
            mMaterialDialog.setOnCancelListener(null);
        }
    }

    /**
     * Reuses one dialog instance, creating it on first use with this activity as the cancel
     * listener and updating its text afterwards.
     */
    private void showLoadDialog(int contentID) {
        if (mMaterialDialog == null) {
            mMaterialDialog = DialogHelper.showProgressDialog(this, contentID, this);
        } else {
            mMaterialDialog.setContent(contentID);
            if (!mMaterialDialog.isShowing()) {
                mMaterialDialog.show();
            }
        }
        // Touches outside don't cancel it; only a back-press cancel reaches onCancel.
        mMaterialDialog.setCanceledOnTouchOutside(false);
        mMaterialDialog.setOnCancelListener(this);
    }


    @Override
    protected void onDestroy() {
        // Stops any running request or download so callbacks don't touch the destroyed activity's
        // fragments or dialog.
        cancelLoadExamResult();
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the loading dialog stops loading and closes the screen, since nothing can be
        // shown without the data.
        cancelLoadExamResult();
        this.finish();
    }

    private void cancelLoadExamResult() {
        // The reference is null when no load was started, as on the wrong-topic path.
        if (mLoadExamResultObservable != null && !mLoadExamResultObservable.isUnsubscribed()) {
            mLoadExamResultObservable.unsubscribe();
        }
    }
}
