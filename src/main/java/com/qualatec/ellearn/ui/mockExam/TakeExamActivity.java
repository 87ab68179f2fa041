/*
 * Runs one exam session screen. onInitData reads the paper bean, start index, homework type and
 * paper id from the intent and hands them to TakeExamPresenter. The presenter then drives the exam
 * by calling back into this view: title, centre content for select, gap-fill or spoken sections,
 * countdown hint, recording wave, progress bar, and end of exam. Lifecycle events feed back into
 * the presenter: onPause always pauses it, and onResume restarts it unless the pause overlay is
 * showing. Back and the pause icon both open that overlay. Answers are written directly into the
 * question beans (user option ids or the typed answer). onInitView relies on mBean already being
 * set by onInitData.
 */
package com.qualatec.ellearn.ui.mockExam;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.BaseApplication;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.tools.ClickFliter;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseActivity;
import com.qualatec.ellearn.data.bean.ExamPaperContentBean;
import com.qualatec.ellearn.event.EventCloseActivity;
import com.qualatec.ellearn.net.entity.ExamSelectTypeInfo;
import com.qualatec.ellearn.net.entity.ExamSpokenTypeInfo;
import com.qualatec.ellearn.ui.history.ExamPaperHistoryActivity;
import com.qualatec.ellearn.ui.mockExam.result.ExamResultActivity;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.view.CustomCircleProgressView;
import com.qualatec.ellearn.view.adapter.BaseAdapterHelper;
import com.qualatec.ellearn.view.adapter.QuickAdapter;
import com.qualatec.ellearn.view.customview.WaveLineView;
import com.qualatec.ellearn.view.dialog.EllearnDialog;
import com.qualatec.ellearn.view.image.UrlImageGetter;
import com.qualatec.ellearn.view.listview.OptionListView;
import com.qualatec.ellearn.view.listview.XListView;
import com.qualatec.ellearn.view.popupmenu.CommonPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the view side of TakeExamContract, so the presenter calls its update methods. It also
 * serves as the ViewInterface that CommonPopupWindow calls to wire up the pause overlay's buttons.
 */
public class TakeExamActivity extends BaseActivity implements TakeExamContract.View, CommonPopupWindow.ViewInterface{
    /**
     * These three are parallel lists, rebuilt by initSelectView in question order. Index i in each
     * holds the row view, option adapter and option list for the section's i-th question, and
     * updateContentView reads all three by that same index.
     */
    List<OptionsListAdapter> mAdapters;
    List<View> mViews;
    List<OptionListView> mListViews;
    @Bind(R.id.id_layout_centre)
    LinearLayout mCentreContent;
    @Bind(R.id.id_layout_top)
    LinearLayout mTopContent;
    @Bind(R.id.id_layout_record)
    LinearLayout mBottomContent;

    TextView mHintView;
    TextView mCountDownView;

    @Bind(R.id.id_big_question_name)
    TextView mQuestionName;
    @Bind(R.id.id_img_arrow)
    ImageView mArrow;
    @Bind(R.id.id_description)
    TextView mDescription;
    /*进度条*/
    @Bind(R.id.id_seekbar)
    SeekBar mProgress;
    //黑幕图标
    ImageView mPauseExam;
    CustomCircleProgressView mBottomImg;

    TextView mNextProperties;

    EllearnDialog mDialog;

    RelativeLayout mOperateView;

    private TakeExamPresenter mPresenter;
    /**
     * Paper content from the "Serializables" intent extra. When it is missing, onInitView shows an
     * error instead of starting the exam.
     */
    ExamPaperContentBean mBean;

    private QuickAdapter<ExamSelectTypeInfo.ChapterListBean.SectionListBean.QuestionListBean> mGapFillAdapter;
    private String mHomeworkType;
    private String mPaperId;

    View mGapFillView;
    XListView mGapFillLv;
    WebView mWebView;
    View mSpokenView;
    TextView mSpokenContentView;
    WaveLineView mWaveLineView;

    View mReadOrWaitView;

