/*
 * Shows the scored results of a subject as a list, one row per SubjectBean, with content, score,
 * three rating bars and a play control whose layout depends on mType. Tapping a scored row's play
 * area records its position and plays its file through the shared RxAudioPlayer. The player is
 * handed SeekBarHandler in onResume; a message from it starts a ValueAnimator. Each frame of that
 * animator replaces the row's bean with new progress and remaining time and notifies the adapter,
 * so convert redraws the row. Playback end, error, another tap or onPause resets the row through
 * setDefaultBean.
 */
package com.qualatec.ellearn.ui.result;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.R.color;
import com.qualatec.ellearn.R.id;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.SubjectBean;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.adapter.BaseAdapterHelper;
import com.qualatec.ellearn.view.listview.XListView;
import com.qualatec.ellearn.view.textview.ScoreImage;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static com.qualatec.ellearn.R.drawable.remark_score_bad;
import static com.qualatec.ellearn.R.drawable.remark_score_common;
import static com.qualatec.ellearn.R.drawable.remark_score_excellent;
import static com.qualatec.ellearn.R.drawable.shape_btn_oval_grey_stroke;
import static com.qualatec.ellearn.R.drawable.shape_btn_oval_orange_stroke;
import static com.qualatec.ellearn.R.drawable.sound_pause;
import static com.qualatec.ellearn.R.drawable.sound_play;

public class SubjectResultActivity extends BaseSubjectResultActivity<SubjectBean, String> {
    @Bind(R.id.id_list)
    XListView mXListView;

    /**
     * Drives the progress and countdown of the playing row; null when nothing is animating.
     */
    private ValueAnimator mAnimator;
    /**
     * Length taken from arg1 of the handler message, copied into each progress bean.
     */
    private int mMax = 0;
    /**
     * Index in mData of the row being played, -1 until the first play tap.
     */
    private int mCurrentPlayPosition = -1;
    private SeekBarHandler mSeekBarHandler;

