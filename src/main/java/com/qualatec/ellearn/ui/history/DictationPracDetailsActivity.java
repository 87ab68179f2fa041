/*
 * Shows the items of one dictation practice result, each with the spelled result, the expected
 * answer and a play button for its recording. Items are fetched from the network by result id and
 * source type, and each one is bound in convert. PlayClickListener coordinates playback through
 * static fields: each new play first stops the one in progress, and the row's bean keeps a play
 * flag so a rebound row shows the right icon. onDestroy stops any playback and drops the cached
 * listener.
 */
package com.qualatec.ellearn.ui.history;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.DictationPracHistoryDetailBean;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.DicPracHisDetailsInfo;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;
import com.qualatec.ellearn.view.recycler.RecyclerDataHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class DictationPracDetailsActivity extends BasePracDetailsActivity<DictationPracHistoryDetailBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.item_dictation;
    }

    @Override
    public void onInitView() {
        super.onInitView();
    }

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.unit_dictation);
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override
    protected void convert(BaseViewHolder holder, DictationPracHistoryDetailBean item) {

        ((GradientDrawable) holder.getView(R.id.id_layout_unit).getBackground()).setColor(getResources().getColor(R.color.color_fa));
        ((GradientDrawable) holder.getView(R.id.id_type_color).getBackground()).setColor(getResources().getColor(R.color.color_d8));

        TextView result = holder.getView(R.id.id_text_result);
        TextView answer = holder.getView(R.id.id_text_answer);
        ImageView play = holder.getView(R.id.id_play);
        ImageView undo = holder.getView(R.id.id_img_undo);

        result.setText(item.getResultInfo().getSpellResult());
        answer.setText(item.getResultInfo().getAnswer());

        if (Check.isEmpty(item.getResultInfo().getSpellResult())) { //未作答，显示未做
            undo.setVisibility(View.VISIBLE);
        } else if (!ScoreParseUtils.isSameContent(item.getResultInfo().getAnswer(), item.getResultInfo().getSpellResult())) { //答案不一致，显示错误单词
            result.setTextColor(getResources().getColor(R.color.color_score));
            undo.setVisibility(View.GONE);
        } else {//答案一致，隐藏未做
            result.setTextColor(getResources().getColor(R.color.color_25));
            undo.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, capturing this row's ImageView, bean and
        // adapter position.
        int position = holder.getAdapterPosition();
        play.setOnClickListener(new PlayClickListener(play, item, position));
        // If this bean is the one playing, the cached listener is pointed at the freshly bound
        // icon. A later stopPlay or completion then deselects the visible view rather than one the
        // recycler has reused for another row.
        if (item.isPlayState()) {
            play.setSelected(true);
            if (PlayClickListener.currentPlayListener != null && PlayClickListener.currentPlayListener.info == item) {
                PlayClickListener.currentPlayListener.mPlayView = play;
            }
        } else {
            play.setSelected(false);
        }
    }

    /**
     * Plays the given URL with subscription work on an io thread and callbacks on the main thread;
     * every callback here is empty, so the outcome and any error are dropped.
     */
    void playSound(String sound) {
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

                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .subscribe(Actions.empty(), Actions.empty());
    }

    @Override
    protected DaoHelper<DictationPracHistoryDetailBean, Long> getDao() {
        // Returns a new helper on each call, keyed by Long ids.
        return new DaoHelper<>(DictationPracHistoryDetailBean.class);
    }

    @Override
    protected void getHistoryFromNet(final RecyclerDataHelper.ILoadNetListener<DictationPracHistoryDetailBean> listener, boolean loadMore) {

        // mResultId and mFromType are inherited fields, and loadMore is not read. The whole
        // converted list goes to the listener with false as its second argument. The error
        // callback is empty, so on failure the listener is not called.
        NetManager.getInstance().getDictationHistoryDetails(mResultId,mFromType).subscribe(new Action1<DicPracHisDetailsInfo>() {
            @Override
            public void call(DicPracHisDetailsInfo bean) {

                listener.onGetItems(DictationPracHistoryDetailBean.makeBeanList(bean), false);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The listener fields are static and outlive this activity, so the cached listener is
        // stopped if playing and then cleared, dropping its reference to this screen's view and
        // bean.
        if (PlayClickListener.currentPlayListener != null) {
            if (PlayClickListener.isPlay) {
                PlayClickListener.currentPlayListener.stopPlay();
            }
            PlayClickListener.currentPlayListener = null;
        }
        super.onDestroy();
    }


    /**
     * One instance per bound row. The static fields hold the state shared by all rows: the
     * listener that played last, whether audio is playing, and the id of the playing item.
     */
    public static class PlayClickListener implements View.OnClickListener {
        /**
         * Not private, so convert can retarget it when the playing row is rebound.
         */
        View mPlayView;
        private DictationPracHistoryDetailBean info;
        private int currentPos; //当前点击的pos
        public static PlayClickListener currentPlayListener = null; //缓存上一个点击项，用于停止上一个播放
        public static boolean isPlay = false;
        public static long mId = 0; //上一个播放的id


        public PlayClickListener(View playView, DictationPracHistoryDetailBean info, int pos) {
            mPlayView = playView;
            this.info = info;
            currentPos = pos;
        }

        @Override
        public void onClick(View v) {
            // Example: item A is playing (mId holds A's id) and B is tapped. A's stopPlay clears
            // the flags and A's icon, then B's play sets mId to B's id and caches B. Tapping A
            // instead only stops. After playback ends on its own isPlay is false, so the next tap
            // plays again even though mId still holds the old id.
            if (isPlay) { //播放中点击
                if (mId == info.getId()) { //正在播放同一个，则stop
                    currentPlayListener.stopPlay();
                } else { //点击新的，先停止上一个，然后播放当前
                    currentPlayListener.stopPlay();
                    play();
                }
            } else { //停止状态，直接播放
                play();
            }
        }

        /**
         * Stops the single shared player and resets the static flags. The bean flag is cleared so
         * a rebind in convert shows the icon unselected.
         */
        void stopPlay() {
            RxAudioPlayer.getInstance().stopPlay();
            isPlay = false;
            mId=0;
            mPlayView.setSelected(false);
            info.setPlayState(false);
        }

        /**
         * mId and isPlay are set before playback starts, so a click arriving meanwhile is treated
         * as playing. Caching this listener lets the next click stop it.
         */
        void play() {
            mId = info.getId();
            isPlay = true;
            playSound();
            currentPlayListener = this;
            info.setPlayState(true);
        }

        /**
         * The icon is selected on subscribe. Success and errors clear isPlay, the bean state and
         * the icon, but keep mId and currentPlayListener.
         */
        private void playSound() {
            // Subscription work runs on an io thread and callbacks on the main thread, where the
            // icon and flags are changed.
            RxAudioPlayer.getInstance().play(PlayConfig.url(info.getResultInfo().getVoicePath()).build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            mPlayView.setSelected(true);
                        }
                    })
                    .doOnSuccess(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            isPlay = false;
                            info.setPlayState(false);
                            mPlayView.setSelected(false);
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            isPlay = false;
                            info.setPlayState(false);
                            mPlayView.setSelected(false);
                        }
                    })
                    .subscribe(Actions.empty(), Actions.empty());
        }


    }


}
