/*
 * Backs a list of dictation exercises: each row lets the learner play the word's audio, toggle a
 * syllable hint, type an answer and step to the previous or next word. getView builds and wires a
 * row only when it inflates a new view. notifyDataSetChanged first reloads the stored record for
 * the first list item, and that record drives both the auto-play bookkeeping and the answer
 * autosave in userTextWatcher. Playback and hint state live in static fields of the two nested
 * listeners, so all rows and adapter instances share one play flag and one hint flag.
 */
package com.qualatec.ellearn.ui.subject.Dictation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.FileUtils;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.DictationBean;
import com.qualatec.ellearn.net.entity.DictationInfo;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * <p>功能:听默写Adapter </p>
 */
public class DictationAdapter extends BaseAdapter {
    private List<DictationInfo> mDictationList;
    private List<DictationInfo> mRemoveDictationList;

    private Context mContext;
    private DictationInfo mInfo;
    /**
     * Static, so every adapter instance shares the one helper last passed to a constructor; both
     * notifyDataSetChanged and the text watcher go through it.
     */
    private static DaoHelper<DictationBean, String> mSubjectDao;

    /**
     * Stored record for the current word; it starts as a fresh bean and is replaced by the query
     * in notifyDataSetChanged. Its order indexes mIsPlays and its content is what the watcher
     * saves.
     */
    private DictationBean mBean = new DictationBean();
    private boolean isShow = false;