    @Override
    public void onInitView() {
        super.onInitView();
        // Created here so onResume, which runs after view setup, can register it with the player.
        mSeekBarHandler = new SeekBarHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RxAudioPlayer.getInstance().setSeekBar(mSeekBarHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RxAudioPlayer.getInstance().setSeekBar(null);
        if (RxAudioPlayer.getInstance().isPlaying()) {
            // Leaving the screen also stops audio and the row animation, so nothing keeps updating
            // the list in the background.
            RxAudioPlayer.getInstance().stopPlay();
        }
        stopAnimate();
    }

    @Override
    protected void convert(final BaseAdapterHelper helper, final SubjectBean item) {
        //内容背景
        GradientDrawable drawable = (GradientDrawable) helper.getView(id.id_layout_unit).getBackground();
        drawable.setColor(getResources().getColor(color.color_fa));
        ScoreImage scoreTextView;
        TextView sentence;
        TextView syllable;
        RelativeLayout play;
        LinearLayout ratingLayout;
        ImageView playStateImage;
        ImageView playImage;
        RatingBar mFluencyBar;//评分条 流畅
        RatingBar mPronunciationBar;//评分条 发音
        RatingBar mIntegrityratingBar;//评分条 完整度
        ImageView imageremark;
        //评分条默认颜色
        mFluencyBar = helper.getView(id.fluencyratingBar);
        mPronunciationBar = helper.getView(id.pronunciationBar);
        mIntegrityratingBar = helper.getView(id.integrityratingBar);
        imageremark = helper.getView(id.id_img_remark);
        LayerDrawable layerDrawable_fluencyBar = (LayerDrawable) mFluencyBar.getProgressDrawable();
        // Tints the third layer of each rating bar's progress drawable with the same colour, for
        // all three bars.
        Drawable drawable_fluencyBar = layerDrawable_fluencyBar.getDrawable(2);
        drawable_fluencyBar.setColorFilter(getResources().getColor(color.color_FFCC01), PorterDuff.Mode.SRC_ATOP);
        LayerDrawable layerDrawable_pronunciationBar = (LayerDrawable) mPronunciationBar.getProgressDrawable();
        Drawable drawable_pronunciationBar = layerDrawable_pronunciationBar.getDrawable(2);
        drawable_pronunciationBar.setColorFilter(getResources().getColor(color.color_FFCC01), PorterDuff.Mode.SRC_ATOP);
        LayerDrawable layerDrawable_integrityratingBar = (LayerDrawable) mIntegrityratingBar.getProgressDrawable();
        Drawable drawable_integrityratingBar = layerDrawable_integrityratingBar.getDrawable(2);
        drawable_integrityratingBar.setColorFilter(getResources().getColor(color.color_FFCC01), PorterDuff.Mode.SRC_ATOP);
        //标题
        TextView current = helper.getView(id.id_text_current);
        TextView count = helper.getView(id.id_text_count);
        // Order is zero-based, so a bean with order 0 in a list of 10 shows "1" and "/10".
        current.setText(String.valueOf(item.getOrder() + 1));
        count.setText("/" + mData.size());

        SeekBar seekBar = helper.getView(id.seek_bar);
        //播放条停止拖动
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            // Consuming every touch makes the seek bar display-only; its progress comes only from
            // setProgress below.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Only the first row carries the overall grade badge; the others hide it but keep its
        // space.
        if (helper.getPosition() == 0) {
            imageremark.setVisibility(View.VISIBLE);
            // 获取等级对应的标识
            initRemark(imageremark);
        } else {
            imageremark.setVisibility(View.INVISIBLE);
        }
        // Sentence rows show the HTML result in the content text once scored, and the plain
        // content otherwise.
        if (mType.equals("sentencer")) {
            if (item.getScoreInfo() == null) {
                sentence = helper.getView(id.id_content);
                sentence.setText(item.getInfo().getContent());
                playStateImage = helper.getView(id.play_state);
                playStateImage.setBackgroundResource(shape_btn_oval_grey_stroke);
            } else {
                sentence = helper.getView(id.id_content);
                sentence.setText(CommonUtils.fromHtml(item.getResult()));
                playStateImage = helper.getView(id.play_state);
                playStateImage.setBackgroundResource(shape_btn_oval_orange_stroke);
            }
        } else {
            // Word rows always show the plain content and put the HTML result into a separate
            // syllable view in the application's typeface; a result that Check.isEmpty reports as
            // empty becomes "".
            String result = item.getResult();
            if (Check.isEmpty(result)) {
                result = "";
            }
            helper.setText(id.id_content, item.getInfo().getContent());
            if (item.getScoreInfo() == null) {
                syllable = helper.getView(id.id_syllable);
                syllable.setVisibility(View.INVISIBLE);
                playStateImage = helper.getView(id.play_state);
                playStateImage.setBackgroundResource(shape_btn_oval_grey_stroke);
            } else {
                syllable = helper.getView(id.id_syllable);
                syllable.setVisibility(View.VISIBLE);
                playStateImage = helper.getView(id.play_state);
                playStateImage.setBackgroundResource(shape_btn_oval_orange_stroke);
                Typeface typeFace = MainApplication.getApplication().mFace;
                syllable.setTypeface(typeFace);
                syllable.setText(CommonUtils.fromHtml(result));
            }
        }

        scoreTextView = helper.getView(id.id_score);
        // An unscored item shows the 未做 label and hides the ratings; play taps on it are ignored
        // below.
        if (item.getScoreInfo() == null) {
            scoreTextView.setVisibility(View.VISIBLE);
            scoreTextView.setValue(false, "", "未做");
            ratingLayout = helper.getView(id.id_layout_rating);
            ratingLayout.setVisibility(View.INVISIBLE);
        } else {
            ratingLayout = helper.getView(id.id_layout_rating);
            ratingLayout.setVisibility(View.VISIBLE);
            if (scoreTextView != null) {
                scoreTextView.setValue(ScoreParseUtils.getScore(item.getScoreInfo().getScore()), "得分");
            }

            // Rating kinds 1, 2 and 3 feed the fluency, pronunciation and integrity bars
            // respectively.
            mFluencyBar.setRating(ScoreParseUtils.getRating(1, item.getScoreInfo()));
            mPronunciationBar.setRating(ScoreParseUtils.getRating(2, item.getScoreInfo()));
            mIntegrityratingBar.setRating(ScoreParseUtils.getRating(3, item.getScoreInfo()));
        }

        // Max 100 matches the 0–100 percent that startAnimator writes into the bean's progress.
        seekBar.setMax(100);
        seekBar.setProgress(item.getProgress());

        if (item.getPlayTime() == null) {
            helper.setText(id.play_endtime, "-00:00");
        } else {
            // setDefaultBean stores "00:00", so a reset row shows "-00:00" just like a row with no
            // play time.
            helper.setText(id.play_endtime, "-" + item.getPlayTime());
        }
        play = helper.getView(id.id_play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before starting new audio, the old timer, animation and previous row are cleared
                // so only one row shows progress at a time.
                if (item.getScoreInfo() != null) {
                    RxAudioPlayer.getInstance().cancleTimer();
                    stopAnimate();
                    if (mCurrentPlayPosition != -1) {
                        setDefaultBean(mCurrentPlayPosition, false);
                    }
                    // Set before playSound so the callbacks and the animator update this row.
                    mCurrentPlayPosition = helper.getPosition();
                    playSound(item.getScoreInfo().getFilePath());
                }
            }
        });

        playImage = helper.getView(id.id_img_play);

