/*
 * Shows dictation results. Each row sets the user's written answer beside the expected word,
 * colours it by whether they match, flags empty answers, and offers a button that plays the word's
 * sound. Static fields on PlayClickListener hold the playback state for all rows, so starting a
 * sound first stops any other. onDestroy stops current playback and resets that shared state
 * before the base class's cleanup runs.
 */
package com.qualatec.ellearn.ui.result;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.DictationBean;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.adapter.BaseAdapterHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * 听写结果页面
 */
public class DictationSubjectResultActivity extends BaseSubjectResultActivity<DictationBean, String> {

    @Override
    protected void convert(BaseAdapterHelper helper, DictationBean item) {
        //首先设置背景颜色
        GradientDrawable myGrad = (GradientDrawable)helper.getView(R.id.id_layout_unit).getBackground();
        myGrad.setColor(getResources().getColor(R.color.color_fa));
        GradientDrawable myGrad2 = (GradientDrawable)helper.getView(R.id.id_type_color).getBackground();
        myGrad2.setColor(getResources().getColor(R.color.color_d8));
        TextView result = helper.getView(R.id.id_text_result);
        TextView answer = helper.getView(R.id.id_text_answer);
        ImageView play = helper.getView(R.id.id_play);
        ImageView undo = helper.getView(R.id.id_img_undo);
        result.setText(item.getContent());
        answer.setText(item.getInfo().getWord());
        // Stores the row position on the row view under the play id as the key.
        helper.getView().setTag(R.id.id_play, helper.getPosition());
        // Each bind makes a new listener that captures this row's play view and item.
        play.setOnClickListener(new PlayClickListener(play, item));

        // Three cases apply. An empty answer shows the undo mark. A mismatch, e.g. word "apple"
        // against answer "aple", turns the answer the score colour. A match uses the normal text
        // colour and hides the mark.
        if (Check.isEmpty(item.getContent())){
            undo.setVisibility(View.VISIBLE);
        } else if (!ScoreParseUtils.isSameContent(item.getInfo().getWord(), item.getContent())){
            result.setTextColor(getResources().getColor(R.color.color_score));
            undo.setVisibility(View.GONE);
        } else {
            result.setTextColor(getResources().getColor(R.color.color_25));
            undo.setVisibility(View.GONE);
        }

        ImageView img_remark = helper.getView(R.id.id_img_remark);
        int pos = helper.getPosition();
        // Only the first row shows the remark image, and it reflects the overall mScore rather
        // than this row.
        if (pos == 0) {
            img_remark.setVisibility(View.VISIBLE);
            initRemark(img_remark);
        } else { img_remark.setVisibility(View.INVISIBLE); }
    }

    private void initRemark(ImageView remark) {
        // Levels 1 to 3 pick a drawable; any other level leaves the background unchanged.
        int level = ScoreParseUtils.getScoreLevel(mScore);
        if (!Check.isNull(remark)){
            switch (level){
                case 1: remark.setBackgroundResource(R.drawable.remark_score_excellent); break;
                case 2: remark.setBackgroundResource(R.drawable.remark_score_common); break;
                case 3: remark.setBackgroundResource(R.drawable.remark_score_bad); break;
            }
        }
    }

    @Override
    protected DaoHelper<DictationBean, String> getDao() {
        // Returns a new helper on each call.
        return new DaoHelper<DictationBean, String>(DictationBean.class);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_dictation_subject_result;
    }

    @Override
    protected void onDestroy() {
        // Stopping comes before the shared fields are cleared, because stopPlay runs on the
        // current listener instance.
        PlayClickListener current = PlayClickListener.currentPlayListener;
        if (current != null && PlayClickListener.isPlay) {
            current.stopPlay();
        }
        PlayClickListener.currentPlayListener = null;
        PlayClickListener.isPlay = false;
        PlayClickListener.mId = null;
        super.onDestroy();
    }




    /**
     * The static fields are shared by every row's listener. currentPlayListener is the one that
     * started the latest sound, isPlay tells whether a sound is playing, and mId holds the id of
     * the word being played.
     */
    public static class PlayClickListener implements View.OnClickListener {
        View mPlayView;
        public static PlayClickListener currentPlayListener = null;
        public static boolean isPlay = false;
        public static String mId = null;

        public PlayClickListener(View playView, DictationBean info) {
            this.mPlayView = playView;
            this.info = info;
        }
        private DictationBean info;

        @Override
        public void onClick(View v) {

            // Example: while word A plays, tapping A again only stops it, and tapping B stops A
            // and then plays B.
            if (isPlay) {
                if (mId != null && mId.equals(info.getInfo().getWordId())){
                    currentPlayListener.stopPlay();
                    return;
                }

                // When isPlay is true, currentPlayListener is set, since play sets both together.
                currentPlayListener.stopPlay();
            }
            play();
        }

        /**
         * Clears the shared flags and deselects only this listener's own view.
         */
        void stopPlay() {
            RxAudioPlayer.getInstance().stopPlay();
            isPlay = false;
            mId = null;
            mPlayView.setSelected(false);
        }

        void play() {
            // mId is set before playback starts, and isPlay and the owner are set after
            // subscribing. The sound itself runs on an IO thread.
            mId = info.getInfo().getWordId();
            playSound();
            isPlay = true;
            currentPlayListener = PlayClickListener.this;
        }

        private void playSound() {

            // Playback runs on the IO scheduler, and its results return to the main thread, where
            // the view's selected state is changed.
            RxAudioPlayer.getInstance()
                    .play(PlayConfig.url(info.getInfo().getSound()).build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Runs on the subscribing thread, here the click's main thread, and
                            // marks the button as playing.
                            mPlayView.setSelected(true);
                        }
                    }).doOnSuccess(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    mPlayView.setSelected(false);
                    // Shared flags are cleared only if this listener still owns playback, so a
                    // sound ending late does not wipe the state of a newer one.
                    if (currentPlayListener == PlayClickListener.this) {
                        isPlay = false;
                        mId = null;
                    }
                }
            }).doOnError(new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    mPlayView.setSelected(false);
                    if (currentPlayListener == PlayClickListener.this) {
                        isPlay = false;
                        mId = null;
                    }
                }
            }).subscribe(Actions.empty(), Actions.empty());

        }


    }
}