    /**
     * list holds the words shown, removeList the words already passed (its emptiness hides the
     * previous button), and isPlays one auto-play flag per word order; all three are kept by
     * reference.
     */
    public DictationAdapter(Context context, List<DictationInfo> list, List<DictationInfo> removeList, DaoHelper<DictationBean, String> data, List<Boolean> isPlays) {
        mContext = context;
        mDictationList = list;
        mRemoveDictationList = removeList;
        mIsPlays = isPlays;
        mSubjectDao = data;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        return mDictationList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDictationList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);

    }

    @Override
    public void notifyDataSetChanged() {

        try {
            // Reloads the record keyed by the word id of item 0 before the base refresh, so the
            // getView calls that follow see it; an empty list makes get(0) throw, and a
            // SQLException is printed and leaves the previous record in place.
            mBean = mSubjectDao.getDao().queryForId(mDictationList.get(0).getWordId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    /**
     * Plays one word's audio and swaps its button between an animated and a static background.
     * isPlay is static and shared by all instances, so a click on any row stops playback if any
     * row was playing, and the next click starts again.
     */
    public static class PlayClickListener implements View.OnClickListener {
        View mPlayView;
        private DictationInfo info;
        public static PlayClickListener currentPlayListener = null;
        public static boolean isPlay = false;

        public PlayClickListener(View playView, DictationInfo info) {
            mPlayView = playView;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            if (isPlay) {
                stopPlay();
            } else {
                play();
            }
        }

        /**
         * 停止播放
         */
        void stopPlay() {
            // Resets the button and stops the player only if audio is actually playing; the shared
            // flag is cleared either way.
            if (RxAudioPlayer.getInstance().isPlaying()) {
                setPlayResource(false);
                RxAudioPlayer.getInstance().stopPlay();
            }
            isPlay = false;
        }

        /**
         * 播放音频
         */
        void play() {
            // Marks this listener as the active one and raises the shared flag before starting, so
            // the next click routes to stopPlay.
            currentPlayListener = this;
            isPlay = true;
            currentPlayListener.playLocalAkustyczna();
        }

        /**
         * 播放本地听默写mp3
         */
        private void playLocalAkustyczna() {
            // Stops whatever is playing first and resets this listener's button before the new
            // playback begins.
            if (RxAudioPlayer.getInstance().isPlaying()) {
                setPlayResource(false);
                RxAudioPlayer.getInstance().stopPlay();
            }
            // The local path is the audio directory plus the word id plus .mp3, e.g. id 42 gives
            // DICTATION_AUDIO_PATH + "42.mp3"; when that file is missing the word's remote sound
            // URL is played instead.
            String mp3File = Constant.DICTATION_AUDIO_PATH + (info.getWordId() + ".mp3");
            if (!FileUtils.isExists(mp3File)) {//本地文件不存在，使用url播放
                playAkustyczna();
            } else {
                File file = new File(mp3File);
                // Player work runs on the io scheduler and results are observed on the main
                // thread, so the button resets in doOnSuccess and doOnError touch the view on the
                // UI thread; the animation starts at subscribe and stops on completion or error.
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
         * 播放网络听默写mp3
         */
        private void playAkustyczna() {
            if (RxAudioPlayer.getInstance().isPlaying()) {
                setPlayResource(false);
                RxAudioPlayer.getInstance().stopPlay();
            }
            // Same pipeline as the local branch, but it streams from the word's sound URL.
            RxAudioPlayer.getInstance().play(PlayConfig.url(info.getSound()).build())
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

        /**
         * true swaps in the animation-list background and starts it, so that drawable must be an
         * AnimationDrawable or the cast throws. false restores the static listen icon and clears
         * the shared play flag. This is how a finished or failed playback lets the next click play
         * again.
         */
        public void setPlayResource(boolean isAnimation) {
            if (isAnimation) {
                mPlayView.setBackgroundResource(R.drawable.anim_playing_ex);
                AnimationDrawable animationDrawable = (AnimationDrawable) mPlayView.getBackground();
                animationDrawable.start();
            } else {
                mPlayView.clearAnimation();
                mPlayView.setBackgroundResource(R.drawable.ic_practice_listen);
                isPlay = false;
            }
        }

    }


    /**
     * Toggles the syllable text and the hint button's selected state. isShow is static, so every
     * row shares one shown/hidden state; the flag flips after acting, e.g. the first click (false)
     * shows and the second hides.
     */
    public static class HintClickListener implements View.OnClickListener {
        public static HintClickListener currentHintPlayListener = null;
        public static boolean isShow = false;
        TextView mSyllableView;
        TextView mHintView;

        public HintClickListener(TextView syllableView, TextView hintView) {
            mSyllableView = syllableView;
            mHintView = hintView;
        }

        @Override
        public void onClick(View v) {
            currentHintPlayListener = this;
            if (isShow) {
                currentHintPlayListener.setSyllableGone();
            } else {
                currentHintPlayListener.setSyllableVisibility();
            }
            isShow = !isShow;
        }

        void setSyllableVisibility() {
            mSyllableView.setVisibility(View.VISIBLE);
            mHintView.setSelected(true);
        }

        void setSyllableGone() {
            // INVISIBLE rather than GONE keeps the syllable's space in the layout, so the row does
            // not shift when toggled.
            mSyllableView.setVisibility(View.INVISIBLE);
            mHintView.setSelected(false);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Held in a field, and the play listener created below captures the value it has at
        // inflation time.
        mInfo = mDictationList.get(position);

        // Text, listeners and auto-play are all set only when a new view is inflated; a recycled
        // convertView is returned with its earlier contents unchanged.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_dictation_subject, parent, false);
            holder = new ViewHolder();
            holder.mPlay = (ImageView) convertView.findViewById(R.id.id_img_play);
            holder.mHint = (TextView) convertView.findViewById(R.id.id_btn_hint);
            holder.mSyllable = (TextView) convertView.findViewById(R.id.id_text_syllable);
            holder.mDictation = (EditText) convertView.findViewById(R.id.id_edit_dictation);
            holder.mPre = (Button) convertView.findViewById(R.id.id_btn_pre);
            holder.mNext = (Button) convertView.findViewById(R.id.id_btn_next);
            holder.mSyllable.setText(mInfo.getSyllable());
            holder.mDictation.setInputType(InputType.TYPE_CLASS_TEXT);
            holder.mDictation.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Multi-line input without horizontal scrolling makes long answers wrap while the
            // keyboard still offers a Done action.
            holder.mDictation.setSingleLine(false);
            holder.mDictation.setHorizontallyScrolling(false);
            holder.mHint.setOnClickListener(new HintClickListener(holder.mSyllable, holder.mHint));
            holder.mPlay.setOnClickListener(new PlayClickListener(holder.mPlay, mInfo));

            // 新建一个可以添加属性的文本对象
            SpannableString ss = new SpannableString("请输入答案");
            // 新建一个属性对象,设置文字的大小
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16,true);
            // 附加属性到文本
            ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置hint
            holder.mDictation.setHint(new SpannedString(ss));

            // A saved answer is restored before the watcher is attached, so the restore does not
            // fire afterTextChanged and write back to the database.
            if (Check.isNotEmpty(mInfo.getUserWord())){
                holder.mDictation.setText(mInfo.getUserWord());
            }
            holder.mDictation.addTextChangedListener(new userTextWatcher(holder.mDictation));

            // With no passed words there is no earlier item, so the previous button leaves the
            // layout; with a single word left, next is disabled.
            if (mRemoveDictationList.size() == 0) {
                holder.mPre.setVisibility(View.GONE);
            } else {
                holder.mPre.setVisibility(View.VISIBLE);
            }
            if (mDictationList.size() == 1) {
                holder.mNext.setEnabled(false);
            } else {
                holder.mNext.setEnabled(true);
            }
            holder.mPre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preOrNextData(false);
                }
            });
            holder.mNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preOrNextData(true);
                    Timber.d("DictationAdapter OnClick Next");
                }
            });
            convertView.setTag(holder);
            // mIsPlays is indexed by the stored record's order, not by position, so it must have
            // an entry for that order. The flag is set after the first auto-play, so later
            // inflations of the same word stay silent.
            if (!mIsPlays.get(mBean.getOrder())) {
                // 首次显示时自动播放
                holder.mPlay.callOnClick();
                mIsPlays.set(mBean.getOrder(), true);
            }

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    class ViewHolder {
        ImageView mPlay;
        TextView mHint;
        TextView mSyllable;
        EditText mDictation;
        Button mPre;
        Button mNext;
    }

    /**
     * 上一个或者下一个词汇
     */
    private void preOrNextData(boolean isNext) {
        // Asks the hosting activity to move, so the context must be a DictationActivity or the
        // cast throws. -1 means already at the first word and 1 already at the last, and each is
        // shown as a toast; any other result is silent.
        int result = ((DictationActivity) mContext).preOrNextDictation(isNext);
        Timber.d("DictationAdapter OnClick Next preOrNextData"+result);
        if (result == -1) {
            ToastUtils.show("已经是第一道了");
        }else if (result == 1) {
            ToastUtils.show("已经是最后一道了");
        }
    }

    /**
     * Drops the static references to the last active play and hint listeners; the static isPlay
     * and isShow flags keep their values.
     */
    public void setEmpty(){
        //清空记录
        if (PlayClickListener.currentPlayListener != null) {
            PlayClickListener.currentPlayListener = null;
        }
        if (HintClickListener.currentHintPlayListener != null) {
            HintClickListener.currentHintPlayListener = null;
        }
    }

    private List<Boolean> mIsPlays;

    /**
     * Saves each edit as the current answer. It writes the text into the stored record, copies it
     * onto item 0 of the list and persists it with createOrUpdate on the UI thread, where text
     * callbacks run.
     */
    public class userTextWatcher implements TextWatcher{
        EditText mEditView;
        public userTextWatcher currentWatcher = null;
        public userTextWatcher(EditText editView) {
            mEditView = editView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skipped when no record is loaded; a SQLException is printed and the in-memory values
            // stay updated.
            if (!Check.isNull(mBean)){
                mBean.setContent(s.toString());
                mDictationList.get(0).setUserWord(s.toString());
                try {
                    mSubjectDao.getDao().createOrUpdate(mBean);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Timber.d("devuser beforeTextChanged s.length() "+ s.length());
                // Scrolling movement plus a cursor moved to the end keeps the newest typed text in
                // view.
                mEditView.setMovementMethod(ScrollingMovementMethod.getInstance());
                mEditView.setSelection(s.length());
            }

        }
    }
}