        // showPlay is true only in beans written by setChangeBean, i.e. while the animator runs
        // for that row.
        if (item.isShowPlay()) {
            playImage.setImageResource(sound_play);
        } else {
            playImage.setImageResource(sound_pause);
        }
    }

    /**
     * Picks the badge for the overall score mScore: level 1, 2 and 3 map to excellent, common and
     * bad; any other level leaves the background unchanged.
     */
    private void initRemark(ImageView remark) {
        // 获取等级对应的标识
        int level = ScoreParseUtils.getScoreLevel(mScore);
        if (Check.isNull(remark)) {
            return;
        }
        switch (level) {
            case 1:
                remark.setBackgroundResource(remark_score_excellent);
                break;
            case 2:
                remark.setBackgroundResource(remark_score_common);
                break;
            case 3:
                remark.setBackgroundResource(remark_score_bad);
                break;
        }
    }

    @Override
    protected int getItemLayoutId() {
        int id = R.layout.item_word_subject;
        // Word layout by default; only mType "sentencer" switches to the sentence layout.
        if (mType.equals("sentencer")) {
            id = R.layout.item_sentence_subject_result;
        }
        return id;
    }

    @Override
    protected DaoHelper<SubjectBean, String> getDao() {
        return new DaoHelper<>(SubjectBean.class);
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player's timer so it no longer posts to this activity's handler after
        // destruction.
        RxAudioPlayer.getInstance().cancleTimer();
    }

    void playSound(String sound) {
        // Stops any current playback so two files never play at once.
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
        // Playback runs on the io scheduler and callbacks return on the main thread, where
        // touching mData and the adapter is allowed.
        RxAudioPlayer.getInstance().play(PlayConfig.url(sound).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .doOnSuccess(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        setDefaultBean(mCurrentPlayPosition, false);
                    }
                }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                setDefaultBean(mCurrentPlayPosition, false);
            }
        })
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        setDefaultBean(mCurrentPlayPosition, false);
                        return null;
                    }
                })
                .subscribe();
    }

    /**
     * Replaces the bean at position, which must be a valid index, with a fresh copy holding the
     * new progress and time and showPlay true, then refreshes the list so convert draws it.
     */
    public void setChangeBean(int position, int progress, String playtime) {
        SubjectBean info = mData.get(position);
        SubjectBean bean = new SubjectBean();
        if (info != null) {
            bean.setOrder(info.getOrder());
            bean.setTitleId(info.getTitleId());
            bean.setInfo(info.getInfo());
            bean.setResult(info.getResult());
            bean.setScoreInfo(info.getScoreInfo());
            bean.setMax(mMax);
            bean.setProgress(progress);
            bean.setPlayTime(playtime);
            bean.setShowPlay(true);
            mData.set(position, bean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same copy as setChangeBean, but with max and progress 0, time "00:00" and showPlay false;
     * the play argument is not used.
     */
    public void setDefaultBean(int position, boolean play) {
        SubjectBean info = mData.get(position);
        SubjectBean bean = new SubjectBean();
        if (info != null) {
            bean.setOrder(info.getOrder());
            bean.setTitleId(info.getTitleId());
            bean.setInfo(info.getInfo());
            bean.setResult(info.getResult());
            bean.setScoreInfo(info.getScoreInfo());
            bean.setMax(0);
            bean.setProgress(0);
            bean.setPlayTime("00:00");
            bean.setShowPlay(false);
            mData.set(position, bean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Animates 0 to 1 over animTime milliseconds and maps each frame to a row update.
     */
    private void startAnimator(final long animTime) {
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mPercent = (float) animation.getAnimatedValue();
                // Fraction scaled to the seek bar's 0–100 range, e.g. 0.5 gives 50.
                int percent = (int) (mPercent * 100);

                // Remaining time with one extra second: for animTime 5000 at 2000 ms played,
                // formatTime gets 5000 + 1000 − 2000 = 4000.
                String time = "" + DateUtils.formatTime((int) (animTime + 1000 - animation.getCurrentPlayTime()));
                setChangeBean(mCurrentPlayPosition, percent, time);
                // On the final frame the row is reset and the animator cancelled, so the last
                // state shown is the default one.
                if (mPercent >= 1) {
                    setDefaultBean(mCurrentPlayPosition, false);
                    if (mAnimator != null) mAnimator.cancel();
                }
            }
        });
        mAnimator.start();
    }

    /**
     * Cancels and drops the animator so a later startAnimator begins from a clean state.
     */
    private void stopAnimate() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * Receives messages from RxAudioPlayer on the main thread and starts the row animation.
     */
    private class SeekBarHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        SeekBarHandler(Activity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = mActivityReference.get();
            // Messages are handled only while the referenced activity is still reachable.
            if (activity != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        mMax = msg.arg1;
                        // arg1 is scaled by 1000 into the animator's millisecond duration, so 5
                        // gives 5000 ms.
                        startAnimator(mMax * 1000);
                        break;
                }
            }
        }
    }
}
