/*
 * Runs one piece of a follow-read exercise. It loads sentence records from a local DAO, gathers
 * those of the current piece into one essay, and shows either an original-reading panel or a
 * step-by-step follow-read panel. Clicks and lifecycle hooks go to FollowReadPresenter, which
 * calls back through the FollowReadContract.View methods to update progress, sentence
 * highlighting, the recording wave, the grade and piece progress. A countdown animator sits
 * between the start button and presenter.startFollow; onPause cancels it and onResume starts it
 * again. When the presenter reports a new piece, the view reloads its data and the host activity
 * switches; at the end a submit screen chosen by the wrong-topic type opens.
 */
package com.qualatec.ellearn.ui.subject.followRead;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.TitleFragment;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.FollowReadBean;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTFollowReadSubmitPActivity;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.view.CustomCircleProgressView;
import com.qualatec.ellearn.view.CustomToast.CustomScoreToast;
import com.qualatec.ellearn.view.customview.WaveLineView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FollowReadFragment extends TitleFragment implements FollowReadContract.View
{

    /**
     * Countdown overlay shown by prepareFollow and hidden when the animator finishes without being
     * cancelled; mPrepareTime inside it shows the remaining digit.
     */
    @Bind(R.id.id_layout_prepare)
    LinearLayout mLayoutPrepare; //准备状态
    @Bind(R.id.id_layout_time)
    RelativeLayout mLayoutPrepareTime;
    @Bind(R.id.count_time)
    TextView mPrepareTime;
    /**
     * mAnimator is the current countdown. mPrepareCancelled is set by its cancel callback so that
     * the end callback skips starting the follow. mRestartPrepare records in onPause that onResume
     * must start a fresh countdown.
     */
    private ValueAnimator mAnimator;
    private boolean mPrepareCancelled;
    private boolean mRestartPrepare;

    //region ///////   内容相关   ///////
    @Bind(R.id.id_text_content)
    TextView mContent;

    //endregion

    //region ///////   原文朗读   ///////

    @Bind(R.id.id_layout_read)
    LinearLayout mLayoutRead;

    @Bind(R.id.id_btn_read)
    ImageView mReadOriginal;

    @Bind(R.id.id_text_start)
    TextView mCurrentTime;  //朗读进度

    /**
     * Duration of the current piece, as text and as a number, taken from its first record in
     * loadBeanData. The number is also the max of mOriginalAudioProgress, so positions passed to
     * updateReadView must use the same unit.
     */
    String mOriginalTime = "00:00";
    @Bind(R.id.id_text_max)
    TextView mMaxTime; //朗读总时长

    int mIntOriginalTime = 0;
    @Bind(R.id.id_seek_bar_audio)
    SeekBar mOriginalAudioProgress; //朗读进度条

    //endregion

    //region ///////   跟读步骤   ///////
    @Bind(R.id.id_layout_step)
    RelativeLayout mLayoutStep;
    @Bind(R.id.id_seekbar_piece)
    SeekBar mPieceProgress;  //每段的进度
    //endregion

    //region ///////   开始按钮   ///////
    @Bind(R.id.start_follow)
    Button mStartFollow;
    //endregion

    FollowReadSubjectActivity mActivity;
    /**
     * Created lazily by initPresenter. loadBeanData and the click handlers dereference it, so they
     * rely on initPresenter having run first.
     */
    FollowReadPresenter mPresenter;
    /**
     * Countdown length in milliseconds passed to startAnimator; the update listener derives the
     * shown digit from it.
     */
    private static final int DEFAULT_PREPARE_TIME = 3000;

    @Bind(R.id.id_step_img)
    CustomCircleProgressView mStepImg;
    @Bind(R.id.id_step_text)
    TextView mStepText;

    //region ///////   录音   ///////
    @Bind(R.id.waveview)
    WaveLineView mWaveView;

    @Bind(R.id.id_text_recording)
    TextView mRecordText;

    @Bind(R.id.layout_recording)
    LinearLayout mLayoutRecord;

    @Bind(R.id.id_layout_operate)
    RelativeLayout mLayoutOperate;

    //endregion

    private DaoHelper<FollowReadBean, String> mSubjectDao =
            new DaoHelper<>(FollowReadBean.class);
    /**
     * mData holds every stored record, while mCurrentPiece holds only those of the piece on
     * screen, in the DAO's order. Both the essay text and the highlighting loop read
     * mCurrentPiece.
     */
    private List<FollowReadBean> mData = new ArrayList<>();
    private List<FollowReadBean> mCurrentPiece = new ArrayList<>();
    /**
     * Both strings start with two spaces that prefix the paragraph. mEssay is the plain text of
     * the piece, and mReadingEssay is the HTML rebuilt during original reading.
     */
    private String mEssay = "  ";
    private String mReadingEssay = "  ";  //正在朗读的文章
    /**
     * Counts onResume calls so that the first resume, which follows creation, never calls
     * replayFollowRead.
     */
    private int resumeCount = 0;

    @Override
    public BasePresenter initPresenter()
    {
        // Later calls return the same presenter instead of building a new one.
        if (mPresenter == null)
            mPresenter = new FollowReadPresenter(this);
        return mPresenter;
    }


    @Override
    protected View createContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.fragment_follow_read, null);
    }

    @Override
    public void onInitTitle()
    {
        setTitleID(R.string.original_read);
        setLeftBtn(R.drawable.return_left_b);
    }


    @Override
    public void onLeftClick(View v)
    {
        super.onLeftClick(v);
        // The base handling runs first, then the host activity is asked to confirm quitting the
        // subject.
        mActivity.quitSubjectAlert();
    }

    @Override
    public void onInitData(Bundle savedInstanceState)
    {
        // Loads all records, then piece 0. If the query throws, the exception is only printed and
        // loadBeanData is never reached, so the presenter gets no piece data.
        try
        {
            mData = mSubjectDao.getDao().queryForAll();
            loadBeanData(0);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitView()
    {
        // The cast requires the host to be FollowReadSubjectActivity. startSubmitActivity later
        // reads its start time, module id and source type.
        mActivity = (FollowReadSubjectActivity) getActivity();
        initPieceView();
    }




    private void initPieceView()
    {
        // Resets the screen to the original-reading state using the values loadBeanData left: the
        // essay, the duration, progress at zero, the follow panel hidden and the read button
        // unselected.
        mContent.setText(mEssay);
        mMaxTime.setText(mOriginalTime);
        mOriginalAudioProgress.setMax(mIntOriginalTime);
        mOriginalAudioProgress.setProgress(0);
        mCurrentTime.setText(DateUtils.getMMSS(0));

        isShowOriginalRead(true);
        isShowFollowRead(false);
        mReadOriginal.setSelected(false);
    }




    private void isShowOriginalRead(boolean isShow)
    {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        mLayoutRead.setVisibility(visibility);
        if (isShow)
        {
            setTitleID(R.string.original_read);
        }


    }

    private void isShowFollowRead(boolean isShow)
    {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        mLayoutStep.setVisibility(visibility);
        // The piece bar becomes INVISIBLE rather than GONE, so it keeps its space in the layout
        // while hidden.
        int visibility1 = isShow ? View.VISIBLE : View.INVISIBLE;
        mPieceProgress.setVisibility(visibility1);
        if (isShow)
        {
            setTitleID(R.string.unit_to_read);


            // Entering follow mode first shows the paused icon with the continue label.
            // playAudioView replaces the label for some steps.
            mStepImg.updateCirclecenterbg(R.drawable.ic_follow_pause, false);
            mStepText.setText(R.string.continue_to_read);
        }
    }



    private void loadBeanData(int piece)
    {
        // Rebuilds the piece from records whose piece equals the argument. With records for pieces
        // 0, 0 and 1, piece 0 gives two records, and their contents are joined after the two
        // leading spaces. If no record matches, the duration fields keep their earlier values. SUM
        // from the arguments, or 0 when it is absent, goes to the presenter along with the piece.
        mCurrentPiece.clear();
        mEssay = "  ";
        if (mData != null)
            for (FollowReadBean bean : mData)
            {
                if (bean.getPiece() == piece)
                {
                    mCurrentPiece.add(bean);
                    mEssay += bean.getInfo().getContent();
                }
            }

        if (Check.isNotEmpty(mCurrentPiece))
        {
            mIntOriginalTime = mCurrentPiece.get(0).getPieceDuring();
            mOriginalTime = DateUtils.getMMSS(mIntOriginalTime);
        }

        int sum = getArguments().getInt("SUM", 0);
        mPresenter.initCurrentPieceData(mSubjectDao, mCurrentPiece, sum);

    }


    @OnClick(R.id.id_btn_read)
    public void onReadOriginal(View v)
    {
        // The button is toggled first so it shows the intended playing state. If the presenter
        // cannot start playback, the button is set back to unselected and a toast is shown.
        mReadOriginal.setSelected(!mReadOriginal.isSelected());
        if (!mPresenter.readOriginal())
        {
            ToastUtils.show(R.string.play_fail);
            mReadOriginal.setSelected(false);
        }

    }

    @Override
    public void pauseReadView()
    {
        mReadOriginal.setSelected(false);
    }


    @Override
    public void replayReadView()
    {
    }

    @Override
    public void pauseFollowView()
    {
        // Pauses the shared player directly, then switches the circle to the paused icon and stops
        // its progress animation.
        RxAudioPlayer.getInstance().pausePlayNonRxy();

        mStepImg.updateCirclecenterbg(R.drawable.ic_follow_pause, false);
        mStepImg.pauseAnimate();
        mStepText.setText(R.string.continue_to_read);
    }

    @Override
    public void replayFollowView()
    {
        RxAudioPlayer.getInstance().replayNonRxy();
        mStepImg.updateCirclecenterbg(R.drawable.ic_follow_read, true);
        mStepImg.resumeAnimate();

    }

    ///////// 以下为原文朗读  ///////////

    @Override
    public void updateReadView(int currentTime)
    {
        mOriginalAudioProgress.setProgress(currentTime);
        mCurrentTime.setText(DateUtils.getMMSS(currentTime));

        // The position is divided by 100 and matched against each sentence's timing. For example,
        // 2350 gives 23, and only a sentence whose getSentenceDuring is exactly 23 is highlighted.
        updateOriginalContent(currentTime / 100);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    // 跟新原文朗读的文章
    private void updateOriginalContent(int currentTime)
    {
        // Rebuilds the whole piece as HTML, wrapping the matching sentence in the focus header and
        // every other sentence in the lose-focus header. The text is replaced only when some
        // sentence matched, so between matches the last highlight stays on screen.
        mReadingEssay = "  ";
        boolean isUpdate = false;
        for (FollowReadBean bean : mCurrentPiece)
        {
            if (bean.getInfo().getSentenceDuring() == currentTime)
            {
                mReadingEssay += Constant.html_focus_header
                        + bean.getInfo().getContent() + Constant.html_end;
                isUpdate = true;
            } else
            {
                mReadingEssay += Constant.html_lose_focus_header
                        + bean.getInfo().getContent() + Constant.html_end;
            }
        }

        if (isUpdate)
            mContent.setText(CommonUtils.fromHtml(mReadingEssay));
    }

    @Override
    public void updateReadView(String content)
    {
        mContent.setText(CommonUtils.fromHtml(content));
    }


    // 朗读结束
    @Override
    public void endReadView()
    {
       initPieceView();
    }

    ///////// 以下为小段跟读  ///////////

    @OnClick(R.id.start_follow)
    public void startFollow(View view)
    {
        // Original reading is exited before the panels switch and the countdown begins, and the
        // plain essay replaces any highlighted text.
        mPresenter.exitRead();

        isShowOriginalRead(false);
        isShowFollowRead(true);
        mContent.setText(mEssay);

        prepareFollow();
    }

    // 点击开始跟读布局

    private void prepareFollow()
    {
        mLayoutPrepare.setVisibility(View.VISIBLE);
        startAnimator(DEFAULT_PREPARE_TIME);
    }

    private void startAnimator(final long animTime)
    {
        // Cleared so that a cancel from an earlier countdown does not suppress this one.
        mPrepareCancelled = false;
        mAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);

        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (float) animation.getAnimatedValue();
                // With 3000 ms, a value of 0 gives a time of 0 and shows 4, a value of 0.5 gives
                // 1.5 and shows 2, and a value of 1 shows 1. The 4 is fixed, so these digits hold
                // for DEFAULT_PREPARE_TIME.
                float time = animTime * value / 1000f;
                mPrepareTime.setText("" + (int) (4 - time));
            }
        });


        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Android calls onAnimationEnd after onAnimationCancel, so this check keeps a
                // countdown cancelled in onPause from starting the follow.
                if (mPrepareCancelled)
                    return;
                mLayoutPrepare.setVisibility(View.GONE);
                mPresenter.startFollow();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mPrepareCancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mAnimator.start();

    }

    @Override
    public void playAudioView(int step, int time)
    {
        // The circle animates for the given time. Only steps 1, 2 and 5 set a label; any other
        // step keeps the previous text.
        mStepImg.setAnimTime(time, R.drawable.ic_follow_read);
        switch (step)
        {
            case 1:
                mStepText.setText(R.string.play_reading);
                break;
            case 2:
                mStepText.setText(R.string.prompt_time);
                break;
            case 5:
                mStepText.setText(R.string.replay_record);
                break;
        }

    }

    @OnClick(R.id.id_step_img)
    public void clickAudioImg(View view)
    {
        // 步骤 3 和 4 时不响应暂停/继续
        if (mPresenter.getCurrentStep() != 4
                && mPresenter.getCurrentStep() != 3)
        {
            // Toggles according to the shared player's current state instead of a flag kept by
            // this view.
            if (RxAudioPlayer.getInstance().isPlaying())
            {
                pauseFollowView();
            } else
            {
                replayFollowView();
            }
        }
    }

    ///////// 以下为录音  ///////////

    //region    录音
    @Override
    public void showPlayOrRecord(boolean isShowRecord)
    {
        // The recording layout and the wave are shown together, and the operate layout always
        // takes the opposite visibility.
        int recordvisibility = isShowRecord ? View.VISIBLE : View.GONE;
        int operateVisibility = isShowRecord ? View.GONE : View.VISIBLE;

        mLayoutRecord.setVisibility(recordvisibility);
        mLayoutOperate.setVisibility(operateVisibility);
        mWaveView.setVisibility(recordvisibility);
    }


    @Override
    public void updateRecordView(int time)
    {
        // Checked because the binder's unbind sets this field to null.
        if (mRecordText != null)
            mRecordText.setText("点击波纹，结束录音 (" + time + "s)");
    }

    @Override
    public void updateWave(int volume)
    {
        mWaveView.setVolume(volume);
    }



    @Override
    public void startWave()
    {
        mWaveView.startAnim();
    }

    @Override
    public void stopWave()
    {
        mWaveView.stopAnim();
    }

    //endregion

    @Override
    public void noNetworkAlert() {
        DialogUtils.showEllearnDialog(getActivity(), null,
                getResources().getString(R.string.net_error_prac),
                null, getResources().getString(R.string.btn_rerecord),
                getResources().getString(R.string.btn_norecord),R.drawable.ic_net,
                new DialogUtils.IDialogButtonCallback() {
                    @Override
                    public void onPositiveBtnClick() {

                    }

                    @Override
                    public void onNegativeBtnClick() {

                    }

                }).show();
    }

    //////////////////////// 以下是评分  ///////////////////////////////
    @Override
    public void loadingGrade()
    {

        // The circle shows the loading icon with mGradientColors and spins with loadAnimation
        // until toastGrade clears it.
        mStepImg.setDrawable(R.drawable.ic_grade_loading, mGradientColors);
        mStepImg.startAnimation(loadAnimation);
        mStepText.setText(R.string.grade);
    }


    CustomScoreToast mScoreToast;
    /**
     * Loaded when the fragment is constructed, using the application context because no activity
     * is attached yet at that point.
     */
    Animation loadAnimation = AnimationUtils.loadAnimation(MainApplication.getContext(),
            R.anim.loading_progressbar);

    @Override
    public void toastGrade(float score, String grade)
    {
        mStepImg.clearAnimation();


        // The toast is kept in the field so that cancelToast can remove it. cancelToast relies on
        // toastGrade having run first.
        mScoreToast = CustomScoreToast.MakeText(getActivity(), score);
        mScoreToast.show();

        mStepText.setText(R.string.show_grade);
    }

    @Override
    public void setPieceProgress(int max)
    {
        mPieceProgress.setMax(max);
    }

    @Override
    public void setPieceCurrentProgress(int current)
    {
        // Adds one to the index, so a current value of 0 already fills one unit of the max set by
        // setPieceProgress.
        mPieceProgress.setProgress(current + 1);
    }

    @OnClick(R.id.layout_recording)
    public void stopRecord(View view)
    {
        mPresenter.stopRecord();
    }

    private String mWrongTopicType;
    private String mResultId;
    @Override
    public void startSubmitActivity()
    {
        // Only the exact value "wrong_topic_list" routes to the wrong-topic submit screen, which
        // is also the only route that passes resultId. setWrongTopicType must be called beforehand
        // for that route. Both routes finish the host activity.
        if (!TextUtils.isEmpty(mWrongTopicType) && mWrongTopicType.equals("wrong_topic_list")) {
            Intent intent = new Intent(getActivity(), WTFollowReadSubmitPActivity.class);
            intent.putExtra("starttime",mActivity.mStartTime);
            intent.putExtra("moduleId",mActivity.mModuleId);
            intent.putExtra("resultId", mResultId);
            intent.putExtra("fromType",mActivity.mFromType);
            mActivity.startActivity(intent);
            mActivity.finish();
        } else {
            Intent intent = new Intent(getActivity(), FollowReadSubmitPreviewActivity.class);
            intent.putExtra("starttime",mActivity.mStartTime);
            intent.putExtra("moduleId",mActivity.mModuleId);
            intent.putExtra("fromType",mActivity.mFromType);
            mActivity.startActivity(intent);
            mActivity.finish();
        }
    }

    private int[] mGradientColors = {0xFFFF9027, 0xFFFE5721};

    @Override
    public void cancelToast()
    {
        mScoreToast.removeView();
    }

    @Override
    public void loadNextPiece(int currentPiece)
    {
        // Order matters: the data reloads first, the view resets from it, and then the host
        // switches pieces.
        loadBeanData(currentPiece);
        initPieceView();
        mActivity.nextPieceFragmentSwitch(currentPiece);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // A running countdown is cancelled and marked so that onResume restarts it from the full
        // length.
        if (mAnimator != null && mAnimator.isRunning())
        {
            mAnimator.cancel();
            mRestartPrepare = true;
        }
        // The presenter is paused on every onPause, whether or not a countdown was running.
        mPresenter.pauseFollowRead();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        resumeCount++;
        if (mRestartPrepare)
        {
            mRestartPrepare = false;
            startAnimator(DEFAULT_PREPARE_TIME);
        }
        // Returns on the first resume, or when the presenter is not following and original reading
        // is not selected. Otherwise follow reading resumes.
        if ((mPresenter != null && !mPresenter.getIsFollow() && !mReadOriginal.isSelected()) || resumeCount <= 1){
            return;
        }

        if (mPresenter != null)
        mPresenter.replayFollowRead();
    }

    public void setWrongTopicType(String wrongTopicType, String resultId) {
        this.mWrongTopicType = wrongTopicType;
        this.mResultId = resultId;
    }


}
