/*
 * Renders the rows of a spoken mock-exam result list and plays back the recorded answer for each
 * scored row. Each TransferredSpokenBean's type picks one of four layouts: 0 is a plain passage, 1
 * is a read-aloud row with scores and three star ratings, and 2 and 3 are question and summary
 * rows that share the answer layout with scores and a reference answer. Each row of types 1 to 3
 * gets a PlayClickListener bound to its bean, and these listeners share static fields so that
 * starting one row's clip stops another's. The constructor must run before any listener plays,
 * because play() builds the local audio path from the static result file id that the constructor
 * stores.
 */
package com.qualatec.ellearn.view.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.FileUtils;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.net.entity.ExamMockScoreInfo;
import com.qualatec.ellearn.net.entity.ExamSpokenExtField;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.mockExam.result.TransferredSpokenBean;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.utils.ScoreParseUtils;
import com.qualatec.ellearn.view.image.UrlImageGetter;

import java.io.File;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ExamSpokenAdapter  extends BaseAdapter {

    private Context context;
    //填充布局的LayoutInflater
    private LayoutInflater inflater;
    /**
     * Rows in display order; the caller's list is kept by reference, so getCount and getView read
     * it live.
     */
    private List<TransferredSpokenBean> mData;
    /**
     * Static so that the static nested PlayClickListener can read it; each new adapter overwrites
     * it for every listener, including those of earlier adapters.
     */
    private static String mExamResultFileId;


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is used directly as the view type, so it must lie in 0..3 to match
        // getViewTypeCount; the switches in getView handle only these values, and any other type
        // leaves convertView null.
        return mData.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Four types are reported, one per value 0 to 3, even though types 2 and 3 inflate the
        // same layout.
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);


        // Row content is bound only here, when a view is inflated. The recycled branch below
        // rebinds the row by inflating a new view.
        if (convertView == null) {

            switch (type) {
                //模拟考试说：文章
                case 0:
                    convertView = inflater.inflate(R.layout.item_text, null);
                    ViewHolderChapter holderChapter=new ViewHolderChapter(convertView);
                    // Passage rows only show the item content rendered from HTML; they have no
                    // playback and no scores.
                    holderChapter.tv_describe.setText(CommonUtils.fromHtml(mData.get(position).getItemContent()));
                    convertView.setTag(holderChapter);

                    break;
                //跟读
                case 1:
                    convertView = inflater.inflate(R.layout.item_exam_spoken_read, null);
                    ViewHolderRead holderRead=new ViewHolderRead(convertView);

                    Html.ImageGetter imageGetterRead;
                    String content="";
                    CharSequence resultContent;


                    // The scored result JSON, if any; it is null when the row has no answer list,
                    // and that selects the plain-passage branch below.
                    String answerListResult = mData.get(position).getAnswerList() != null
                            ? mData.get(position).getAnswerList().getResultContent() : null;
                    // The passage text is the first item content of the read-aloud extension
                    // field; any failure here (another extension type, an empty list, a null link)
                    // is swallowed and leaves content as the empty string.
                    try {
                        content = ((ExamSpokenExtField.ArticleReadExtField)mData.get(position).getSectionList().getExtFieldGson()).getItemContent().get(0).getItemContentItem();
                    }
                    catch (Exception e){}
                    // Without a result string, the passage is shown as HTML whose images
                    // UrlImageGetter loads into tv_content. With one, the JSON is parsed into
                    // ExamMockScoreInfo and ScoreParseUtils turns it into HTML that replaces the
                    // passage text.
                    if (!Check.isNotNull(answerListResult)) {
                        imageGetterRead = new UrlImageGetter(context, (TextView)holderRead.tv_content);
                        resultContent=CommonUtils.fromHtmlImg(content, imageGetterRead, null);

                    }
                    else {
                        ExamMockScoreInfo examMockScoreInfo = ExamMockScoreInfo.JsonToObject(answerListResult);
                        String result = ScoreParseUtils.getSentencerResultExamMock(examMockScoreInfo);
                        resultContent=CommonUtils.fromHtml(result);
                    }

                    holderRead.tv_content.setText(resultContent);


                    // The listener keeps this row's bean, whose current-play flag tells onClick
                    // whether a tap on this row should stop or start playback.
                    holderRead.tv_play.setOnClickListener(new PlayClickListener(context,holderRead.tv_play,  mData.get(position)));

                    // Scores are filled in only when an answer exists; otherwise the score views
                    // keep whatever the layout defines.
                    if(mData.get(position).getAnswerList()!=null){
                        float totalScore= mData.get(position).getSectionTotalScore();
                        float score= mData.get(position).getAnswerList().getScore();
                        holderRead.tv_score.setTypeface(ScoreParseUtils.getFontTypeFace(context));
                        // One decimal in the default locale, e.g. a score of 8 and a total of 10
                        // display as 8.0 and /10.0.
                        holderRead.tv_score.setText(String.format("%.1f", score));
                        holderRead.tv_total.setTypeface(ScoreParseUtils.getFontTypeFace(context));
                        holderRead.tv_total.setText("/"+String.format("%.1f", totalScore));

                        // Each star bar gets ScoreParseUtils.getRating of the matching raw
                        // sub-score, cast to float.
                        holderRead.rb_fluency.setRating(ScoreParseUtils.getRating((float) mData.get(position).getAnswerList().getFluency()));
                        holderRead.rb_integrity.setRating(ScoreParseUtils.getRating((float) mData.get(position).getAnswerList().getIntegrity()));
                        holderRead.rb_pronunciation.setRating(ScoreParseUtils.getRating((float) mData.get(position).getAnswerList().getPronunciation()));

                        // Layer 2 of a RatingBar's progress layer list is the filled-progress
                        // layer in the standard background, secondary, progress order. Tinting it
                        // with SRC_ATOP colours only the filled stars. The cast requires the bar's
                        // progress drawable to be a LayerDrawable.
                        LayerDrawable layerDrawable_fluencyBar =  (LayerDrawable) holderRead.rb_fluency.getProgressDrawable();
                        Drawable progressdrawable_fluencyBar = layerDrawable_fluencyBar.getDrawable(2);
                        progressdrawable_fluencyBar.setColorFilter((context.getResources().getColor(R.color.color_FFCC01)), PorterDuff.Mode.SRC_ATOP);
                        LayerDrawable layerDrawable_pronunciationBar =  (LayerDrawable) holderRead.rb_pronunciation.getProgressDrawable();
                        Drawable progressdrawable_pronunciationBar = layerDrawable_pronunciationBar.getDrawable(2);
                        progressdrawable_pronunciationBar.setColorFilter((context.getResources().getColor(R.color.color_FFCC01)), PorterDuff.Mode.SRC_ATOP);
                        LayerDrawable layerDrawable_integrityratingBar =  (LayerDrawable) holderRead.rb_integrity.getProgressDrawable();
                        Drawable progressdrawable_integrityratingBar = layerDrawable_integrityratingBar.getDrawable(2);
                        progressdrawable_integrityratingBar.setColorFilter((context.getResources().getColor(R.color.color_FFCC01)), PorterDuff.Mode.SRC_ATOP);
                    }
                    convertView.setTag(holderRead);
                    break;
                //问答题
                case 2:
                    convertView = inflater.inflate(R.layout.item_exam_spoken_answer, null);
                    ViewHolderAnswer holderAnswer=new ViewHolderAnswer(convertView);
                    // Question rows show the first question of the answer extension field, with
                    // inline images loaded through UrlImageGetter into tv_content.
                    String questionItem=((ExamSpokenExtField.ArticleAnwserExtField)mData.get(position).getSectionList().getExtFieldGson()).getQuestion().get(0).getQuestionItem();
                    Html.ImageGetter imageGetterAnswer = new UrlImageGetter(context, (TextView)holderAnswer.tv_content);
                    CharSequence questionItemContent = CommonUtils.fromHtmlImg(questionItem, imageGetterAnswer, null);
                    holderAnswer.tv_content.setText(questionItemContent);

                    holderAnswer.tv_play.setOnClickListener(new PlayClickListener(context,holderAnswer.tv_play,  mData.get(position)));

                    if(mData.get(position).getAnswerList()!=null){
                        float totalScore= mData.get(position).getSectionTotalScore();
                        float score= mData.get(position).getAnswerList().getScore();
                        holderAnswer.tv_score.setTypeface(ScoreParseUtils.getFontTypeFace(context));
                        holderAnswer.tv_score.setText(String.format("%.1f", score));
                        holderAnswer.tv_total.setTypeface(ScoreParseUtils.getFontTypeFace(context));
                        holderAnswer.tv_total.setText("/"+String.format("%.1f", totalScore));

                        // The reference answer comes from the same extension field and is shown
                        // only for answered rows.
                        String answer=((ExamSpokenExtField.ArticleAnwserExtField)mData.get(position).getSectionList().getExtFieldGson()).getAnswer();
                        holderAnswer.tv_reference.setText(CommonUtils.fromHtml(answer));
                    }
                    convertView.setTag(holderAnswer);
                    break;
                //摘要复述
                case 3:
                    // Summary rows reuse the answer layout and holder; only the extension type
                    // differs, and the text shown is its first item content.
                    convertView = inflater.inflate(R.layout.item_exam_spoken_answer, null);
                    ViewHolderAnswer holderRepeat=new ViewHolderAnswer(convertView);
                    String itemContent=((ExamSpokenExtField.ArticleSummarizeExtField)mData.get(position).getSectionList().getExtFieldGson()).getItemContent().get(0).getItemContentItem();
                    Html.ImageGetter imageGetterRepeat = new UrlImageGetter(context, (TextView)holderRepeat.tv_content);
                    CharSequence itemContentResult = CommonUtils.fromHtmlImg(itemContent, imageGetterRepeat, null);
                    holderRepeat.tv_content.setText(itemContentResult);

                    holderRepeat.tv_play.setOnClickListener(new PlayClickListener(context,holderRepeat.tv_play,  mData.get(position)));

                    if(mData.get(position).getAnswerList()!=null){
                        float totalScore= mData.get(position).getSectionTotalScore();
                        float score= mData.get(position).getAnswerList().getScore();
                        holderRepeat.tv_score.setTypeface(ScoreParseUtils.getFontTypeFace(context));
                        holderRepeat.tv_score.setText(String.format("%.1f", score));
                        holderRepeat.tv_total.setTypeface(ScoreParseUtils.getFontTypeFace(context));
                        holderRepeat.tv_total.setText("/"+String.format("%.1f", totalScore));

                        String repalce=((ExamSpokenExtField.ArticleSummarizeExtField)mData.get(position).getSectionList().getExtFieldGson()).getAnswer();
                        holderRepeat.tv_reference.setText(CommonUtils.fromHtml(repalce));
                    }
                    convertView.setTag(holderRepeat);

                    break;
            }
        }
        else{

            switch (type) {
                case 0:
                    ViewHolderChapter chapter = (ViewHolderChapter) convertView.getTag();

                    break;
                case 1:
                    ViewHolderRead read = (ViewHolderRead) convertView.getTag();

                    break;
                case 2:
                case 3:
                    ViewHolderAnswer answer = (ViewHolderAnswer) convertView.getTag();

                    break;
            }
            return getView(position, null, parent);
        }
        return convertView;
    }

    /**
     * Besides keeping the context, the rows and an inflater from that context, the constructor
     * writes the shared result file id that every PlayClickListener.play() reads.
     */
    public ExamSpokenAdapter(Context context, List<TransferredSpokenBean> mData, String mExamResultFileId) {
        this.context = context;
        this.mData = mData;
        inflater = LayoutInflater.from(context);
        this.mExamResultFileId=mExamResultFileId;
    }



    private void playUrlSound(String url) {
        RxAudioPlayer.getInstance().play(PlayConfig.url(url).build()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .doOnSuccess(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean propName) {
                    }
                }).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable propName) {

            }
        })
                .subscribe(Actions.empty(), Actions.empty());
    }


    class ViewHolderChapter {

        TextView tv_describe;

        ViewHolderChapter(View view) {
            tv_describe=(TextView)view.findViewById( R.id.id_text_chapter_content);
        }
    }
    /**
     * Holder for the read-aloud layout, built once per inflation and stored as the view's tag.
     */
    class ViewHolderRead {

        TextView tv_content;

        TextView tv_score;

        TextView tv_total;

        TextView tv_play;

        RatingBar rb_pronunciation;

        RatingBar rb_fluency;

        RatingBar rb_integrity;

        ViewHolderRead(View view) {
            tv_content=(TextView)view.findViewById( R.id.id_text_content);
            tv_score=(TextView)view.findViewById( R.id.id_text_score);
            tv_total=(TextView)view.findViewById( R.id.id_text_total);
            tv_play=(TextView)view.findViewById( R.id.id_text_play);
            rb_pronunciation=(RatingBar)view.findViewById( R.id.pronunciationBar);
            rb_fluency=(RatingBar)view.findViewById( R.id.fluencyratingBar);
            rb_integrity=(RatingBar)view.findViewById(R.id.integrityratingBar);
        }
    }
        /**
         * Holder for the answer layout, shared by question and summary rows; tv_reference holds
         * the reference answer.
         */
        class ViewHolderAnswer {

        TextView tv_content;

        TextView tv_score;

        TextView tv_total;

        TextView tv_play;

        TextView tv_reference;

        ViewHolderAnswer(View view) {
            tv_content=(TextView)view.findViewById( R.id.id_text_content);
            tv_score=(TextView)view.findViewById( R.id.id_text_score);
            tv_total=(TextView)view.findViewById( R.id.id_text_total);
            tv_play=(TextView)view.findViewById( R.id.id_text_play);
            tv_reference=(TextView)view.findViewById( R.id.id_text_reference);
        }
    }

        /**
         * Per-row tap handler that toggles audio playback. Its static fields are global across all
         * rows and adapters: currentPlayListener is the listener that last started a clip,
         * mPlaySingle is that clip's subscription, and isPlay says whether a clip is playing.
         * destroy() clears all three.
         */
        public static class PlayClickListener implements View.OnClickListener {
        private TransferredSpokenBean info;
        TextView mPlayView;
        Context context;

            public static PlayClickListener currentPlayListener = null;
            public static Subscription mPlaySingle;

            public static boolean isPlay = false;

            public PlayClickListener(Context context, View play_view, TransferredSpokenBean info) {
                mPlayView = (TextView) play_view;
                this.info = info;
            this.context= context;

        }



        @Override
        public void onClick(View v) {
            // When something is playing and it is this row, the tap stops it and returns;
            // otherwise the other row's listener is stopped first. E.g. if row A plays and row B
            // is tapped, A's bean is cleared, then B's bean is marked and B starts.
            if (isPlay) {
                if (info.isCurrentPlayState()) {
                    currentPlayListener.stopPlay();
                    return;
                } else {
                    currentPlayListener.stopPlay();
                }
            }
            // The flag is set before playback starts, so a later tap on this row takes the stop
            // path; the success callbacks clear it when the clip ends.
            info.setCurrentPlayState(true);
            play();
        }

            /**
             * Stops the shared player singleton, whatever it is playing, then returns this row's
             * flag, the global flag and the icon to the idle state.
             */
            void stopPlay() {
            RxAudioPlayer.getInstance().stopPlay();
            info.setCurrentPlayState(false);
            isPlay = false;
            showPauseIcon();
        }


            /**
             * Drops the static references to the last listener's bean and view and cancels its
             * playback subscription, so the statics keep no row alive. It does nothing when no
             * listener has played.
             */
            public static void destroy() {
                if (currentPlayListener != null) {
                    currentPlayListener.info = null;
                    currentPlayListener.mPlayView = null;
                    currentPlayListener = null;
                    isPlay = false;
                    if (mPlaySingle != null && !mPlaySingle.isUnsubscribed()) {
                        mPlaySingle.unsubscribe();
                    }
                    mPlaySingle = null;
                }
            }

        void play() {

            // A local copy is looked for at MOCK_EXAM_RESULT_AUDIO_PATH + result file id +
            // separator + section id + .mp3, e.g. id r1 and section 5 give <base>r1/5.mp3. Only
            // when that file is missing does the row stream the answer URL.
            String audioRefFilePath = Constant.MOCK_EXAM_RESULT_AUDIO_PATH + mExamResultFileId + File.separator + info.getSectionList().getId() + ".mp3";
            if (FileUtils.isExists(audioRefFilePath)) {
                File localityFile = new File(audioRefFilePath);
                playLocalitySound(localityFile);
            } else  {
                playSound();
            }
                // Both flags are set after starting either source; they mark this listener as the
                // one that onClick and the callbacks compare against.
                isPlay = true;
                currentPlayListener=this;

        }

        private void playSound() {

                // The stream URL is the answer field of the row's answer list; an empty one only
                // shows a toast and starts nothing.
                String url = info.getAnswerList().getAnswer();
            if (Check.isEmpty(url)) {
                ToastUtils.show("没有音频网络资源");
                return;
            }

            // Playback runs on the io scheduler and its callbacks run on the main thread, because
            // they change the play view's drawable. The Subscription is stored statically so that
            // destroy() can cancel it.
            mPlaySingle = RxAudioPlayer.getInstance().play(PlayConfig.url(url).build()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showPlayIcon();
                        }
                    })
                    .doOnSuccess(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean propName) {
                            // Success means the clip finished, so the row and icon return to
                            // their idle state.
                            info.setCurrentPlayState(false);
                            // If another row has started a clip since this one began, the global
                            // flag belongs to that row and must stay set.
                            if (currentPlayListener == PlayClickListener.this) {
                                isPlay = false;
                            }
                            showPauseIcon();
                        }
                    }).doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable propName) {
                            showPauseIcon();

                        }
                    })
                    .onErrorReturn(new Func1<Throwable, Boolean>() {
                        // The error is turned into a null result, so the argument-less subscribe()
                        // never receives it; in RxJava an unhandled error there would surface as
                        // OnErrorNotImplementedException.
                        @Override
                        public Boolean call(Throwable throwable) {
                            showPauseIcon();
                            return null;
                        }
                    })
                    .subscribe();

            }


        private void playLocalitySound(File localityFile) {
            // Same chain as playSound but reading the local file; errors are also turned into a
            // null result after doOnError has restored the icon.
            mPlaySingle = RxAudioPlayer.getInstance().play(PlayConfig.file(localityFile).build()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showPlayIcon();
                        }
                    })
                    .doOnSuccess(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean b) {
                            info.setCurrentPlayState(false);
                            if (currentPlayListener == PlayClickListener.this) {
                                isPlay = false;
                            }
                            showPauseIcon();
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable propName) {
                            showPauseIcon();

                        }
                    })
                    .onErrorReturn(new Func1<Throwable, Boolean>() {
                        @Override
                        public Boolean call(Throwable throwable) {
                            return null;
                        }
                    })
                    .subscribe();


        }

        /**
         * setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
         * size first; without bounds the icon would not show. This icon is shown while a clip
         * runs.
         */
        private void showPlayIcon() {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_layer_play);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mPlayView.setCompoundDrawables(drawable, null, null, null);
            }

        /**
         * Shown when idle: after a stop, a finished clip or an error.
         */
        private void showPauseIcon() {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_layer_pause);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mPlayView.setCompoundDrawables(drawable, null, null, null);

            }
        }

}