    /**
     * Start question index from the "currentDo" extra, 0 when absent, passed to the presenter's
     * initExam.
     */
    private int mCurrentDo = 0;
    //记录是否已经显示题目描述
    private boolean isShowDescription = false;
    //是否第一次进入
    private boolean isFirst = true;
    private int[] mGradientColors = new int[]{0xFFFF9027, 0xFFFE5721};
    /**
     * Pause overlay. While it is showing, onResume does not restart the exam, and
     * pauseSubjectAlert will not open a second one.
     */
    private CommonPopupWindow mPausePopup;
    View mRecordView;
    Html.ImageGetter mImgGetter;
    private MaterialDialog mMaterialDialog;
    /**
     * Set true only by the overlay's exit button, so the overlay's dismiss listener knows not to
     * restart the exam or reset the pause icon.
     */
    private boolean bPopupFinish = false;
    /**
     * Holds the concatenated HTML of every question in the current gap-fill section. It is reset
     * at the start of each initGapFillView.
     */
    String mHtmlSource = "";
    @Override
    public int getContentView() {
        return R.layout.activity_take_exam;
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole exam, since countdowns and recording run without
        // touch input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public TakeExamPresenter initPresenter() {
        // Reuses an existing presenter and only re-attaches this activity, so repeated calls keep
        // the same exam state.
        if (mPresenter == null) {
            mPresenter = new TakeExamPresenter();
        }
        mPresenter.setCurrentActivity(this);
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from the presenter before tearing down, then closes this window's
        // dialogs and the pause overlay.
        mPresenter.setCurrentActivity(null);
        if(mDialog != null) {
            mDialog.dismiss();
        }
        if(null != mPausePopup){
            mPausePopup.dismiss();
        }
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onInitView() {
        // Without a paper the exam cannot start, so only the error view is shown and no top bar is
        // built.
        if(null == mBean) {
            showError();
        } else {
            mPresenter.startTakeExam(mBean);
            initDefaultTopView();
        }
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // The intent must carry the paper bean and may carry the index, type and paper id. Missing
        // strings stay null, which endExam tolerates.
        mBean = (ExamPaperContentBean) getIntent().getSerializableExtra("Serializables");
        mCurrentDo = getIntent().getIntExtra("currentDo", 0);
        mHomeworkType = getIntent().getStringExtra("type");
        mPaperId = getIntent().getStringExtra("paperId");
        mPresenter.initExam(mBean, mCurrentDo);
        mAdapters = new ArrayList<>();
        mViews = new ArrayList<>();
        mListViews = new ArrayList<>();
        mPresenter.setHomeworkType(mHomeworkType);
    }

    @Override
    public void updateTitleView(String title, String description) {
        mQuestionName.setText(title);
        // The description is parsed as HTML, while the title is set as plain text.
        mDescription.setText(CommonUtils.fromHtml(description));
    }

    @Override
    public void updateContentView(String chapterId,String chapterContent, Object content) {
        // Each call rebuilds the centre area from scratch, dropping the previous section's views.
        mCentreContent.removeAllViews();
        // A chapter passage is shown above the questions only when it is non-empty.
        if(Check.isNotEmpty(chapterContent)) {
            View textView = getLayoutInflater().inflate(R.layout.item_text, null);
            TextView chapter = (TextView) textView.findViewById(R.id.id_text_chapter_content);
            //设置富文本
            chapter.setText(CommonUtils.fromHtml(chapterContent));
            mCentreContent.addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        if (content instanceof ExamSelectTypeInfo.ChapterListBean.SectionListBean) {
            // The "listenfillblank" section type gets the single web-view-plus-answer-list layout.
            // Every other select-type section gets one option list per question.
            if (((ExamSelectTypeInfo.ChapterListBean.SectionListBean) content).getSectionType().equals("listenfillblank")) {
                initGapFillView((ExamSelectTypeInfo.ChapterListBean.SectionListBean) content);
                mCentreContent.addView(mGapFillView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                initSelectView((ExamSelectTypeInfo.ChapterListBean.SectionListBean) content);
                for (int i = 0; i < ((ExamSelectTypeInfo.ChapterListBean.SectionListBean) content).getQuestionList().size(); i++) {
                    // Final copy of the loop index so the click listener below refers to its own
                    // question rather than the loop variable.
                    final int count = i;
                    TextView title = (TextView) mViews.get(i).findViewById(R.id.id_text_section_title);
                    String stringContent = ((ExamSelectTypeInfo.ChapterListBean.SectionListBean) content).getQuestionList().get(i).getQuestionContent();
                    //富文本解析
                    mImgGetter = new UrlImageGetter(TakeExamActivity.this,title);
                    title.setText(CommonUtils.fromHtmlImg(stringContent,mImgGetter ,null));

                    mListViews.get(i).setAdapter(mAdapters.get(i));
                    String questionType =  ((ExamSelectTypeInfo.ChapterListBean.SectionListBean) content).getQuestionList().get(i).getQuestionType();
                    // These four type names, compared case-insensitively, make the list
                    // single-choice. Other types keep the list's default choice mode.
                    if(questionType.equalsIgnoreCase("listensingle") || questionType.equalsIgnoreCase("listenpicturesingle") ||
                            questionType.equalsIgnoreCase("listencomposite") || questionType.equalsIgnoreCase("single")) {
                        mListViews.get(i).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    }
                    mListViews.get(i).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // For the four single-choice types, a tap replaces the stored answer
                            // with the tapped option's id. For example, tapping position 2 when
                            // the options are ids A, B, C leaves userOptions as [C]. Other types
                            // only trigger a redraw here.
                            if (((ExamSelectTypeInfo.ChapterListBean.SectionListBean) content).getQuestionList().get(count).getQuestionType().equalsIgnoreCase("listensingle") ||
                                    ((ExamSelectTypeInfo.ChapterListBean.SectionListBean) content).getQuestionList().get(count).getQuestionType().equalsIgnoreCase("listenpicturesingle") ||
                                    ((ExamSelectTypeInfo.ChapterListBean.SectionListBean) content).getQuestionList().get(count).getQuestionType().equalsIgnoreCase("listencomposite") ||
                                    ((ExamSelectTypeInfo.ChapterListBean.SectionListBean) content).getQuestionList().get(count).getQuestionType().equalsIgnoreCase("single")) {
                                ((ExamSelectTypeInfo.ChapterListBean.SectionListBean) content).getQuestionList().get(count).getUserOptions().clear();
                                ((ExamSelectTypeInfo.ChapterListBean.SectionListBean) content).getQuestionList().get(count).getUserOptions().add(((ExamSelectTypeInfo.ChapterListBean.SectionListBean) content).getQuestionList().get(count).getOptionList().get(position).getOptionId());
                            }
                            // Redraws the rows of this question only, so the changed selection
                            // shows.
                            mAdapters.get(count).notifyDataSetChanged();
                        }
                    });
                    mCentreContent.addView(mViews.get(i), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
            }
        } else if (content instanceof ExamSpokenTypeInfo.ChapterListBean.SectionListBean) {
            // Spoken sections show only the text and wave layout. The text itself arrives later
            // through updateSpokenView.
            initSpokenView(((ExamSpokenTypeInfo.ChapterListBean.SectionListBean) content).getSectionType());
            mCentreContent.addView(mSpokenView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }
    /**
     * Wraps a fragment in a full page with a device-width viewport, so the WebView's wide-viewport
     * and overview settings fit it to the screen. For example, "<p>a</p>" becomes
     * <html><head><meta …></head><body><p>a</p></body></html>.
     */
    private String getHtmlData(String bodyHTML) {
        String meta = "<meta name=\"viewport\" content=\"width=device-width\">";
        String head = "<head>" + meta + "</head>";
        String html = "<html>" + head + "<body>" + bodyHTML + "</body></html>";
        return html;
    }


    /**
     * Clears the select lists so no stale per-question views remain. It then shows all question
     * texts together in one WebView, with one answer row per question in the list below.
     */
    private void initGapFillView(ExamSelectTypeInfo.ChapterListBean.SectionListBean content) {
        mViews.clear();
        mAdapters.clear();
        mListViews.clear();
        mHtmlSource = "";
        // Appends the questions in list order, so the page reads like one passage with its gaps
        // numbered in sequence.
        for(ExamSelectTypeInfo.ChapterListBean.SectionListBean.QuestionListBean bean:content.getQuestionList()) {
           mHtmlSource += bean.getQuestionContent();
        }
        mGapFillView = getLayoutInflater().inflate(R.layout.exam_section_gap_fill_layout,null);
        mWebView = (WebView) mGapFillView.findViewById(R.id.id_html_view);
        mGapFillLv = (XListView) mGapFillView.findViewById(R.id.id_list_gap_fill);
        String HTML = getHtmlData(mHtmlSource);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // 屏蔽网页的触摸事件
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the passage cannot be scrolled or tapped
                // and answers are entered only in the list.
                return true;
            }
        });
        // With a null base URL, relative links in the HTML have nothing to resolve against.
        mWebView.loadDataWithBaseURL(null, HTML, "text/html", "utf-8", null);
        // Each row shows the question number and an EditText whose text is saved into that row's
        // question bean.
        mGapFillAdapter = new QuickAdapter<ExamSelectTypeInfo.ChapterListBean.SectionListBean.QuestionListBean>(BaseApplication.getContext(),R.layout.item_gap_fill, content.getQuestionList()) {
            @Override
            protected void convert(BaseAdapterHelper helper, ExamSelectTypeInfo.ChapterListBean.SectionListBean.QuestionListBean item) {
                helper.setText(R.id.id_title, item.getQuestionNum() + ".");
                EditText edit = (EditText) helper.getView(R.id.id_edit_answer);
                // The hint is sized at 15 (the true flag makes the size density-independent)
                // regardless of the EditText's own text size.
                SpannableString ss = new SpannableString("点击输入答案");
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
                ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                edit.setHint(new SpannableString(ss));
                // The bean is stored on the EditText as a tag so the watcher writes to whichever
                // question the row currently shows, even when the row view is reused for another
                // item.
                edit.setTag(item);
                edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    // Every edit overwrites the bean's answer with the full current text; an empty
                    // field stores an empty string.
                    @Override
                    public void afterTextChanged(Editable s) {

                        ((ExamSelectTypeInfo.ChapterListBean.SectionListBean.QuestionListBean)helper.getView(R.id.id_edit_answer).getTag()).setQuestionAnswer(s.toString());
                    }
                });
            }
        };
        mGapFillLv.setAdapter(mGapFillAdapter);
        // Pull-to-refresh, load-more and auto-load are all turned off, since the list is a fixed
        // set of answer rows.
        mGapFillLv.setPullLoadEnable(false);
        mGapFillLv.setPullRefreshEnable(false);
        mGapFillLv.setAutoLoadEnable(false);
        mGapFillLv.setHeaderDividersEnabled(false);
        mGapFillLv.setFooterDividersEnabled(false);
        mGapFillLv.setVerticalScrollBarEnabled(false);
        mGapFillLv.setScrollHeight(true);
        mGapFillLv.setFocusable(false);

    }

    /**
     * Clears the select lists, then inflates the spoken layout and points mWaveLineView at this
     * layout's wave view.
     */
    private void initSpokenView(String sectionType) {
        mViews.clear();
        mAdapters.clear();
        mListViews.clear();
        mSpokenView = getLayoutInflater().inflate(R.layout.exam_section_spoken_layout, null);
        mSpokenContentView = (TextView) mSpokenView.findViewById(R.id.id_text_section_1);
        mWaveLineView = (WaveLineView) mSpokenView.findViewById(R.id.waveview);
        //字号控制
        if (sectionType != null && "shortRead".equals(sectionType)) {
            // Short-read sections use 21sp text; all other spoken sections, including a null type,
            // use 17sp.
            mSpokenContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
        } else {
            mSpokenContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
    }

    @Override
    public void updateSpokenView(String content) {
        // Does nothing for empty text or when no spoken layout has been built yet, which avoids a
        // null view.
        if(Check.isNotEmpty(content) && null != mSpokenContentView) {
            mImgGetter = new UrlImageGetter(TakeExamActivity.this,mSpokenContentView);
            CharSequence charSequence = CommonUtils.fromHtmlImg(content,mImgGetter,null);
            mSpokenContentView.setText(charSequence);
        }
    }

    /**
     * Builds one row layout, option list and adapter per question, in the order the questions are
     * listed, so the three parallel lists line up by index.
     */
    private void initSelectView(ExamSelectTypeInfo.ChapterListBean.SectionListBean data) {
        mViews.clear();
        mAdapters.clear();
        mListViews.clear();
        for (ExamSelectTypeInfo.ChapterListBean.SectionListBean.QuestionListBean bean : data.getQuestionList()) {
            View selectView = new View(TakeExamActivity.this);
            View view = getLayoutInflater().inflate(R.layout.exam_section_select_layout, null);
            OptionListView listView = new OptionListView(TakeExamActivity.this);
            listView = (OptionListView) view.findViewById(R.id.id_list_option);
            // The adapter gets the option list, its ListView and the question type, and is also
            // kept in the adapter field.
            adapter = new OptionsListAdapter(TakeExamActivity.this, bean.getOptionList(), listView, bean.getQuestionType());
            selectView = view;
            mViews.add(selectView);
            mAdapters.add(adapter);
            mListViews.add(listView);
        }

    }
    /**
     * Holds the most recently created option adapter; each question's own adapter is in mAdapters.
     */
    private OptionsListAdapter adapter;

    @Override
    public void updateOperateView(int state, int cutTime) {
        // The countdown copies the hint's current color. After initTopView state 3 both show the
        // recording color; otherwise both show the indicator color.
        mCountDownView.setTextColor(mHintView.getCurrentTextColor());
        // DateUtils.getExamCountDown turns the remaining time into text; state is not used here.
        mCountDownView.setText(DateUtils.getExamCountDown(cutTime));
    }

    @OnClick(R.id.id_layout_head)
    public void operationHeadView(View view) {
        // The flag holds what the next tap should do. Starting from false, the first tap hides the
        // description and sets the down arrow, then the flag flips to true. The second tap shows
        // it again with the up arrow.
        if(isShowDescription) {
            mDescription.setVisibility(View.VISIBLE);
            mArrow.setBackgroundResource(R.drawable.icon_up);
        } else {
            mDescription.setVisibility(View.GONE);
            mArrow.setBackgroundResource(R.drawable.icon_down);
        }
        isShowDescription = isShowDescription ? false : true;
    }

    @Override
    public void initOperateView(int state, int time) {
        initTopView(state, time);
    }
    /**
     * Replaces anything in the bottom area with the record layout. From then on the wave methods
     * drive this layout's wave view.
     */
    public void initRecordView(int state) {
        View view = getLayoutInflater().inflate(R.layout.exam_bottom_record, null);
        mWaveLineView = (WaveLineView) view.findViewById(R.id.waveview);
        removeBottomView();
        mBottomContent.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void updateWave(int i) {
        // The wave methods act on whichever wave view was inflated last, by initSpokenView or
        // initRecordView.
        mWaveLineView.setVolume(i);
    }

    @Override
    public void startWave() {
        mWaveLineView.startAnim();
    }

    @Override
    public void stopWave() {
        mWaveLineView.stopAnim();
    }

    @Override
    public void pauseExamView() {

    }

    public void initTopView(int state,int time) {
        // Builds the top bar on demand when the presenter sets a state before onInitView has built
        // it.
        if(null == mOperateView) {
            initDefaultTopView();
        }
        mHintView.setTextColor(getResources().getColor(R.color.color_indicator));
        // States 1 to 9 each select one hint string; any other value leaves the previous hint
        // text. The color is first reset to the indicator color, and only state 3 overrides it.
        switch (state) {
            case 1:
                mHintView.setText(getResources().getString(R.string.broad_count_down_text));

                break;
            case 2:
                mHintView.setText(getResources().getString(R.string.count_down_time));
                break;
            case 3:
                mHintView.setText(getResources().getString(R.string.exam_recording));
                mHintView.setTextColor(getResources().getColor(R.color.color_excellent));
                break;
            case 4:
                mHintView.setText(getResources().getString(R.string.read_pause));
                break;
            case 5:
                mHintView.setText(getResources().getString(R.string.broad_content));
                break;
            case 6:
                mHintView.setText(getResources().getString(R.string.broad_next_audio));
                break;
            case 7:
                mHintView.setText(getResources().getString(R.string.answer_time));
                break;
            case 8:
                mHintView.setText(getResources().getString(R.string.prompt_time));
                break;
            case 9:
                mHintView.setText(getResources().getString(R.string.question_audio));
                break;

        }
        // Only state 10 hides the operate area, keeping its space; every other value shows it.
        if(state == 10) {
            mOperateView.setVisibility(View.INVISIBLE);
        } else {
            mOperateView.setVisibility(View.VISIBLE);
        }
    }

    public void initDefaultTopView() {
        // Inflates the top bar and caches its countdown, hint and operate views for the update
        // methods. It then appends the bar to the top container.
        View view = getLayoutInflater().inflate(R.layout.exam_top_layout, null);
        mCountDownView = (TextView) view.findViewById(R.id.id_text_time);
        mHintView = (TextView) view.findViewById(R.id.id_bottom_text);
        mOperateView = (RelativeLayout) view.findViewById(R.id.id_layout_operate);
        // The operate area stays hidden until the first initTopView call.
        mOperateView.setVisibility(View.GONE);
        mNextProperties = (TextView) view.findViewById(R.id.id_text_next);
        mNextProperties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickFliter.canClick gates rapid repeat taps before the presenter skips the
                // current step.
                if(ClickFliter.canClick()) {
                    mPresenter.skipCurrentProperties();
                }
            }
        });
        mPauseExam = (ImageView) view.findViewById(R.id.id_img_black);
        mPauseExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state marks an open pause. A second tap while paused neither pauses
                // again nor opens another overlay. The overlay's dismiss listener clears the
                // state.
                if(!mPauseExam.isSelected()) {
                    mPresenter.pauseExam();
                    pauseSubjectAlert();
                }
                mPauseExam.setSelected(true);
            }
        });
        mTopContent.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void removeOperateView() {
        if(null == mOperateView) {
            return;
        }
    }
    public void removeBottomView() {
        mBottomContent.removeAllViews();
    }

    @Override
    public void showLoadingDialog(String content) {
        // Creates the progress dialog once, then reuses it with the new text on later calls.
        if(null == mMaterialDialog) {
            mMaterialDialog = DialogHelper.showProgressDialog(this, content);
        } else {
            mMaterialDialog.setContent(content);
            mMaterialDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if(Check.isNotNull(mMaterialDialog)) {
            mMaterialDialog.dismiss();
        }
    }

    public void removeContentView() {
        mCentreContent.removeAllViews();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the screen directly. It pauses the exam and
        // shows the overlay, whose exit button is the way out.
        quitSubjectAlert();
    }

    public void quitSubjectAlert() {
        mPresenter.pauseExam();
        pauseSubjectAlert();
    }

    @Override
    public void endExam() {
        // Homework type "P" posts a sticky close event and returns RESULT_OK. Otherwise a
        // non-empty paper id opens that paper's history with isHistory false. With neither, the
        // screen simply closes.
        if(null != mHomeworkType && mHomeworkType.equals("P")) {
            EventBus.getDefault().postSticky(new EventCloseActivity(2018531));
            setResult(RESULT_OK);
        } else if (!TextUtils.isEmpty(mPaperId)){
            Intent intent = new Intent(this, ExamPaperHistoryActivity.class);
            intent.putExtra("isHistory", false);
            intent.putExtra("paperId", mPaperId);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean getActivityState() {
        // True until the first onResume finishes, letting the presenter tell the initial start
        // from a later return to the screen.
        return isFirst;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从前台返回到Activity继续开始计时
        //黑幕弹起则不重启计时
        if(null == mPausePopup || !mPausePopup.isShowing()) {
            // Returning to the screen resumes the timer unless the pause overlay is open, so a
            // user-requested pause survives leaving and returning.
            mPresenter.restartExam();
        }
        isFirst = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing on every onPause keeps the countdown from running while the screen is not in the
        // foreground.
        mPresenter.pauseExam();
    }

    @Override
    public void networkErrorAlert() {
        // The positive button makes the presenter move past the current step; the negative button
        // closes the screen.
        mDialog = DialogUtils.showEllearnDialog(TakeExamActivity.this, null, getResources().getString(R.string.net_error_prac), null,
                getResources().getString(R.string.resubmit), getResources().getString(R.string.btn_norecord), R.drawable.ic_net,
                new DialogUtils.IDialogButtonCallback() {
                    @Override
                    public void onPositiveBtnClick() {
                        mPresenter.skipCurrentProperties();
                    }

                    @Override
                    public void onNegativeBtnClick() {
                        finish();
                    }
                });
        mDialog.show();
    }

    @Override
    public void UpdateOssErrorAlert() {
        // Same dialog as the network error, but the positive button asks the presenter to retry
        // the OSS upload.
        mDialog = DialogUtils.showEllearnDialog(TakeExamActivity.this, null, getResources().getString(R.string.net_error_prac), null,
                getResources().getString(R.string.resubmit), getResources().getString(R.string.btn_norecord), R.drawable.ic_net,
                new DialogUtils.IDialogButtonCallback() {
                    @Override
                    public void onPositiveBtnClick() {
                        mPresenter.reUpdateOss();
                    }

                    @Override
                    public void onNegativeBtnClick() {
                        finish();
                    }
                });
        mDialog.show();

    }

    public void pauseSubjectAlert() {
        //避免重复弹出
        if(null == mPausePopup || !mPausePopup.isShowing()) {
            // The overlay is built with this activity as its ViewInterface, so getChildView wires
            // up its buttons.
            mPausePopup = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.activity_exam_pause)
                    //设置宽高
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    //设置ViewOnClickListener
                    .setViewOnclickListener(this)
                    .create();
            // Closing the overlay any way other than the exit button clears the pause icon and
            // resumes the exam.
            mPausePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if(!bPopupFinish){
                        mPauseExam.setSelected(false);
                        mPresenter.restartExam();
                    }
                }
            });
            // Centered over the activity's content root at full width and height, covering the
            // exam.
            mPausePopup.showAtLocation(findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Only the pause layout id is handled; any other layout id is ignored.
        switch (layoutResId) {
            case R.layout.activity_exam_pause:
                //初始化黑幕弹出页面的控件
                Button bContinue = (Button)view.findViewById(R.id.id_btn_continue);
                Button bExit = (Button)view.findViewById(R.id.id_btn_exit);
                //添加点击监听
                bContinue.setOnClickListener(onClickListener);
                bExit.setOnClickListener(onClickListener);
                break;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //先隐藏掉popupWindow
            bPopupFinish = v.getId() == R.id.id_btn_exit;
            // bPopupFinish is set before this dismiss because dismissing runs the overlay's
            // dismiss listener, which reads it. Continue thus resumes the exam, while exit skips
            // the restart and closes the screen.
            if(null != mPausePopup) {
                mPausePopup.dismiss();
            }
            switch (v.getId()) {
                //退出考试
                case R.id.id_btn_exit:
                    bPopupFinish = true;
                    finish();
                    break;
            }
        }
    };

    @Override
    public void updateProgress(int progress, int max) {
        if(null != mProgress) {
            // Max is set before progress because SeekBar clamps progress to the current max. With
            // an old max of 10, setting 15 first would be stored as 10 even if the new max is 20.
            mProgress.setMax(max);
            mProgress.setProgress(progress);
        }
    }
    @Override
    public void loadingCommit() {
        DialogUtils.showLoadingCommitDialog(TakeExamActivity.this);
    }

    @Override
    public void dismissLoadingCommit() {
        DialogUtils.dismissLoadingCommitDialog();
    }

    @Override
    public void startWTActivity(Intent intent) {
        // Keeps the presenter's extras on the intent and only points it at the result screen; this
        // activity is not finished here.
        intent.setClass(this, ExamResultActivity.class);
        startActivity(intent);
    }

}
