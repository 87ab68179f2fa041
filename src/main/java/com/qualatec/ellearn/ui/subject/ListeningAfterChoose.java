/*
 * Runs a listening multiple-choice exercise in one of two modes, chosen by the "isDetails" intent
 * flag. In answer mode, questions come from the intent and the learner's choices are scored and
 * sent to the server. In review mode, a stored or just-built result is shown page by page. Each
 * question gets one pre-inflated page view and one ListeningAfChooseAdapter, kept in parallel
 * lists indexed by page, and ViewPagerAdapter hands out those same views. The title's right button
 * shows a page counter or the submit label; pressing it checks the unanswered count before submit
 * builds the request, status list and detail list in one pass. Audio listeners update the current
 * page's views through tags and the static mVpAdapter.
 */
package com.qualatec.ellearn.ui.subject;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.util.FileUtils;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.model.DoExerciseFromTypeModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ListenAfChooseSubjectBean;
import com.qualatec.ellearn.net.entity.ListenAfterChooseBean;
import com.qualatec.ellearn.net.entity.ListenAfterChooseResultBean;
import com.qualatec.ellearn.net.entity.ListenAfterChooseSelectSave;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.result.ListenAfterChooseResultActivity;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.view.recycler.RecycleViewDivider;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ListeningAfterChoose extends TitleActivity {

    private String moduleId;
    /**
     * True in review mode. It decides whether mAnswerDetailLists or mQuestionList drives the
     * pages, the title and playback; onInitData loads only the list for the mode in use.
     */
    private boolean mIsShowDetail;
    /**
     * One inflated page per question, created once in initViews and reused by instantiateItem, so
     * a page keeps its listeners and list state when the pager rebuilds it.
     */
    private List<View> mViewLists;
    /**
     * Page adapters in page order: index i serves question i and supplies that page's answers and
     * unanswered count.
     */
    public List<ListeningAfChooseAdapter> mAdapters;
    @Bind(R.id.viewpager_listen)
    ViewPager mListenViewPager;
    public List<ListenAfterChooseBean.QuestionListBean> mQuestionList;
    private ListenAfterChooseResultBean mLAFCRBean;
    /**
     * Static so that the static PlayOrigionClickListener can reach the current page's seek bar,
     * time text and icon. It is replaced each time onInitView runs.
     */
    private static ViewPagerAdapter mVpAdapter;
    /**
     * Fixed in onInitData from the size of the list loaded for the mode; getCount returns it.
     */
    private int mVPPageCount;
    /**
     * Per page, whether the question text is expanded; the check-content row toggles it.
     */
    private List<Boolean> mContentShow;
    private ListeningAfChooseAdapter mLAFCAdapter;
    /**
     * Selection record per question, item and option. It is created blank in answer mode and
     * handed to every page adapter.
     */
    private List<ListenAfterChooseSelectSave.QuestionList> mOptionSelectedList;
    @Bind(R.id.vp_layout)
    RelativeLayout mVPLayout;
    private String mFromType;
    private String mResultId;
    /**
     * Per-question review data. In review mode it comes from the intent or is converted from a
     * result; in answer mode submit rebuilds it for the result screen.
     */
    private List<ListenAFChooseResultDetailBean> mAnswerDetailLists;
    /**
     * Flat list with one status entry per item across all questions, filled by submit.
     */
    private List<ListenAFChooseResultStatusBean> mStatusLists;
    private boolean mNextHomework = false;
    private String mType;
    /**
     * Start time in milliseconds is set in onInitData; end time is set by onSumbitClick.
     */
    private Long mStartTime, mEndTime;
    private int mSpendTime;
    /**
     * The page on screen. It drives the title counter, the page that getItemPosition rebuilds, and
     * the tagged views that the audio listeners update.
     */
    private int mCurrentPagePosition = 0;
    /**
     * Last scroll state reported by the pager. It stays -1 until the first state change, and
     * onPageScrolled treats -1 as not idle.
     */
    private int mVpState = -1;
    private boolean mRefreshViewPager = false;
    /**
     * Per page, whether the divider decoration still has to be added to that page's list.
     */
    private List<Boolean> isSetDistance = new ArrayList<>();

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.unit_listen_select);
        setLeftBtn(R.drawable.return_left_b);
        showCurrentTitle();
    }

    /**
     * Review mode is checked first because mQuestionList is not loaded in that mode. In answer
     * mode, an empty list hides the button, the last page (or a single page) shows the submit
     * label, and any other page shows a counter. For example, page index 2 of 5 gives an orange
     * "3" followed by a grey "/5".
     */
    private void showCurrentTitle() {
        if (mIsShowDetail) {
            String titleText =
                    "<font color='#FF5711'>" + (mCurrentPagePosition + 1) + "</font><font color='#888888'>/" +
                            mAnswerDetailLists.size() + "</font>";
            setRightText(Html.fromHtml(titleText));
        } else if (mQuestionList.size() == 0) {
            showRightBtn(false);
        } else if (mCurrentPagePosition + 1 == mQuestionList.size() || mQuestionList.size() == 1) {
            setRightText(getResources().getString(R.string.submit));
            setRightTextColor(getResources().getColor(R.color.color_5711));
        } else {
            String titleText =
                    "<font color='#FF5711'>" + (mCurrentPagePosition + 1) + "</font><font color='#888888'>/" +
                            mQuestionList.size() + "</font>";
            setRightText(Html.fromHtml(titleText));
        }
    }

    @Override
    public int getContentView() {
        return R.layout.listen_after_choose_layout;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // Timing starts here; onSumbitClick turns the gap into whole seconds.
        mStartTime = System.currentTimeMillis();
        mIsShowDetail = getIntent().getBooleanExtra("isDetails", false);
        setFromPicSelect(true, mIsShowDetail);

        if (mIsShowDetail) {
            // A value of -1 means no page was passed, so the result bean is converted and viewing
            // starts at page 0. Otherwise the caller passes a detail list built earlier, together
            // with the page to open.
            mCurrentPagePosition = getIntent().getIntExtra("CurrentViewpagerPos", -1);
            if (mCurrentPagePosition == -1) {
                mLAFCRBean = (ListenAfterChooseResultBean) getIntent().getSerializableExtra("Serializables");
                initDetailDataList(mLAFCRBean);
                mCurrentPagePosition = 0;
            } else {
                mAnswerDetailLists = (List<ListenAFChooseResultDetailBean>) getIntent().getSerializableExtra
                        ("answerDetailList");
            }
            mVPPageCount = mAnswerDetailLists.size();
        } else {
            // fromType, type and moduleId are copied into the submit request and passed on to the
            // result screen.
            mFromType = getIntent().getStringExtra("fromType");
            mType = getIntent().getStringExtra("type");
            moduleId = getIntent().getStringExtra("moduleId");
            mQuestionList = (List<ListenAfterChooseBean.QuestionListBean>) getIntent().getSerializableExtra
                    ("Serializables");
            mVPPageCount = mQuestionList.size();
            // Must run before initViews, which hands the selection record to every page adapter.
            initOpitionSaveList();
        }

        // Views and adapters have to exist before the pager adapter asks for pages by index.
        initViews(mVPPageCount);
        showCurrentTitle();
    }

    /**
     * Builds an empty selection record for every option of every question.
     */
    private void initOpitionSaveList() {
        mOptionSelectedList = new ArrayList<>();
        for (int i = 0; i < mQuestionList.size(); i++) {
            List<ListenAfterChooseBean.QuestionListBean.ItemListBean> itemListBeans = mQuestionList.get(i)
                    .getItemList();
            ListenAfterChooseSelectSave.QuestionList questionList = new ListenAfterChooseSelectSave
                    .QuestionList();
            questionList.setBigQuestionPosition(i);
            List<ListenAfterChooseSelectSave.QuestionList.ItemList> itemLists = new ArrayList<>();
            for (int j = 0; j < itemListBeans.size(); j++) {
                List<ListenAfterChooseBean.QuestionListBean.ItemListBean.OptionListBean> optionListBeans =
                        itemListBeans.get(j).getOptionList();
                ListenAfterChooseSelectSave.QuestionList.ItemList itemList = new ListenAfterChooseSelectSave
                        .QuestionList.ItemList();
                itemList.setSmallQuestionPosition(j);
                List<ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList> optionLists = new ArrayList<>();
                for (int k = 0; k < optionListBeans.size(); k++) {
                    ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList optionList = new
                            ListenAfterChooseSelectSave.QuestionList.ItemList.OptionList();
                    // A position of -1, an empty id and false mark an option nobody has chosen.
                    // The shape mirrors the questions index for index: a question with 3 items of
                    // 4 options gets 3 entries of 4 blank options.
                    optionList.setUserSelectPositon(-1);
                    optionList.setOptionSelectedId("");
                    optionList.setSelected(false);
                    optionLists.add(optionList);
                }
                itemList.setmOptionList(optionLists);
                itemLists.add(itemList);
            }
            questionList.setmItemList(itemLists);
            mOptionSelectedList.add(questionList);
        }
    }

    /**
     * Converts a stored result into the detail list shown in review mode.
     *
     * @param listenAfterChooseResultBean
     */
    private void initDetailDataList(ListenAfterChooseResultBean listenAfterChooseResultBean) {
        // Builds the same shape as the detail list from submit, but the user's answers come from
        // the stored result instead of the page adapters.
        mAnswerDetailLists = new ArrayList<>();
        List<ListenAfterChooseResultBean.ResultListBean> resultLists = listenAfterChooseResultBean
                .getResultList();
        for (int i = 0; i < resultLists.size(); i++) {
            ListenAfterChooseResultBean.ResultListBean resultListBean = resultLists.get(i);
            List<ListenAfterChooseResultBean.ResultListBean.ItemListBean> itemListBeans = resultListBean
                    .getItemList();

            ListenAFChooseResultDetailBean resultStatusBean = new ListenAFChooseResultDetailBean();
            resultStatusBean.setContent(resultListBean.getContent());
            resultStatusBean.setQuestionId(resultListBean.getQuestionId());
            resultStatusBean.setSound(resultListBean.getSound());

            List<ListenAFChooseResultDetailBean.ItemDetailBean> itemDetailBeans = new ArrayList<>();

            for (int j = 0; j < itemListBeans.size(); j++) {
                ListenAfterChooseResultBean.ResultListBean.ItemListBean itemListBean = itemListBeans.get
                        (j);
                List<ListenAfterChooseResultBean.ResultListBean.ItemListBean.OptionListBean> optionListBeans
                        = itemListBean.getOptionList();

                ListenAFChooseResultDetailBean.ItemDetailBean itemDetailBean = new ListenAFChooseResultDetailBean.ItemDetailBean();
                itemDetailBean.setItemContent(itemListBean.getItemContent());
                itemDetailBean.setmBigQuestionPosition(i);
                itemDetailBean.setItemId(itemListBean.getItemId());
                itemDetailBean.setOptionMode(itemListBean.getOptionMode());
                List<String> standardAnswers = itemListBean.getStandardAnswers();
                List<String> userAnswers = itemListBean.getAnswers();
                // The status is "right", "error" or "undo" from getAnswerResult, and the same
                // result decides each option's display state below.
                itemDetailBean.setStatus(getAnswerResult(standardAnswers, userAnswers));

                List<ListenAFChooseResultDetailBean.ItemDetailBean.OptionDetailBean> optionDetailBeans = new
                        ArrayList<>();
                for (int k = 0; k < optionListBeans.size(); k++) {
                    ListenAfterChooseResultBean.ResultListBean.ItemListBean.OptionListBean optionListBean =
                            optionListBeans.get(k);
                    ListenAFChooseResultDetailBean.ItemDetailBean.OptionDetailBean optionDetailBean = new
                            ListenAFChooseResultDetailBean.ItemDetailBean.OptionDetailBean();
                    optionDetailBean.setOptionText(optionListBean.getOptionText());
                    optionDetailBean.setOptionStatus(getOptionStatus(userAnswers,
                            optionListBean.getOptionId(), standardAnswers, getAnswerResult
                                    (standardAnswers, userAnswers)));
                    optionDetailBean.setOptionId(optionListBean.getOptionId());
                    optionDetailBeans.add(optionDetailBean);
                }
                itemDetailBean.setOptionDetailBeanList(optionDetailBeans);
                itemDetailBeans.add(itemDetailBean);
            }
            resultStatusBean.setItemList(itemDetailBeans);
            mAnswerDetailLists.add(resultStatusBean);
        }
    }

    /**
     * Creates one page view, one adapter, one divider flag and one content flag per page, all at
     * the same index. Both data lists are passed to each adapter; the one the current mode does
     * not load is null at this point.
     */
    private void initViews(int viewpageCount) {
        mViewLists = new ArrayList<>();
        mAdapters = new ArrayList<>();
        mContentShow = new ArrayList<>();
        for (int i = 0; i < viewpageCount; i++) {
            // Inflated without a parent; instantiateItem adds it to the pager container.
            View view = LayoutInflater.from(this).inflate(R.layout.listen_after_choose, null);
            mLAFCAdapter = new ListeningAfChooseAdapter(this, mQuestionList, mOptionSelectedList,
                    mAnswerDetailLists, mIsShowDetail, i);
            mAdapters.add(mLAFCAdapter);
            mViewLists.add(i, view);
            isSetDistance.add(true);
            mContentShow.add(false);
        }
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mVpAdapter = new ViewPagerAdapter();

        // Keeps up to four pages on each side of the current one attached, so their views and tags
        // stay findable.
        mListenViewPager.setOffscreenPageLimit(4);
        final ScaleAlphaPageTransformer scaleAlphaPageTransformer = new ScaleAlphaPageTransformer();
        scaleAlphaPageTransformer.setType(true, true);
        mListenViewPager.setPageTransformer(true, scaleAlphaPageTransformer);

        mListenViewPager.setAdapter(mVpAdapter);
        // Opens the page restored in onInitData, which is 0 in answer mode.
        mListenViewPager.setCurrentItem(mCurrentPagePosition);
        mListenViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Tells the transformer whether a scroll is in progress; while the pager is idle
                // its transform state is off.
                if (mVpState == ViewPager.SCROLL_STATE_IDLE) {
                    scaleAlphaPageTransformer.setTransformState(false);
                } else {
                    scaleAlphaPageTransformer.setTransformState(true);
                }
            }

            @Override
            public void onPageSelected(int position) {
                Timber.d("onPageSelected");
                // The position is stored before stopping audio, so the reset progress and icons
                // land on the new page's tagged views.
                mCurrentPagePosition = position;
                showCurrentTitle();
                if (mIsShowDetail) {
                    mVpAdapter.stopPlayVideo();
                } else {
                    mVpAdapter.stopPlayOriginalVideo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Timber.d("onPageScrollStateChanged" + state);
                mVpState = state;
                // State 0 is idle. The transform is switched off, and because getItemPosition
                // returns POSITION_NONE only for the current page, notifyDataSetChanged destroys
                // and re-instantiates that page alone.
                if (state == 0) {
                    scaleAlphaPageTransformer.setTransformState(false);
                    mVpAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /***
     * Total number of unanswered items over all pages.
     *
     * @return
     */
    private int getViewPagerUndo() {
        int undo = 0;
        for (int i = 0; i < mAdapters.size(); i++) {
            // Each adapter counts the unanswered items on its own page; for example, 0 + 2 + 1
            // over three pages gives 3.
            undo = undo + mAdapters.get(i).getCurentPageUndo();
        }
        return undo;
    }

    /***
     * Index of the first page that still has unanswered items, or 0.
     */
    private int getFirstViewPagerUndoPosition() {
        // A result of 0 also means no page has gaps, so callers check getViewPagerUndo first.
        int undoPosition = 0;
        for (int i = 0; i < mAdapters.size(); i++) {
            if (mAdapters.get(i).getCurentPageUndo() > 0) {
                undoPosition = i;
                break;
            }
        }
        return undoPosition;
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        Timber.d("click commit");
        // The inherited isEnableClick check can veto the click before anything else runs.
        if (!isEnableClick()) {
            return;
        }
        // Review mode has nothing to submit.
        if (mIsShowDetail) {
            return;
        } else {
            if (mQuestionList.size() == 0) {
                return;
            }
            // If any items are unanswered, a confirmation appears first; otherwise submission goes
            // through the dialog in submitDirect.
            if (getViewPagerUndo() > 0) {
                sumbitSubjectAlert();
            } else {
                submitDirect();
            }
        }
    }

    /**
     * The message is filled with the current unanswered count. The positive callback jumps to the
     * first page with gaps; the negative callback submits anyway.
     */
    public void sumbitSubjectAlert() {
        DialogUtils.showEllearnDialog(this, null,
                String.format(getString(R.string.submit_alert), getViewPagerUndo()), null,
                getResources().getString(R.string.continue_answer),
                getResources().getString(R.string.insist_commit), R.drawable.history_empty,
                new DialogUtils.IDialogButtonCallback() {

                    @Override
                    public void onPositiveBtnClick() {
                        if (getViewPagerUndo() > 0) {
                            // The stored position is updated along with the pager, so the title
                            // and audio follow the jump.
                            mCurrentPagePosition = getFirstViewPagerUndoPosition();
                            mListenViewPager.setCurrentItem(mCurrentPagePosition);
                        }
                    }

                    @Override
                    public void onNegativeBtnClick() {
                        // onSumbitClick must run first so that mSpendTime is set before submit
                        // copies it into the request.
                        onSumbitClick();
                        submit();
                    }
                }
        ).show();
    }

    /**
     * Walks every question and item once and produces three aligned outputs: the request, holding
     * each item's answers and a score of 100 or 0; mStatusLists, with one status per item; and
     * mAnswerDetailLists, with per-option states for the result screen. The rounded average
     * travels only with a successful response.
     */
    public void submit() {
        showProgressDialog(R.string.committing);
        // New lists are created on every call, so submitting again after a failed request does not
        // append to earlier results.
        mStatusLists = new ArrayList<>();
        mAnswerDetailLists = new ArrayList<>();
        int answerRightNum = 0;
        int totalCount = 0;

        ListenAfChooseSubjectBean subjectBean = new ListenAfChooseSubjectBean();
        subjectBean.setModuleId(moduleId);
        subjectBean.setSpendTime(mSpendTime);
        subjectBean.setFromType(mFromType);

        List<ListenAfChooseSubjectBean.SubjectReqsBean> subjectReqsBeans = new ArrayList<>();

        for (int i = 0; i < mQuestionList.size(); i++) {
            ListenAfterChooseBean.QuestionListBean questionListBean = mQuestionList.get(i);
            ListenAfChooseSubjectBean.SubjectReqsBean subjectReqsBean = new
                    ListenAfChooseSubjectBean.SubjectReqsBean();
            subjectReqsBean.setQuestionId(questionListBean.getQuestionId());
            List<ListenAfterChooseBean.QuestionListBean.ItemListBean> itemLists = questionListBean
                    .getItemList();
            List<ListenAfChooseSubjectBean.SubjectReqsBean.ItemListBean> itemListBeans = new ArrayList<>();

            ListenAFChooseResultDetailBean resultStatusBean = new ListenAFChooseResultDetailBean();
            // Question text, id and sound are copied so the result screen can show and replay each
            // question.
            resultStatusBean.setContent(questionListBean.getCotent());
            resultStatusBean.setQuestionId(questionListBean.getQuestionId());
            resultStatusBean.setSound(questionListBean.getSound());

            List<ListenAFChooseResultDetailBean.ItemDetailBean> itemDetailBeans = new ArrayList<>();

            for (int j = 0; j < itemLists.size(); j++) {
                boolean result;
                totalCount++;
                ListenAfterChooseBean.QuestionListBean.ItemListBean itemBean = itemLists.get(j);
                List<String> standardAnswers = itemBean.getStandardAnswers();
                // Answers come from the page adapter at the question's index, with j choosing the
                // item on that page.
                List<String> userAnswers = mAdapters.get(i).getAnswers(j);

                // Only "right" earns points; both "error" and "undo" score 0.
                if (getAnswerResult(standardAnswers, userAnswers).equals("right")) {
                    result = true;
                } else {
                    result = false;
                }

                ListenAfChooseSubjectBean.SubjectReqsBean.ItemListBean itemListBean = new
                        ListenAfChooseSubjectBean.SubjectReqsBean.ItemListBean();
                itemListBean.setAnswers(userAnswers);
                if (result) {
                    answerRightNum++;
                    itemListBean.setScore(100);
                } else {
                    itemListBean.setScore(0);
                }
                itemListBean.setItemId(itemBean.getItemId());
                itemListBeans.add(itemListBean);

                ListenAFChooseResultStatusBean listenAFChooseResultStatusBean = new ListenAFChooseResultStatusBean();
                listenAFChooseResultStatusBean.setStatus(getAnswerResult(standardAnswers, userAnswers));
                // The question index lets the result screen group the flat statuses back by
                // question.
                listenAFChooseResultStatusBean.setmBigQuestionPosition(i);
                mStatusLists.add(listenAFChooseResultStatusBean);

                ListenAFChooseResultDetailBean.ItemDetailBean itemDetailBean = new
                        ListenAFChooseResultDetailBean.ItemDetailBean();
                itemDetailBean.setItemContent(itemBean.getItemContent());
                itemDetailBean.setItemId(itemBean.getItemId());
                itemDetailBean.setmBigQuestionPosition(i);
                itemDetailBean.setOptionMode(itemBean.getOptionMode());
                itemDetailBean.setStatus(getAnswerResult(standardAnswers, userAnswers));

                List<ListenAFChooseResultDetailBean.ItemDetailBean.OptionDetailBean> optionDetailBeans = new
                        ArrayList<>();
                List<ListenAfterChooseBean.QuestionListBean.ItemListBean.OptionListBean> optionListBeans
                        = itemBean.getOptionList();

                for (int k = 0; k < optionListBeans.size(); k++) {
                    ListenAFChooseResultDetailBean.ItemDetailBean.OptionDetailBean optionDetailBean = new
                            ListenAFChooseResultDetailBean.ItemDetailBean.OptionDetailBean();
                    optionDetailBean.setOptionId(optionListBeans.get(k).getOptionId());
                    optionDetailBean.setOptionText(optionListBeans.get(k).getOptionText());
                    optionDetailBean.setOptionStatus(getOptionStatus(userAnswers,
                            optionListBeans.get(k).getOptionId(), standardAnswers,
                            getAnswerResult(standardAnswers, userAnswers)));
                    optionDetailBeans.add(optionDetailBean);
                }
                itemDetailBean.setOptionDetailBeanList(optionDetailBeans);
                itemDetailBeans.add(itemDetailBean);
            }
            subjectReqsBean.setItemList(itemListBeans);
            subjectReqsBeans.add(subjectReqsBean);
            resultStatusBean.setItemList(itemDetailBeans);
            mAnswerDetailLists.add(resultStatusBean);
        }
        subjectBean.setSubjectReqs(subjectReqsBeans);
        // Rounded to the nearest whole percent. For example, 7 right out of 9 gives 7/9*100 =
        // 77.78; adding 0.5 gives 78.28, which the cast turns into 78.
        int averageScore = (int) ((float) answerRightNum / totalCount * 100 + 0.5);

        // onCompleted does nothing, so all the work for a successful response happens in onNext.
        NetManager.getInstance().commitListenAfterDetailData(subjectBean).subscribe(new Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the progress dialog closes and a message is shown. The learner stays
                // on this screen and the page adapters keep their answers.
                dismissProgressDialog();
                ToastUtils.show(R.string.post_score_fail);
            }

            @Override
            public void onNext(Object o) {
                dismissProgressDialog();

                // For homework ("task"), the model is told the homework is done and its return
                // value goes to the result screen as "next_homework". The average is then stored
                // under mType.
                if (mFromType.equals("task")) {
                    mNextHomework = DoExerciseFromTypeModel.getInstance(ListeningAfterChoose.this).doneNextHomework();
                    DoExerciseFromTypeModel.getInstance(ListeningAfterChoose.this).setHomeworkScore(mType,
                            averageScore);
                }
                dismissProgressDialog();
                // The result screen gets the flat status list and the per-question details. finish
                // removes this screen so Back does not return to the finished exercise.
                Intent intent = new Intent(ListeningAfterChoose.this, ListenAfterChooseResultActivity.class);
                intent.putExtra("fromType", mFromType);
                intent.putExtra("type", mType);
                intent.putExtra("next_homework", mNextHomework);
                intent.putExtra("averageScore", averageScore);
                intent.putExtra("StatusLists", (Serializable) mStatusLists);
                intent.putExtra("AnswerDetailLists", (Serializable) mAnswerDetailLists);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Compares answers without regard to order. It first removes one empty string from the
     * caller's own list. No answers gives "undo", a different count gives "error", and equal
     * counts give "right" when the number of standard answers found among the user's equals the
     * user's count. For example, standard [A, C] with user [C, A] gives "right", user [A] gives
     * "error", and user [""] shrinks to empty and gives "undo".
     */
    public String getAnswerResult(List<String> standardAnswers, List<String> userAnswers) {
        String result;
        if (userAnswers != null) {
            userAnswers.remove("");
        }
        if (userAnswers == null || userAnswers.size() == 0) {
            result = "undo";
        } else if (userAnswers.size() == standardAnswers.size()) {
            int count = 0;
            for (int i = 0; i < standardAnswers.size(); i++) {
                for (int k = 0; k < userAnswers.size(); k++) {
                    if (standardAnswers.get(i).equals(userAnswers.get(k))) {
                        count++;
                        break;
                    }
                }
            }
            if (count == userAnswers.size()) {
                result = "right";
            } else {
                result = "error";
            }
        } else {
            result = "error";
        }
        return result;
    }

    /**
     * Labels one option for display from the item's overall result. Standard answers are "correct"
     * in all three known cases. Other options are "common", unless the result is "error" and the
     * user picked them, which makes them "error". For example, with standard [A] and user [B], A
     * is correct, B is error and C is common. Any other result string leaves "".
     */
    private String getOptionStatus(List<String> userAnswers, String optionId,
                                   List<String> standardAnswers, String result) {
        String optionResult = "";
        switch (result) {
            case "right":
            case "undo":
                if (standardAnswers.contains(optionId)) {
                    optionResult = "correct";
                } else {
                    optionResult = "common";
                }
                break;
            case "error":
                if (standardAnswers.contains(optionId)) {
                    optionResult = "correct";
                } else if (userAnswers.contains(optionId)) {
                    optionResult = "error";
                } else {
                    optionResult = "common";
                }
                break;
        }
        return optionResult;
    }

    /**
     * Whole seconds since onInitData, truncated: 65,400 ms gives 65.
     */
    public void onSumbitClick() {
        mEndTime = System.currentTimeMillis();
        mSpendTime = (int) ((mEndTime - mStartTime) / 1000);
    }

    /**
     * Serves the prebuilt page views. The view fields hold whichever page was instantiated last,
     * so the setters below look the current page's views up again by tag before changing them.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private SeekBar mSeekBar;
        private TextView mPlayEndTime;
        private ImageView mPlayImage;
        private TextView mPlayRecorde;
        private PlayClickListener mPlayClickListen;
        private PlayOrigionClickListener mPlayOrigionClickListen;

        @Override
        public int getCount() {
            // Pages are counted from mVPPageCount, not from the view list.
            return mVPPageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // The tag is the page index set in instantiateItem.
            View view = (View) object;
            int position = (int) view.getTag();
            // Only the current page is rebuilt on notifyDataSetChanged
            if (mCurrentPagePosition == position) {
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Returns the same view object each time a page is built, so its listeners and list
            // state carry over.
            View view = mViewLists.get(position);
            view.setTag(position);
            final ImageView chooseAvator = (ImageView) view.findViewById(R.id.show_content_btn);
            final TextView contentTv = (TextView) view.findViewById(R.id.id_text_describe);
            RecyclerView listenAfChooseView = (RecyclerView) view.findViewById(R.id.listen_list);
            final LinearLayout layoutCheckContent = (LinearLayout) view.findViewById(R.id.layout_check_content);
            RelativeLayout detailLayout = (RelativeLayout) view.findViewById(R.id.listen_after_detail_layout);
            LinearLayout playRecordeLayout = (LinearLayout) view.findViewById(R.id.listen_after_play_layout);
            mPlayRecorde = (TextView) view.findViewById(R.id.id_text_play);
            RelativeLayout playOrigionRecordeLayout = (RelativeLayout) view.findViewById(R.id.layout_play);
            mSeekBar = (SeekBar) view.findViewById(R.id.seek_bar);
            mPlayEndTime = (TextView) view.findViewById(R.id.play_endtime);
            mPlayImage = (ImageView) view.findViewById(R.id.id_img_play);

            // Tags let the players find the views of the current page later
            mSeekBar.setTag("seekBar" + position);
            mPlayEndTime.setTag("endTime" + position);
            mPlayImage.setTag("playImage" + position);
            mPlayRecorde.setTag("playRecode" + position);

            // The seek bar only shows progress and ignores touches
            mSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // Review pages show the check-content row and play the recorded sound through
            // PlayClickListener. Answer pages play the question audio through
            // PlayOrigionClickListener on the play layout.
            if (mIsShowDetail) {
                contentTv.setText(mAnswerDetailLists.get(position).getContent());
                layoutCheckContent.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
                playRecordeLayout.setVisibility(View.GONE);
                mPlayClickListen = new PlayClickListener(ListeningAfterChoose.this,
                        mAnswerDetailLists.get(position).getSound());
                mPlayRecorde.setOnClickListener(mPlayClickListen);
            } else {
                contentTv.setText(mQuestionList.get(position).getCotent());
                layoutCheckContent.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                playRecordeLayout.setVisibility(View.VISIBLE);
                mPlayOrigionClickListen = new PlayOrigionClickListener(mQuestionList.get(position));
                playOrigionRecordeLayout.setOnClickListener(mPlayOrigionClickListen);
            }

            listenAfChooseView.setLayoutManager(new LinearLayoutManager(ListeningAfterChoose.this));
            // Each call to addItemDecoration stacks another decoration, and a reused view passes
            // through here on every rebuild, so the divider is added only the first time for each
            // page.
            boolean isAddItemDecoration = isSetDistance.get(position);
            if (isAddItemDecoration) {
                listenAfChooseView.addItemDecoration(new RecycleViewDivider(
                        ListeningAfterChoose.this,
                        LinearLayoutManager.VERTICAL, getResources()
                        .getDimensionPixelSize(R.dimen.dimen_10dp),
                        R.color.transparent));
                isSetDistance.set(position, false);
            }
            listenAfChooseView.setAdapter(mAdapters.get(position));
            container.addView(view);
            // Flips the page's flag and arrow icon; the text shows while the flag is true.
            layoutCheckContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean currentContentShow = mContentShow.get(position);
                    if (!currentContentShow) {
                        chooseAvator.setImageResource(R.drawable.icon_up);
                        contentTv.setVisibility(View.VISIBLE);
                    } else {
                        chooseAvator.setImageResource(R.drawable.icon_down);
                        contentTv.setVisibility(View.GONE);
                    }
                    mContentShow.set(position, !currentContentShow);
                }
            });
            return view;
        }

        private void setProgress(int progress) {
            // Each setter resolves the view for mCurrentPagePosition by its tag, so audio started
            // on one page updates whichever page is current when the callback runs.
            mSeekBar = (SeekBar) mListenViewPager.findViewWithTag("seekBar" + mCurrentPagePosition);
            mSeekBar.setProgress(progress);
        }

        private void setPlayTime(String time) {
            mPlayEndTime = (TextView) mListenViewPager.findViewWithTag("endTime" + mCurrentPagePosition);
            mPlayEndTime.setText(time);
        }

        private void setPlayImage(int res) {
            mPlayImage = (ImageView) mListenViewPager.findViewWithTag("playImage" + mCurrentPagePosition);
            mPlayImage.setImageResource(res);
        }

        private void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
            mPlayRecorde = (TextView) mListenViewPager.findViewWithTag("playRecode" + mCurrentPagePosition);
            mPlayRecorde.setCompoundDrawables(left, top, right, bottom);
        }

        /**
         * Resets the question audio, then shows the paused image on the view most recently stored
         * in mPlayImage.
         */
        private void stopPlayOriginalVideo() {
            if (mPlayOrigionClickListen != null) {
                mPlayOrigionClickListen.stopVideo();
                mPlayImage.setImageResource(R.drawable.sound_pause);
            }
        }

        private void stopPlayVideo() {
            // Does nothing until a review page has been built and has created a listener.
            if (mPlayClickListen != null) {
                mPlayClickListen.stopVideo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the seek bar handler from the shared player, clears the dialog listener and
        // the static dialog reference, then stops the audio of the mode in use.
        RxAudioPlayer.getInstance().setSeekBar(null);
        DialogUtils.setIOnFinishListen(null);
        if (DialogUtils.mDialog != null) {
            DialogUtils.mDialog = null;
        }
        if (mVpAdapter != null) {
            if (mIsShowDetail) {
                mVpAdapter.stopPlayVideo();
            } else {
                mVpAdapter.stopPlayOriginalVideo();
            }
        }
        super.onDestroy();
    }

    /**
     * Plays one question's audio, from a saved mp3 if one exists and otherwise from its sound URL,
     * and animates the current page's seek bar and remaining time. Being static, it reaches page
     * views only through the static mVpAdapter. The animator and handler are static as well, so
     * one progress animation is shared across all instances.
     */
    public static class PlayOrigionClickListener implements View.OnClickListener {

        /**
         * Audio length from the handler's message, multiplied by 1000 before formatting.
         */
        private int mMax = 0;
        private ListenAfterChooseBean.QuestionListBean mQuestionListBean;
        private static ValueAnimator mAnimator;
        private static SeekBarHandler mSeekBarHandler;

        public PlayOrigionClickListener(ListenAfterChooseBean.QuestionListBean questionListBean) {
            mQuestionListBean = questionListBean;
            // Every listener shares one handler; each new listener registers it with the player
            // again.
            if (mSeekBarHandler == null) {
                mSeekBarHandler = new SeekBarHandler();
            }
            RxAudioPlayer.getInstance().setSeekBar(mSeekBarHandler);
        }

        @Override
        public void onClick(View v) {
            playAuto();
        }

        private void stopVideo() {
            if (RxAudioPlayer.getInstance().isPlaying()) {
                RxAudioPlayer.getInstance().stopPlay();
            }
            // Progress and the countdown are reset whether or not anything was playing.
            stopAnim();
            mVpAdapter.setProgress(0);
            mVpAdapter.setPlayTime("-" + DateUtils.formatTime(0));

        }

        /**
         * Stops any running animation, shows the paused image and zero progress, shows the known
         * length if there is one, then starts playback. The animation starts only when
         * SeekBarHandler receives message 1.
         */
        private void playAuto() {
            stopAnim();
            setPlayResource(false);
            mVpAdapter.setProgress(0);
            if (mMax != 0) {
                mVpAdapter.setPlayTime("-" + DateUtils.formatTime(mMax * 1000));
            }
            playLocalAkustyczna();
        }

        private void stopAnim() {
            if (mAnimator != null) {
                mAnimator.cancel();
                mAnimator = null;
            }
        }

        /**
         * Moves progress from 0 to 100 over animTime ms and counts down animTime + 1000 minus
         * elapsed ms. For example, 5000 ms with 2000 elapsed shows 4000 ms left. At the end,
         * progress and time reset to 0 and the animator is dropped.
         */
        private void startAnimator(final long animTime) {
            mAnimator = ValueAnimator.ofFloat(0, 1);
            mAnimator.setDuration(animTime);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float mPercent = (float) animation.getAnimatedValue();
                    mVpAdapter.setProgress((int) (100 * mPercent));
                    mVpAdapter.setPlayTime("-" + DateUtils.formatTime((int) (animTime + 1000 -
                            animation.getCurrentPlayTime())));
                    if (mPercent >= 1) {
                        mVpAdapter.setProgress(0);
                        mVpAdapter.setPlayTime("-" + DateUtils.formatTime(0));
                        stopAnim();
                    }
                }
            });
            mAnimator.start();
        }

        private class SeekBarHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 carries the length in arg1, shown as that value times 1000 ms, and the
                // animation duration in arg2. Other codes are ignored.
                switch (msg.what) {
                    case 1:
                        mMax = msg.arg1;
                        mVpAdapter.setPlayTime("-" + DateUtils.formatTime(mMax * 1000));
                        startAnimator(msg.arg2);
                        break;
                    default:
                        break;
                }
            }
        }

        private void playLocalAkustyczna() {
            if (RxAudioPlayer.getInstance().isPlaying()) {
                setPlayResource(false);
                RxAudioPlayer.getInstance().stopPlay();
            }
            // A file at LISTEN_CHOOSE_AUDIO_PATH plus the question id and ".mp3" is played in
            // preference to streaming; any playback already running is stopped first.
            String mp3File = Constant.LISTEN_CHOOSE_AUDIO_PATH + mQuestionListBean.getQuestionId() + ".mp3";
            if (!FileUtils.isExists(mp3File)) {
                playAkustyczna();
            } else {
                File file = new File(mp3File);
                Timber.d("call : " + file.length());
                Timber.d("call : " + mp3File);
                // Shows the playing image from subscription until success or error; both result
                // callbacks are empty.
                RxAudioPlayer.getInstance().play(PlayConfig.file(file).build())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                setPlayResource(true);
                            }
                        })
                        .doOnSuccess(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                setPlayResource(false);
                            }
                        }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        setPlayResource(false);
                    }
                }).subscribe(Actions.empty(), Actions.empty());
            }
        }

        /**
         * true shows sound_play and false shows sound_pause, on the current page's tagged image.
         */
        public void setPlayResource(boolean isAnimation) {
            if (isAnimation) {
                mVpAdapter.setPlayImage(R.drawable.sound_play);
            } else {
                mVpAdapter.setPlayImage(R.drawable.sound_pause);
            }
        }

        private void playAkustyczna() {
            if (RxAudioPlayer.getInstance().isPlaying()) {
                setPlayResource(false);
                RxAudioPlayer.getInstance().stopPlay();
            }
            // Streams the question's sound URL with the same icon handling as the local-file path.
            RxAudioPlayer.getInstance().play(PlayConfig.url(mQuestionListBean.getSound())
                    .build()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            setPlayResource(true);
                        }
                    })
                    .doOnSuccess(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            setPlayResource(false);
                        }
                    }).doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    setPlayResource(false);
                }
            }).subscribe(Actions.empty(), Actions.empty());
        }
    }

    /**
     * Plays a review page's recorded sound and swaps the left icon of the current page's play
     * text. currentPlayListener and isPlay belong to each instance, and play sets
     * currentPlayListener to this, so a later click on the same listener stops its own playback
     * before starting again.
     */
    public class PlayClickListener implements View.OnClickListener {
        private String mUrl;
        public PlayClickListener currentPlayListener = null;
        public Subscription mPlaySingle;
        public boolean isPlay = false;
        Context context;

        public PlayClickListener(Context context, String videoUrl) {
            this.mUrl = videoUrl;
            this.context = context;
        }

        /**
         * Stops through the listener if it has played; otherwise it stops whatever the shared
         * player is playing. The pause icon is shown either way.
         */
        private void stopVideo() {
            if (currentPlayListener != null) {
                currentPlayListener.stopPlay();
            } else if (RxAudioPlayer.getInstance().isPlaying()) {
                RxAudioPlayer.getInstance().stopPlay();
            }
            showPauseIcon();
        }

        @Override
        public void onClick(View view) {
            if (isPlay && currentPlayListener != null) {
                currentPlayListener.stopPlay();
            }
            play();
        }

        void stopPlay() {
            RxAudioPlayer.getInstance().stopPlay();
            isPlay = false;
            showPauseIcon();
        }

        /**
         * Unsubscribes the playback stream, but only for a listener that has played.
         */
        public void destroy() {
            if (currentPlayListener != null) {
                currentPlayListener = null;
                isPlay = false;
                if (mPlaySingle != null && !mPlaySingle.isUnsubscribed()) {
                    mPlaySingle.unsubscribe();
                }
                mPlaySingle = null;
            }
        }

        /**
         * Playback is started before the flags are set; the flags are set even when playSound
         * returns early.
         */
        void play() {
            playSound();
            isPlay = true;
            currentPlayListener = this;
        }

        private void playSound() {
            // An empty or null URL is logged and nothing plays.
            if (TextUtils.isEmpty(mUrl)) {
                Timber.d("recorder url is null");
                return;
            }
            mPlaySingle = RxAudioPlayer.getInstance().play(PlayConfig.url(mUrl).build()).
                    subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showPlayIcon();
                        }
                    })
                    .doOnSuccess(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            showPauseIcon();

                        }
                    }).doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            showPauseIcon();
                        }
                    }).subscribe(Actions.empty(), Actions.empty());
        }

        private void showPlayIcon() {
            // Bounds must be set because setCompoundDrawables draws nothing for a drawable without
            // them.
            Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_layer_play);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            mVpAdapter.setCompoundDrawables(leftDrawable, null, null, null);
        }

        private void showPauseIcon() {
            Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_layer_pause);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            mVpAdapter.setCompoundDrawables(leftDrawable, null, null, null);
        }
    }

    /**
     * Shows the DialogUtils dialog and submits from its finish listener, recording the spent time
     * first; onDestroy clears this listener.
     */
    private void submitDirect() {
        DialogUtils.showDialog(this);
        DialogUtils.setIOnFinishListen(new DialogUtils.IOnFinishListen() {

            @Override
            public void onComplete() {
                onSumbitClick();
                submit();
            }
        });
    }
}
