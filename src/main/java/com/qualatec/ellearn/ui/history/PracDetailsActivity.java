/*
 * Shows the scored practice items of one result as a list (word rows, or sentence rows when the
 * type extra is "sentencer") and replays each scored item's recording with a moving progress bar.
 * RecyclerDataHelper loads the rows through this activity's ILoadListener callbacks: the network
 * request through NetManager, a local ORM table through DaoHelper as a cache, and mData, the same
 * list the adapter draws. Tapping a scored row plays its file through the shared RxAudioPlayer. A
 * message to SeekBarHandler gives the clip length and starts a ValueAnimator whose ticks rewrite
 * that row's progress and remaining time, and the row goes back to its idle state when the
 * animation ends or playback finishes.
 */
package com.qualatec.ellearn.ui.history;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.DataModel;
import com.qualatec.ellearn.data.bean.PracHistoryDetailBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.PracHistoryDetailsInfo;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;
import com.qualatec.ellearn.view.recycler.RecycleViewDivider;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;
import com.qualatec.ellearn.view.recycler.layoutmanager.XLinearLayoutManager;
import com.qualatec.ellearn.view.textview.ScoreImage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class PracDetailsActivity extends TitleActivity implements RecyclerDataHelper.ILoadListener<PracHistoryDetailBean> {
    @Bind(R.id.pullrecyclerview)
    public PullRecyclerView pullRecyclerView;

    /**
     * The list shared by the adapter and RecyclerDataHelper. setChangeBean and setDefaultBean swap
     * entries in place, and its size is the total shown as "/N" in every row.
     */
    private List<PracHistoryDetailBean> mData = new ArrayList<>();
    private BaseRecyclerAdapter mAdapter;
    public RecyclerDataHelper<PracHistoryDetailBean> helper;

    public String mResultId;
    public String mType;
    private String mFromType;
    /**
     * DAO over the local table of PracHistoryDetailBean rows that the count, page, replace and add
     * callbacks read and write.
     */
    private DaoHelper<PracHistoryDetailBean, Long> mDao = new DaoHelper<PracHistoryDetailBean, Long>(PracHistoryDetailBean.class);
    /**
     * Clip length from the last SeekBarHandler message. setChangeBean copies it into beans, and
     * the animator multiplies it by 1000 to get milliseconds.
     */
    private int mMax = 0;
    private SeekBarHandler mSeekBarHandler;
    /**
     * Adapter index of the row being played, or -1 until a scored row is tapped.
     */
    private int mCurrentPlayPosition = -1;
    /**
     * Progress animation for the current clip, or null after stopAnimate.
     */
    private ValueAnimator mAnimator;
    /**
     * When it equals "wrong_topic_list_state", a row tap stores the holder position minus one as
     * mCurrentPlayPosition.
     */
    private String mWrongTopicType;

    @Override
    protected void onInitTitle() {
        // Uses the word title by default and switches to the sentence title for "sentencer". It
        // reads mType, which only onInitData assigns.
        setTitleID(R.string.unit_type1);
        if (mType.equals("sentencer")) {
            setTitleID(R.string.unit_type2);
        }
        setLeftBtn(R.drawable.return_left_b);
    }

    /**
     * Stores the marker that the row click handler compares with "wrong_topic_list_state".
     */
    public  void setWongTopicType(String type){
        mWrongTopicType = type;

    }
    @Override
    public void onInitData(Bundle savedInstanceState) {
        // The result id, type and fromType extras go unchanged to getPracHistoryDetails.
        mType = getIntent().getStringExtra("type");
        mResultId = getIntent().getStringExtra("result_id");
        mFromType = getIntent().getStringExtra("fromType");
        // Empties the local table first, so the counts and pages read from it cannot include rows
        // cached for a different result.
        DataModel.getInstance().clearDB(PracHistoryDetailBean.class);
    }

    @Override
    public void onInitView() {
        // Word rows use item_word and sentence rows use item_sentence. convert looks up the same
        // view ids in both layouts.
        int layoutId = R.layout.item_word;
        if (mType.equals("sentencer")) {
            layoutId = R.layout.item_sentence;
        }
        mSeekBarHandler = new SeekBarHandler();
        mAdapter = new PracHistoryDetailsAdapter(this, layoutId, mData);


        pullRecyclerView.setLayoutManager(new XLinearLayoutManager(this));
        // 1 = vertical orientation
        pullRecyclerView.addItemDecoration(new RecycleViewDivider(this, 1,
                getResources().getDimensionPixelSize(R.dimen.dimen_15dp),
                R.color.transparent));
        pullRecyclerView.setAdapter(mAdapter);
        pullRecyclerView.enablePullRefresh(true);

        // The helper gets the same adapter and mData as the list, plus this activity as its
        // loader. autoFresh starts the first load.
        helper = new RecyclerDataHelper<>(this, pullRecyclerView, mAdapter, mData);
        helper.autoFresh();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is attached to the player only while the screen is resumed, and onPause
        // detaches it again.
        RxAudioPlayer.getInstance().setSeekBar(mSeekBarHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RxAudioPlayer.getInstance().setSeekBar(null);
    }

    private void playSound(String filePath) {
        // Stops any clip already playing before the new one starts.
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
        // Plays the file on an io thread and reports the result on the main thread. Whether
        // playback succeeds or fails, the row at mCurrentPlayPosition goes back to its idle state.
        // The subscribe actions are empty because the work happens in the doOn callbacks. Passing
        // an error action stops RxJava from raising its unhandled-error exception.
        RxAudioPlayer.getInstance()
                .play(PlayConfig.url(filePath).build())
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
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        setDefaultBean(mCurrentPlayPosition, false);
                    }
                })
                .subscribe(Actions.empty(), Actions.empty());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player's timer, any playing clip and the progress animation, so no later tick
        // reaches this destroyed screen.
        RxAudioPlayer.getInstance().cancleTimer();
        if (RxAudioPlayer.getInstance().isPlaying()) {
            RxAudioPlayer.getInstance().stopPlay();
        }
        stopAnimate();
    }

    @Override
    public int CountOfDB() {
        // Counts rows by loading all of them. It stays 0 if the query throws.
        int count = 0;
        try {
            count = (int) mDao.getDao().queryForAll().size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public List<PracHistoryDetailBean> getItemsFromDB(long offset, long limit) {
        // Paging query: offset 20 with limit 10 skips 20 rows and returns at most the next 10. If
        // the query throws, an empty list is returned instead of null.
        QueryBuilder<PracHistoryDetailBean, Long> builder = mDao.getDao().queryBuilder();
        List<PracHistoryDetailBean> list = null;
        try {
            builder.offset(offset).limit(limit);
            list = builder.query();

        } catch (SQLException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public void getItemsFromNet(final RecyclerDataHelper.ILoadNetListener<PracHistoryDetailBean> listener, boolean isFallDown) {
        // On success the response becomes a bean list through makeBeanList and goes to the
        // listener. On failure the empty view is shown and the listener is not called.
        NetManager.getInstance().getPracHistoryDetails(mResultId, mType,mFromType)
                .subscribe(new Action1<PracHistoryDetailsInfo>() {
                    @Override
                    public void call(PracHistoryDetailsInfo pracHistoryDetailsInfos) {
                        listener.onGetItems(PracHistoryDetailBean.makeBeanList(pracHistoryDetailsInfos), false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showEmpty();
                    }
                });
    }

    @Override
    public void replaceItemsToDB(List<PracHistoryDetailBean> newFeeds) {
        // Deletes every cached row before saving the new list, so the table holds only the latest
        // network result. SQL errors are only logged.
        DeleteBuilder<PracHistoryDetailBean, Long> userDeleteBuilder = mDao.getDao().deleteBuilder();
        try {
            userDeleteBuilder.delete();
            mDao.saveOrUpdate(newFeeds);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addItemsToDB(List<PracHistoryDetailBean> moreFeeds) {
        // Adds the extra rows through DataModel without deleting the existing ones.
        DataModel.getInstance().updateDB(moreFeeds, PracHistoryDetailBean.class);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_pracdetails;
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen has no presenter.
        return null;
    }

    /**
     * Adapter that binds each PracHistoryDetailBean to a row. Every notifyDataSetChanged from
     * setChangeBean or setDefaultBean binds all visible rows again.
     */
    public class PracHistoryDetailsAdapter extends BaseRecyclerAdapter<PracHistoryDetailBean> {
        public PracHistoryDetailsAdapter(Context context, int layout, List<PracHistoryDetailBean> datas) {
            super(context, layout, datas);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final PracHistoryDetailBean item) {
            // Recolors the row's background shape. The background must be a GradientDrawable or
            // the cast fails.
            GradientDrawable drawable = (GradientDrawable) holder.getView(R.id.id_layout_unit).getBackground();
            drawable.setColor(getResources().getColor(R.color.color_fa));
            ScoreImage scoreTextView = holder.getView(R.id.id_score);
            TextView textView = holder.getView(R.id.id_content);
            TextView id_syllable = holder.getView(R.id.id_syllable);
            final RelativeLayout id_play = holder.getView(R.id.id_play);
            final LinearLayout ratingLayout = holder.getView(R.id.id_layout_rating);
            final ImageView play_state = holder.getView(R.id.play_state);
            final ImageView id_img_play = holder.getView(R.id.id_img_play);

            RatingBar mFluencyBar = holder.getView(R.id.fluencyratingBar);
            RatingBar mPronunciationBar = holder.getView(R.id.pronunciationBar);
            RatingBar mIntegrityratingBar = holder.getView(R.id.integrityratingBar);
            TextView id_text_current = holder.getView(R.id.id_text_current);
            TextView id_text_count = holder.getView(R.id.id_text_count);
            // Order is zero-based. For example, order 0 in a list of 12 shows "1" and "/12".
            id_text_current.setText(String.valueOf(item.getOrder() + 1));
            id_text_count.setText("/" + mData.size());

            final SeekBar seekBar = holder.getView(R.id.seek_bar);
            // Consume touches so the user cannot drag the progress
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            // Starts with the sentence result. The word branch below replaces it with the syllable
            // result.
            String str = ScoreParseUtils.getSentencerResult(item.getScoreInfo());
            if (mType.equals("sentencer")) {
                // Sentence rows show the plain content and a grey play ring until scored, then the
                // scored HTML text and an orange ring.
                if (item.getScoreInfo() == null) {
                    ((TextView) holder.getView(R.id.id_content)).setText(item.getDetaisInfo().getContent());
                    play_state.setBackgroundResource(R.drawable.shape_btn_oval_grey_stroke);
                } else {
                    ((TextView) holder.getView(R.id.id_content)).setText(CommonUtils.fromHtml(str));
                    play_state.setBackgroundResource(R.drawable.shape_btn_oval_orange_stroke);
                }
            } else {
                // Word rows always show the plain content. The syllable line is hidden (INVISIBLE,
                // so it keeps its space) until a score exists, and an empty syllable result
                // becomes "".
                str = ScoreParseUtils.getSyllableResult(item.getScoreInfo());
                if (Check.isEmpty(str)) {
                    str = "";
                }
                holder.setText(R.id.id_content, item.getDetaisInfo().getContent());
                if (item.getScoreInfo() == null) {
                    id_syllable.setVisibility(View.INVISIBLE);
                    play_state.setBackgroundResource(R.drawable.shape_btn_oval_grey_stroke);
                } else {
                    id_syllable.setVisibility(View.VISIBLE);
                    play_state.setBackgroundResource(R.drawable.shape_btn_oval_orange_stroke);
                    id_syllable.setTypeface(MainApplication.getApplication().mFace);
                    id_syllable.setText(CommonUtils.fromHtml(str));
                }
            }

            // Unscored rows show the fixed label in the score image and hide the rating bars.
            if (item.getScoreInfo() == null) {
                scoreTextView.setVisibility(View.VISIBLE);
                scoreTextView.setValue(false, "", "未做");
                ratingLayout.setVisibility(View.INVISIBLE);
            } else {
                ratingLayout.setVisibility(View.VISIBLE);
                if (scoreTextView != null) {
                    scoreTextView.setValue(ScoreParseUtils.getScore(item.getScoreInfo().getScore()), "得分");
                }
                // getRating is called with 1, 2 and 3 for the three bars in turn, each from the
                // same score info.
                mFluencyBar.setRating((float) ScoreParseUtils.getRating(1, item.getScoreInfo()));
                mPronunciationBar.setRating((float) ScoreParseUtils.getRating(2, item.getScoreInfo()));
                mIntegrityratingBar.setRating((float) ScoreParseUtils.getRating(3, item.getScoreInfo()));

                // Tints the third layer of each bar's progress drawable, index 2, in color_FFCC01.
                // This assumes the drawable is a LayerDrawable with at least three layers.
                LayerDrawable layerDrawable_fluencyBar = (LayerDrawable) mFluencyBar.getProgressDrawable();
                layerDrawable_fluencyBar.getDrawable(2)
                        .setColorFilter(mContext.getResources().getColor(R.color.color_FFCC01), PorterDuff.Mode.SRC_ATOP);
                LayerDrawable layerDrawable_pronunciationBar = (LayerDrawable) mPronunciationBar.getProgressDrawable();
                layerDrawable_pronunciationBar.getDrawable(2)
                        .setColorFilter(mContext.getResources().getColor(R.color.color_FFCC01), PorterDuff.Mode.SRC_ATOP);
                LayerDrawable layerDrawable_integrityratingBar = (LayerDrawable) mIntegrityratingBar.getProgressDrawable();
                layerDrawable_integrityratingBar.getDrawable(2)
                        .setColorFilter(mContext.getResources().getColor(R.color.color_FFCC01), PorterDuff.Mode.SRC_ATOP);

            }

            id_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only scored rows play. The current timer and animation stop and the previous
                    // row is reset, so one row at most shows progress.
                    if (item.getScoreInfo() != null) {
                        RxAudioPlayer.getInstance().cancleTimer();
                        stopAnimate();
                        if (mCurrentPlayPosition != -1) {
                            setDefaultBean(mCurrentPlayPosition, false);
                        }
                        if(!TextUtils.isEmpty(mWrongTopicType)&&mWrongTopicType.equals("wrong_topic_list_state"))
                        {
                            mCurrentPlayPosition=holder.getPosition()-1;
                        }else{
                            mCurrentPlayPosition=holder.getPosition();
                        }
                        playSound(item.getScoreInfo().getFilePath());
                    }
                }
            });

            // A maximum of 100 matches the 0 to 100 percent the animator writes through
            // setChangeBean.
            seekBar.setMax(100);
            seekBar.setProgress(item.getProgress());

            // Shows "-00:00" until a play time is set, otherwise "-" before the remaining time.
            if (item.getPlayTime() == null) {
                holder.setText(R.id.play_endtime, "-" + "00:00");
            } else {
                holder.setText(R.id.play_endtime, "-" + item.getPlayTime());
            }

            // showPlay is true only for the row setChangeBean is updating, which shows sound_play.
            // Idle rows show sound_pause.
            if (item.isShowPlay()) {
                id_img_play.setImageResource(R.drawable.sound_play);
            } else {
                id_img_play.setImageResource(R.drawable.sound_pause);
            }
        }
    }

    /**
     * Called on each animator tick. It builds a new bean with the order, details and score of the
     * old one, plus mMax, the given progress and time, and showPlay true. It then replaces the
     * entry and refreshes the whole list. The position must be a valid index into mData.
     */
    public void setChangeBean(int position, int progress, String playtime) {
        final PracHistoryDetailBean info = mData.get(position);
        final PracHistoryDetailBean bean = new PracHistoryDetailBean();
        if (info != null) {
            bean.setOrder(info.getOrder());
            bean.setDetaisInfo(info.getDetaisInfo());
            bean.setScoreInfo(info.getScoreInfo());
            bean.setMax(mMax);
            bean.setProgress(progress);
            bean.setPlayTime(playtime);
            bean.setShowPlay(true);
            mData.set(position, bean);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new bean with the order, details and score of the old one, with max and progress 0,
     * time "00:00" and showPlay false, and puts it in place of the current entry. Any other fields
     * keep whatever a new bean starts with.
     */
    public void setDefaultBean(int position, boolean isShowPlay) {
        final PracHistoryDetailBean info = mData.get(position);
        final PracHistoryDetailBean bean = new PracHistoryDetailBean();
        if (info != null) {
            bean.setOrder(info.getOrder());
            bean.setDetaisInfo(info.getDetaisInfo());
            bean.setScoreInfo(info.getScoreInfo());
            bean.setMax(0);
            bean.setProgress(0);
            bean.setPlayTime("00:00");
            bean.setShowPlay(false);
            mData.set(position, bean);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles only messages whose what is 1: arg1 becomes mMax, and an animation of mMax seconds
     * starts. Other message codes are ignored.
     */
    private class SeekBarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mMax = msg.arg1;
                    startAnimator(mMax * 1000);
                    break;
            }
        }
    }

    /**
     * Runs from 0 to 1 over animTime milliseconds and turns each tick into the playing row's
     * progress and remaining-time text.
     */
    private void startAnimator(final long animTime) {

        mAnimator = ValueAnimator.ofFloat(0, 1f);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float mPercent = (float) animation.getAnimatedValue();
                int percent = (int) (mPercent * 100);
                // Remaining time is (animTime + 1000) minus the elapsed time. For a 5-second clip,
                // 2000 ms into the animation gives 6000 - 2000 = 4000 ms for formatTime, and
                // progress is 40.
                String time = "" + DateUtils.formatTime((int) ((animTime+1000) - animation.getCurrentPlayTime()));
                setChangeBean(mCurrentPlayPosition, percent, time);

                // At the end value the row is reset and the animator cancelled, which ends the
                // ticks for this clip.
                if (mPercent >= 1) {
                    setDefaultBean(mCurrentPlayPosition, false);
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                }
            }
        });
        mAnimator.start();

    }

    /**
     * Nulls the field after cancelling, so later calls skip it until startAnimator creates a new
     * one.
     */
    private void stopAnimate() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
