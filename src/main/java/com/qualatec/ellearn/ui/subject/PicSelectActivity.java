/*
 * Runs a picture-choice exercise in which each question passed in the launching intent gets one
 * pager page, with an audio control and a list of picture options. All pages share one options
 * adapter, which is re-pointed at the current question on every page change. In answering mode the
 * question list replaces the local store. In details mode the stored answers are read back and
 * each option is marked correct, error or common. Changing page stops the previous clip and,
 * outside details mode, plays the new question's audio from a local mp3 or from the question's
 * sound URL. A duration message from the player starts an animator that drives the current page's
 * seek bar and countdown, and submitting scores each question, posts the results with the elapsed
 * seconds and opens the result screen.
 */
package com.qualatec.ellearn.ui.subject;

import android.animation.ValueAnimator;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.util.FileUtils;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.PicSelectBean;
import com.qualatec.ellearn.model.DoExerciseFromTypeModel;
import com.qualatec.ellearn.net.BaseResponse;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.PicListBean;
import com.qualatec.ellearn.net.entity.PicSelectInfo;
import com.qualatec.ellearn.net.entity.SubmitSubjectBodyReqs;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.result.PicSelectSubjectResultActivity;
import com.qualatec.ellearn.ui.selectmaterial.PopupMenuViewRecycler;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PicSelectActivity extends TitleActivity {

    /**
     * True when the screen replays a finished attempt from the history store. It turns off
     * auto-play, makes the right button a plain counter with no submit, and switches how options
     * are marked.
     */
    public boolean mIsDetails;

    @Bind(R.id.viewpager_pic)
    ViewPager mPicViewpager;

    private List<View> mViewLists;
    private int mCurrentPos;
    private PicSelectInfo.QuestionListBean mInfo;
    private List<PicSelectInfo.QuestionListBean> mDataList = new ArrayList<>();
    private List<PicSelectBean> mPicSelectBean = new ArrayList<>();
    public PicSelectAdapter mPicSelectAdapter;
    /**
     * Static so the static PlayOrigionClickListener and its handler can reach the current page's
     * seek bar, time text and play icon. onDestroy sets it to null, and setPlayResource and the
     * handler check for that before use.
     */
    private static ViewPagerAdapter mVpAdapter ;
    private List<PicSelectAdapter> mAdapters;
    /**
     * Last scroll state reported by the pager, where 0 is ViewPager's idle state. It starts at -1
     * so the first onPageScrolled, which runs before any state change, can start the opening
     * page's audio.
     */
    private int mVpState = -1;
    private String mModuleId;
    private String mFromType;
    private Long mStartTime;    //开始计时
    private Long mEndTime;      //结束时间
    private int mSpendTime;     // 答题共用时间
    private String mType;
    /**
     * Filled from the homework model after a task-mode submit and passed to the result screen as
     * next_homework.
     */
    private boolean mNextHomework = false;
    private String mFlag;
    /**
     * One flag per page that stays true until that page's option list gets its spacing decoration,
     * so instantiating the page again does not stack a second decoration on the same RecyclerView.
     */
    private List<Boolean> isSetDistance = new ArrayList<>();
    /**
     * Lets onPageScrolled auto-play the opening question only once, and is cleared after that
     * first play.
     */
    private boolean isFirstPlay = true;
    /**
     * Shared store of PicSelectBean rows keyed by question titleId; details mode reads each
     * question's saved answer from it.
     */
    public static DaoHelper<PicSelectBean, String> mSubjectDao = new DaoHelper<>(PicSelectBean.class); //历史数据库
    private PicSelectBean mBean;

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.unit_selectpic);
        setLeftBtn(R.drawable.return_left_b);
        showCurrentTitle();
    }

    @Override
    public int getContentView() {
        return R.layout.item_picselect_subject;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mModuleId = getIntent().getStringExtra("moduleId");
        mType = getIntent().getStringExtra("type");
        mFromType = getIntent().getStringExtra("fromType");
        mIsDetails = getIntent().getBooleanExtra("isDetails", false);
        mCurrentPos = getIntent().getIntExtra("position", 0);
        mFlag = getIntent().getStringExtra("flag");
        // The Serializables extra is cast without a check and must hold a collection of question
        // beans.
        mDataList.addAll((Collection<? extends PicSelectInfo.QuestionListBean>) getIntent().getSerializableExtra("Serializables"));
        // Start of the timer that onSumbitClick turns into whole seconds.
        mStartTime = System.currentTimeMillis();
        if (mIsDetails) {
            getDetailData();
        } else {
            // Answering mode drops any stored rows and writes one fresh row per question built
            // from the list.
            DataModel.getInstance().clearDB(PicSelectBean.class);
            DataModel.getInstance().updateDB(PicSelectBean.makeSubjectBeanList(mDataList), PicSelectBean.class);
        }
        // initViewPages creates mPicSelectAdapter and mVpAdapter only when the list is not empty,
        // so the branch for an empty list below must not touch either of them.
        initViewPages();
        setFromPicSelect(true, mIsDetails);
        if (mDataList.size() == 0) {
            showEmpty(R.drawable.history_empty, getResources().getString(R.string.practice_empty_tip), false, null);
            setFromPicSelect(true, true);
        } else {
            // The position extra defaults to 0 and has to be a valid index into the question list.
            mInfo = mDataList.get(mCurrentPos);
            showCurrentTitle();
            mPicSelectAdapter.notifyData(mInfo, mCurrentPos);
            if (mIsDetails) {
                // Details mode stops any clip left playing and does not auto-play.
                mVpAdapter.stopPlayOriginalVideo();
            }
            // Selects the starting page once the adapter is attached.
            mPicViewpager.setCurrentItem(mCurrentPos);
        }
    }

    /**
     * 初始化vp的子项布局
     */
    private void initViewPages() {
        mViewLists = new ArrayList<>();
        mAdapters = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            // Each question gets its own inflated page view, stored by index so instantiateItem
            // returns the same view for that position every time.
            View view = LayoutInflater.from(this).inflate(R.layout.vp_item_pic_select, null);
            isSetDistance.add(true);
            mViewLists.add(i, view);
        }
        if (mDataList.size() == 0) {
            return;
        }

        // One options adapter serves every page; notifyData re-points it at whichever question is
        // current.
        mPicSelectAdapter = new PicSelectAdapter(this, mDataList.get(mCurrentPos), mDataList, mCurrentPos, mIsDetails,mPicSelectBean);
        mVpAdapter = new ViewPagerAdapter();
        mPicViewpager.setOffscreenPageLimit(4); //设置viewpager缓存的子项数
        final ScaleAlphaPageTransformer scaleAlphaPageTransformer = new ScaleAlphaPageTransformer();
        scaleAlphaPageTransformer.setType(true,true);
        scaleAlphaPageTransformer.setTransformState(true);
        // Pages are drawn in reverse order. The listener below turns the transform off while the
        // pager is idle and back on while it scrolls.
        mPicViewpager.setPageTransformer(true, scaleAlphaPageTransformer);
        mPicViewpager.setCurrentItem(mCurrentPos); //设置viewpager开始显示的子项
        mPicViewpager.setAdapter(mVpAdapter);
        mPicViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any state other than idle, including the initial -1, keeps the transform active.
                if (mVpState == 0) {
                    scaleAlphaPageTransformer.setTransformState(false);
                } else {
                    scaleAlphaPageTransformer.setTransformState(true);
                }
                // Runs on every scroll frame to show or hide the no-answer marker on the current
                // page; it only has an effect in details mode.
                mVpAdapter.setNoAnswerImgae();
                // The first scroll callback after layout, before any scroll state has been
                // reported, plays the opening question once, and never in details mode.
                if (mVpState == -1 && !mIsDetails && isFirstPlay){
                    mVpAdapter.playAuto(mCurrentPos);
                    isFirstPlay = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                Timber.d("onPageSelected");
                // mCurrentPos decides which tagged views the adapter's setters look up, so it is
                // updated before the title, options and audio are refreshed.
                mCurrentPos = position;
                showCurrentTitle();
                mPicSelectAdapter.notifyData(mDataList.get(position), mCurrentPos);
                // Stops the previous clip and resets the bar and countdown before the newly
                // selected question plays.
                mVpAdapter.stopPlayOriginalVideo();
                if (!mIsDetails) {
                    mVpAdapter.playAuto(mCurrentPos);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // On the last page scroll states are ignored, so mVpState keeps its earlier value
                // and no refresh runs there.
                if (mCurrentPos != mVpAdapter.getCount()-1) {
                    mVpState = state;
                    if (state == 0) {
                        scaleAlphaPageTransformer.setTransformState(false);
                        // After the pager settles, getItemPosition returns POSITION_NONE only for
                        // the current page. That page is removed and instantiated again, which
                        // rebinds its tagged views and gives it a new click listener.
                        mVpAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mPicSelectAdapter.setOnItemClickLisnten(new PicSelectAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int currentPage) {
                // Picking an option moves to the next page unless this is the last question. For
                // example, with 5 questions a click on page 3 moves to page 4, and a click on page
                // 4 stays put.
                if (mDataList.size() > currentPage + 1) {
                    mPicViewpager.setCurrentItem(currentPage + 1);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The shared player, animator and handler are cleaned up only when the static adapter is
        // the one attached to this activity's pager.
        if (mVpAdapter != null && mPicViewpager != null && mPicViewpager.getAdapter() == mVpAdapter) {
            if (RxAudioPlayer.getInstance().isPlaying()) {
                RxAudioPlayer.getInstance().stopPlay();
            }
            if (PlayOrigionClickListener.mAnimator != null) {
                PlayOrigionClickListener.mAnimator.cancel();
                PlayOrigionClickListener.mAnimator = null;
            }
            if (PlayOrigionClickListener.mSeekBarHandler != null) {
                PlayOrigionClickListener.mSeekBarHandler.removeCallbacksAndMessages(null);
                // Clearing the static handler makes the next listener constructor create a new one
                // and register it with the player.
                PlayOrigionClickListener.mSeekBarHandler = null;
            }
            mVpAdapter = null;
        }
        super.onDestroy();
        // The static dialog listener and dialog references are cleared after the base teardown so
        // DialogUtils no longer holds them.
        if (DialogUtils.IOninishListen != null) {
            DialogUtils.IOninishListen = null;
        }
        if (DialogUtils.mDialog != null) {
            DialogUtils.mDialog = null;
        }
    }

    /**
     * 查询历史数据库 用于判断历史记录页面选项选择和正误
     */
    private void getDetailData() {
        // Builds mPicSelectBean in the same order as mDataList, one bean per question, because
        // setNoAnswerImgae indexes it by mCurrentPos.
        mPicSelectBean.clear();
        for (PicSelectInfo.QuestionListBean data : mDataList) {
            try {
                mBean = mSubjectDao.getDao().queryForId(data.getTitleId());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            List<PicListBean> mPicList = mBean.getInfo().getPicList();
            // Index of the option the user picked, derived from the stored bean and compared with
            // the option index i below.
            int mSelectPosition = ScoreParseUtils.getAnswerForPoi(mBean);
            String imagePath = mBean.getImagePath();
            List<PicSelectStatusBean> picSelectStatusBeans = new ArrayList<>();
            for (int i = 0; i < mPicList.size(); i++) {
                final PicSelectStatusBean bean = new PicSelectStatusBean();
                if (mIsDetails) {
                    if (TextUtils.isEmpty(imagePath)) {  //数据库中这道题没选答案
                        if (mPicList.get(i).getIsMatch().equals("Y")) {      //正确选项为正确状态
                            bean.setType("correct");
                        } else { //没选这道题答案，其他为普通状态
                            bean.setType("common");
                        }
                    } else {     //选了这道题答案
                        // Example: for options A, B and C where B matches and the pick was index
                        // 2, the result is A common, B correct and C error. With no pick at all, B
                        // is correct and the others are common.
                        if (mPicList.get(i).getIsMatch().equals("Y")) {      //正确选项为正确状态
                            bean.setType("correct");
                        } else {           //不是正确选项，则判断是否选中，选中为错误状态，其他为普通状态
                            if (mSelectPosition == i) { //选中
                                bean.setType("error");
                            } else {
                                bean.setType("common");
                            }
                        }
                    }

                } else {
                    //非详情模式下，选过的选项为预览状态，其他为普通状态
                    if (TextUtils.isEmpty(imagePath)) {
                        bean.setType("common");
                    } else {
                        // This branch matches the picked option by image path rather than by
                        // index.
                        if (imagePath.equals(mPicList.get(i).getImagePath())) {
                            bean.setType("preview");
                        } else {
                            bean.setType("common");
                        }
                    }
                }
                picSelectStatusBeans.add(bean);
            }
            // The status list runs parallel to the picture list, one entry per option, for the
            // options adapter to draw.
            mBean.setmPicSelectStatus(picSelectStatusBeans);
            mPicSelectBean.add(mBean);
        }

    }

    /**
     * 初始化vp数据
     */
    private void initData() {
        // Called after the submit alert jumps to an unanswered page, to point the title and the
        // shared options adapter at that question.
        mInfo = mDataList.get(mCurrentPos);
        showCurrentTitle();
        mPicSelectAdapter.notifyData(mInfo, mCurrentPos);
        if (mIsDetails) {
            mVpAdapter.stopPlayOriginalVideo();
        }
    }

    /**
     * 设置标题
     */
    private void showCurrentTitle() {
        if (mIsDetails) {
            // Details mode always shows a counter. For example, question 3 of 10 renders 3 in
            // #FF5711 followed by /10 in #888888.
            String str = "<font color='#FF5711'>" + (mCurrentPos + 1) + "</font>" + "<font color='#888888'>" +
                    "/" + mDataList.size() + "</font>";
            setRightText(Html.fromHtml(str));
        } else {
            if (mDataList.size() == 0) {
                showRightBtn(false);
            } else if ((mCurrentPos + 1) == mDataList.size() || mDataList.size() == 1) {
                setRightText(getResources().getString(R.string.submit));
                setRightTextColor(getResources().getColor(R.color.color_5711));
            } else {
                String str = "<font color='#FF5711'>" + (mCurrentPos + 1) + "</font>" + "<font color='#888888'>" +
                        "/" + mDataList.size() + "</font>";
                setRightText(Html.fromHtml(str));
            }
        }
    }

    /**
     * 计算答题用时
     */
    public void onSumbitClick() {
        mEndTime = System.currentTimeMillis();
        // Integer division gives whole seconds from onInitView to the submit; for example, 95,400
        // ms gives 95.
        mSpendTime = (int) ((mEndTime - mStartTime) / 1000);
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        Timber.d("click commit");
        if (!isEnableClick()) {
            return; //点击过快，减少暴力点击
        }

        // Submitting only applies in answering mode with at least one question, and this check
        // does not depend on which page is showing.
        if (!mIsDetails && mDataList.size() != 0) {
            // If any question is unanswered, a confirmation alert comes first. Otherwise the
            // submit runs from the dialog's finish callback.
            if (mPicSelectAdapter.getUndoCount() > 0) {
                sumbitSubjectAlert();
            } else {
                submitDirect();
            }
        }
    }

    /**
     * 直接提交
     */
    private void submitDirect() {
        DialogUtils.showDialog(this);
        // The elapsed time is taken when the dialog reports completion, not at the click.
        DialogUtils.setIOnFinishListen(new DialogUtils.IOnFinishListen() {

            @Override
            public void onComplete() {
                onSumbitClick();
                submit();       //提交题目
            }
        });
    }

    /**
     * 弹出提交题目弹窗
     */
    public void sumbitSubjectAlert() {
        // The alert text includes the number of unanswered questions. Its positive callback jumps
        // to the unanswered position the adapter reports, and its negative callback submits
        // anyway.
        DialogUtils.showEllearnDialog(this, null, String.format(getString(R.string.submit_alert), mPicSelectAdapter.getUndoCount())
                , null, getResources().getString(R.string.continue_answer), getResources().getString(R.string.insist_commit), R.drawable.history_empty, new DialogUtils.IDialogButtonCallback() {
                    @Override
                    public void onPositiveBtnClick() {
                        // The unanswered count is read again at the moment the button is clicked.
                        if (mPicSelectAdapter.getUndoCount() > 0) {
                            mCurrentPos = mPicSelectAdapter.getUndoPosition();       //得到未答题的所在的题号
                            mPicViewpager.setCurrentItem(mCurrentPos);
                            initData();
                        }
                    }

                    @Override
                    public void onNegativeBtnClick() {
                        onSumbitClick();
                        submit();                   //提交题目
                    }
                }
        ).show();
    }

    public void submit() {
        // The adapter's bean list holds the picked image for each question and is the source of
        // every per-question result.
        List<PicSelectBean> subjectBeen = mPicSelectAdapter.getPicSelectBeanList();
        List<CommonSubjectData> listData = new ArrayList<>();
        SubmitSubjectBodyReqs<CommonSubjectData> reqs = new SubmitSubjectBodyReqs<>();
        showProgressDialog(R.string.committing);
        listData.clear();
        for (PicSelectBean info : subjectBeen) {
            CommonSubjectData data = new CommonSubjectData();
            data.setTitleId(info.getInfo().getTitleId());
            data.setImageId(info.getImageId());
            data.setImagePath(info.getImagePath());
            // Each question scores all or nothing: 100 when the picked image path equals
            // ScoreParseUtils.getAnswerId for that bean, and 0 when it differs or nothing was
            // picked.
            if (Check.isNotEmpty(info.getImagePath())) {
                if ((ScoreParseUtils.getAnswerId(info)).equals(info.getImagePath())) {
                    data.setScore(100.0F);
                } else {
                    data.setScore(0);
                }
            } else {
                data.setScore(0);
            }
            listData.add(data);
        }
        // The overall score comes from ScoreParseUtils over the same list; it is sent as the
        // request score and passed on to the result screen.
        final int averageScore = ScoreParseUtils.getPicSelectScore(subjectBeen);

        reqs.setSubjectReqs(listData);
        reqs.setModuleId(mModuleId);
        reqs.setSpendTime(mSpendTime);
        reqs.setFromType(mFromType);
        reqs.setScore(averageScore);
        NetManager.getInstance().commitPicSelect(reqs).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // On success, task mode first records homework progress and this score, then the
                // result screen opens and this activity finishes.
                if (mFromType.equals("task")) {   //任务模式下记录作业完成情况和分数
                    mNextHomework = DoExerciseFromTypeModel.getInstance(PicSelectActivity.this).doneNextHomework();
                    DoExerciseFromTypeModel.getInstance(PicSelectActivity.this).setHomeworkScore(mType,averageScore);
                }

                BaseResponse response = (BaseResponse) o;
                dismissProgressDialog();
                Intent intent = new Intent(PicSelectActivity.this, PicSelectSubjectResultActivity.class);
                intent.putExtra("averageScore", averageScore);
                intent.putExtra("type", mType);
                intent.putExtra("fromType", mFromType);
                intent.putExtra("next_homework", mNextHomework);
                startActivity(intent);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the progress dialog closes and a message is shown; the screen stays
                // and the user can submit again.
                dismissProgressDialog();
                ToastUtils.show(R.string.post_score_fail);
            }
        });
        }

    /**
     * Pages are the pre-inflated views from mViewLists. The setters find views on the current page
     * by tags with a position suffix, while the view fields keep whatever was last bound or looked
     * up.
     */
    class ViewPagerAdapter extends PagerAdapter {

        private SeekBar mSeekBar;
        private TextView mPlayEndTime;
        private ImageView mPlayImage;
        private RecyclerView mPicRv;
        private PlayOrigionClickListener mPlayOrigionClickListen;
        private ImageView mNoAnswer;
        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) { //当前页返回POSITION_NONE，使其刷新
            final View view = ((View) object);
            // instantiateItem sets the tag to the page position, so every page view carries an
            // Integer tag here.
            int currentPos = (int) view.getTag();
            // Only the current page is rebuilt on notifyDataSetChanged; the other pages keep their
            // views.
            if (mCurrentPos == currentPos) {
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;
            }
        }

        private void setProgress(int progress) {
            // Looks the view up each time because mCurrentPos may have changed since the page was
            // bound; on page 2 it finds the view tagged seekBar2.
            mSeekBar = (SeekBar) mPicViewpager.findViewWithTag("seekBar" + mCurrentPos);
            mSeekBar.setProgress(progress);
        }

        private void setPlayTime(String time) {
            mPlayEndTime = (TextView) mPicViewpager.findViewWithTag("endTime" + mCurrentPos);
            mPlayEndTime.setText(time);
        }

        private void setPlayImage(int res) {
            mPlayImage = (ImageView) mPicViewpager.findViewWithTag("playImage" + mCurrentPos);
            mPlayImage.setImageResource(res);
        }

        private void stopPlayOriginalVideo() {
            // Does nothing until a page has been instantiated. stopVideo works on the shared
            // player and on the current page's tagged views, whichever page created the listener.
            if (mPlayOrigionClickListen != null && mPlayImage != null) {
                mPlayOrigionClickListen.stopVideo();
                mPlayImage.setImageResource(R.drawable.sound_pause);
            }
        }

        private void setNoAnswerImgae(){
            // In details mode, the marker shows when the stored bean at the current position has
            // no picked image path and is hidden otherwise. Before the page exists the tag lookup
            // returns null, and the check skips it.
            mNoAnswer = (ImageView) mPicViewpager.findViewWithTag("noAnswer" + mCurrentPos);
            if (mIsDetails && mNoAnswer != null) {
                if (TextUtils.isEmpty(mPicSelectBean.get(mCurrentPos).getImagePath())) {
                    mNoAnswer.setVisibility(View.VISIBLE);
                } else {
                    mNoAnswer.setVisibility(View.GONE);
                }
            }
        }

        private void playAuto(int position) {
            if (mPlayOrigionClickListen!=null) {
                // Runs on the listener of the most recently instantiated page, which reloads the
                // question at the given position from the shared list.
                mPlayOrigionClickListen.playAuto(position);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the view built for this position in initViewPages instead of inflating a new
            // one, so its spacing decoration persists across destroy and instantiate.
            final View view = mViewLists.get(position);
            view.setTag(position);
            mSeekBar = (SeekBar) view.findViewById(R.id.seek_bar);
            mPlayEndTime = (TextView) view.findViewById(R.id.play_endtime);
            mPlayImage = (ImageView) view.findViewById(R.id.id_img_play);

            mPicRv = (RecyclerView) view.findViewById(R.id.pic_list);
            final RelativeLayout mPlayOrigionRecordeLayout = (RelativeLayout) view.findViewById(R.id.layout_play);
            mNoAnswer = (ImageView) view.findViewById(R.id.no_answer);
            // The position suffix lets the setters and setNoAnswerImgae find this page's views
            // from mCurrentPos.
            mSeekBar.setTag("seekBar" + position);
            mPlayEndTime.setTag("endTime" + position);
            mPlayImage.setTag("playImage" + position);
            mPicRv.setTag("picList" + position);
            mNoAnswer.setTag("noAnswer" + position);
            mSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;               //禁止sb触屏事件
                }
            });
            mPicRv.setLayoutManager(new LinearLayoutManager(PicSelectActivity.this));
            boolean isAddItemDecoration = isSetDistance.get(position);
            if (isAddItemDecoration) {
                mPicRv.addItemDecoration(new PopupMenuViewRecycler.SpaceItemDecoration(40, 0, 0, 0, 0));
                isSetDistance.set(position, false);
            }
            // Every page's list shows the same shared adapter, which displays whichever question
            // notifyData last gave it.
            mPicRv.setAdapter(mPicSelectAdapter);

            // A new listener is built for each instantiation, and its constructor registers the
            // static handler with the player again.
            mPlayOrigionClickListen = new PlayOrigionClickListener(mDataList,position);
            mPlayOrigionRecordeLayout.setOnClickListener(mPlayOrigionClickListen);

            container.addView(view);
            return view;
        }
    }

    /**
     * 得到原声点击语音
     */
    public static class PlayOrigionClickListener implements View.OnClickListener {

        private List<PicSelectInfo.QuestionListBean> mTmpDataList;
        private PicSelectInfo.QuestionListBean mQuestionListBean;
        /**
         * One handler is registered with the player for all listeners. Message 1 carries the clip
         * length in seconds in arg1 and the animation length in milliseconds in arg2.
         */
        private static SeekBarHandler mSeekBarHandler;
        private int mCurrentPosition;
        /**
         * Static so onDestroy and any listener can cancel the single running progress animation.
         */
        private static ValueAnimator mAnimator;
        /**
         * Clip length in seconds from the last duration message. Because the handler is an inner
         * class, only the listener whose constructor created the handler receives the value; every
         * other instance keeps 0.
         */
        private int mMax = 0;

        public PlayOrigionClickListener(List<PicSelectInfo.QuestionListBean> mDataList,int position) {
            this.mTmpDataList = mDataList;
            this.mCurrentPosition = position;
            mQuestionListBean = mDataList.get(position);
            // The handler is created once and kept across listeners until onDestroy clears it.
            if (mSeekBarHandler == null) {
                mSeekBarHandler = new SeekBarHandler();
            }
            RxAudioPlayer.getInstance().setSeekBar(mSeekBarHandler);
        }

        @Override
        public void onClick(View v) {
            playAuto(mCurrentPosition);
        }

        /**
         * 停止播放音频
         */
        private void stopVideo(){
            if (RxAudioPlayer.getInstance().isPlaying()){
                RxAudioPlayer.getInstance().stopPlay();
            }
            stopAnim();

            // Resets the bar and countdown on the current page, found through the mCurrentPos
            // tags.
            mVpAdapter.setProgress(0);
            mVpAdapter.setPlayTime("-" + DateUtils.formatTime(0));
        }

        /**
         * 重置进度并播放指定题目的语音
         */
        private void playAuto(int position){
            // Reloads the question so one listener can play the audio for any page.
            mQuestionListBean = mTmpDataList.get(position);
            stopAnim();
            setPlayResource(false);
            mVpAdapter.setProgress(0);

            // Shows the last known length before playback starts; for example, mMax 12 is passed
            // to formatTime as 12000 ms.
            if (mMax != 0) {
                mVpAdapter.setPlayTime("-" + DateUtils.formatTime(mMax * 1000));
            }
            playLocalAkustyczna();
        }

        /**
         * 停止播放动画
         */
        private void stopAnim() {
            if (mAnimator != null) {
                mAnimator.cancel();
                mAnimator = null;
            }
        }

        /**
         * 启动进度动画
         *
         * @param animTime 动画时长（毫秒）
         */
        private void startAnimator(final long animTime) {
            // The value runs from 0 to 1 over the clip length, and each frame sets the bar to that
            // fraction times 100.
            mAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
            mAnimator.setDuration(animTime);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float mPercent = (float) animation.getAnimatedValue();
                    mVpAdapter.setProgress((int) (mPercent * 100));
                    // The remaining time includes one extra second. For example, with animTime
                    // 5000 and 1200 ms played, formatTime gets 5000 + 1000 - 1200 = 4800.
                    mVpAdapter.setPlayTime("-" + DateUtils.formatTime((int) (animTime + 1000 - animation.getCurrentPlayTime())));
                    // At the end the bar and countdown reset to zero and the animator is released.
                    if (mPercent >= 1.0) {
                        mVpAdapter.setProgress(0);
                        mVpAdapter.setPlayTime("-" + DateUtils.formatTime(0));
                        stopAnim();
                    }
                }
            });
            mAnimator.start();
        }

        /**
         * 播放本地音频，本地不存在时播放网络音频
         */
        private void playLocalAkustyczna() {

            // A clip that is still playing is stopped and the icon reset before the new one
            // starts.
            if (RxAudioPlayer.getInstance().isPlaying()) {
                setPlayResource(false);
                RxAudioPlayer.getInstance().stopPlay();
            }

            // The local file is named after the titleId inside the audio folder, so titleId 42
            // maps to PIC_SELECT_AUDIO_PATH followed by 42.mp3.
            String mp3File = Constant.PIC_SELECT_AUDIO_PATH + mQuestionListBean.getTitleId() + ".mp3";
            if (!FileUtils.isExists(mp3File)) {
                playAkustyczna();
            } else {
                File file = new File(mp3File);
                Timber.d("call : " + file.length());
                Timber.d("call : " + mp3File);

                // Playback is subscribed on the io scheduler, with callbacks on the main thread.
                // The playing icon shows on subscribe and the paused icon on success or error, and
                // the final results go to empty actions.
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
                        })
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                setPlayResource(false);
                            }
                        })
                        .subscribe(Actions.empty(), Actions.empty());
            }
        }

        /**
         * true shows the playing icon and false the paused one; nothing happens once onDestroy has
         * cleared the static adapter.
         */
        public void setPlayResource(boolean isAnimation) {
            if (mVpAdapter == null) {
                return;
            }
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
            // Same flow as the local branch, but the audio streams from the question's sound URL.
            RxAudioPlayer.getInstance().play(PlayConfig.url(mQuestionListBean.getSound()).build())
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
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            setPlayResource(false);
                        }
                    })
                    .subscribe(Actions.empty(), Actions.empty());
        }

        private class SeekBarHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 1 is handled: it sets the countdown from arg1 and starts the
                // progress animation for arg2 milliseconds.
                switch (msg.what) {
                    case 1:  //开始计时
                        // The message is ignored once the activity has been destroyed and the
                        // static adapter cleared.
                        if (mVpAdapter == null) {
                            break;
                        }
                        mMax = msg.arg1;
                        mVpAdapter.setPlayTime("-" + DateUtils.formatTime(mMax * 1000));
                        startAnimator(msg.arg2);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
