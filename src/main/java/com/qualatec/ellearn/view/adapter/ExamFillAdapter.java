/*
 * Backs a list of TransferredFillBean items and renders each one by its type. Type 0 is a chapter
 * row with a play button and a toggle that reveals HTML text. Types 1 and 2 share the gap-fill
 * layout: type 1 shows HTML in a WebView, and type 2 hides the WebView and keeps the option list.
 * Audio playback runs through the static state of PlayClickListener, so one listener plays at a
 * time. Each bean's play and show flags outlive view recycling, so getView redraws rows from the
 * beans rather than from the holders.
 */
package com.qualatec.ellearn.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.rxaudio.PlayConfig;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.mockExam.result.TransferredFillBean;
import com.qualatec.ellearn.utils.CommonUtils;
import com.qualatec.ellearn.view.listview.XListView;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ExamFillAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so flags that the click handlers set on these beans are still there when
     * getView binds the same position again.
     */
    private List<TransferredFillBean> mData;

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie in [0, getViewTypeCount()), so
        // with item types 0, 1 and 2 the count is three.
        return 3;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Must return 0, 1 or 2 so that it stays inside the range declared by getViewTypeCount.
        return mData.get(position).getType();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        // A one-element array, so the anonymous click listener can capture a final reference while
        // the holder itself is assigned further down.
        final ViewHolderChapter[] holder = {null};
        ViewHolderOption holderOption = null;
        // ListView only hands back a convertView built for the same view type, so the tag cast in
        // the else branch matches what the inflate branch stored for that type.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_listen_chapter, null);
                    holder[0] = new ViewHolderChapter(convertView);
                    convertView.setTag(holder[0]);
                    break;
                case 1: {
                    convertView = inflater.inflate(R.layout.exam_section_gap_fill_layout, null);
                    holderOption = new ViewHolderOption(convertView);
                    // Type 1 rows show only the WebView, so the option list is hidden once at
                    // inflate time and stays hidden on reuse.
                    holderOption.lv_option.setVisibility(View.GONE);
                    convertView.setTag(holderOption);
                }
                break;
                case 2:
                    convertView = inflater.inflate(R.layout.exam_section_gap_fill_layout, null);
                    holderOption = new ViewHolderOption(convertView);
                    // Type 2 rows use the same layout but hide the WebView and keep the option
                    // list.
                    holderOption.tv_html.setVisibility(View.GONE);
                    convertView.setTag(holderOption);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    holder[0] = (ViewHolderChapter) convertView.getTag();
                    break;
                case 1: {
                    holderOption = (ViewHolderOption) convertView.getTag();
                }
                break;
                case 2:
                    holderOption = (ViewHolderOption) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case 0:
                // The HTML in getOriginal is converted for display; whether it is visible is
                // decided further down from the bean's flag.
                holder[0].tv_describe.setText(CommonUtils.fromHtml(mData.get(position).getOriginal()));
                final ViewHolderChapter[] finalHolder = holder;
                holder[0].tv_original.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle is based on the bean's flag rather than the holder's, so it
                        // stays correct after recycling. For example, if the bean is false, the
                        // flag becomes true, the text becomes VISIBLE, tv_original is selected and
                        // the bean is set to true.
                        finalHolder[0].flag_original = !mData.get(position).isShowOriginal();
                        int visible = View.VISIBLE;
                        final boolean isShow;
                        if (finalHolder[0].flag_original) {
                            visible = View.VISIBLE;
                            isShow = true;
                        } else {
                            visible = View.GONE;
                            isShow = false;
                        }
                        finalHolder[0].tv_original.setSelected(isShow);
                        finalHolder[0].tv_describe.setVisibility(visible);
                        mData.get(position).setShowOriginal(isShow);
                    }
                });
                final ViewHolderChapter finalHolder_play = holder[0];
                // The bean is stored as the play view's tag so a PlayClickListener can tell when
                // this view has been recycled for another row and skip stale icon updates.
                holder[0].tv_play.setTag(mData.get(position));
                // A new listener is made on every bind so that it captures the bean at this
                // position, not the bean the recycled view showed before.
                holder[0].tv_play.setOnClickListener(new PlayClickListener(context,
                        holder[0].tv_play, mData.get(position)));
                if (mData.get(position).isShowOriginal()) {
                    holder[0].tv_describe.setVisibility(View.VISIBLE);
                    holder[0].tv_original.setSelected(true);
                } else {
                    holder[0].tv_describe.setVisibility(View.GONE);
                    holder[0].tv_original.setSelected(false);
                }

                // The icon follows the bean's play flag, which PlayClickListener sets and clears,
                // so a row scrolled back into view shows the right state.
                if (mData.get(position).isCurrentPlayState()) {
                    showPlayIcon(finalHolder_play);
                } else {
                    showPauseIcon(finalHolder_play);
                }
                break;

            case 1:
                holderOption.tv_html.getSettings().setDefaultTextEncodingName("UTF -8");//设置默认为utf-8
                holderOption.tv_html.loadData(this.mData.get(position).getHtmlContent(), "text/html; charset=UTF-8", null);
                break;
        }
        return convertView;
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable already has bounds, so bounds are set
     * to its intrinsic minimum size first.
     */
    private void showPlayIcon(ViewHolderChapter finalHolder_play) {
        Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_layer_play);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        finalHolder_play.tv_play.setCompoundDrawables(leftDrawable, null, null, null);
    }

    private void showPauseIcon(ViewHolderChapter finalHolder_play) {
        Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_layer_pause);
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        finalHolder_play.tv_play.setCompoundDrawables(leftDrawable, null, null, null);
    }


    public ExamFillAdapter(Context context, List<TransferredFillBean> data) {
        this.context = context;
        this.mData = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Plays the url on the io scheduler and handles callbacks on the main thread. When playback
     * succeeds, it clears the bean's play flag and switches the icon back. Errors reach only empty
     * handlers.
     */
    private void playUrlSound(String url, final ViewHolderChapter finalHolder_play, final int position) {
        RxAudioPlayer.getInstance().play(
                PlayConfig.url(url)
                        .build())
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
                        Timber.d("play complete");
                        mData.get(position).setCurrentPlayState(false);
                        showPauseIcon(finalHolder_play);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .subscribe(Actions.empty(), Actions.empty());
    }


    /**
     * Caches the three text views of a type 0 row so that recycled rows avoid repeated
     * findViewById lookups.
     */
    class ViewHolderChapter {
        TextView tv_play, tv_original, tv_describe;
        /**
         * flag_original is overwritten on each toggle click; getView reads the bean, not this
         * field.
         */
        boolean flag_play = false, flag_original = false, flag_describe = false;

        ViewHolderChapter(View view) {
            tv_play = (TextView) view.findViewById(R.id.id_text_play);
            tv_original = (TextView) view.findViewById(R.id.id_text_original);
            tv_describe = (TextView) view.findViewById(R.id.id_text_describe);
        }
    }

    /**
     * All instances share the static fields below, so starting playback from any row first stops
     * whichever listener is currently registered.
     */
    public static class PlayClickListener implements View.OnClickListener {
        TextView mPlayView;
        Context context;

        public PlayClickListener(Context context, View playView, TransferredFillBean info) {
            this.mPlayView = (TextView) playView;
            this.info = info;
            this.context = context;
        }

        private TransferredFillBean info;
        /**
         * Kept so that destroy can unsubscribe from the playback still in progress.
         */
        public static Subscription mPlaySingle;
        public static PlayClickListener currentPlayListener = null;
        public static boolean isPlay = false;


        @Override
        public void onClick(View view) {
            // If this listener's own bean is playing, the tap only stops it. If another bean is
            // playing, that one is stopped and this one starts. For example, with row A playing
            // and B tapped, A's bean becomes false and shows the pause icon, then B's bean becomes
            // true and B plays.
            if (isPlay) {
                if (info.isCurrentPlayState()) {
                    currentPlayListener.stopPlay();
                    return;
                } else {
                    currentPlayListener.stopPlay();
                }
            }
            info.setCurrentPlayState(true);
            play();
        }

        /**
         * Stops the shared player and resets the flags that getView and onClick rely on.
         */
        void stopPlay() {
            RxAudioPlayer.getInstance().stopPlay();
            info.setCurrentPlayState(false);
            isPlay = false;
            showPauseIcon();
        }


        /**
         * Clears the static references and the pending subscription so that a later onClick finds
         * nothing playing.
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

        /**
         * The subscription is created before the shared flags are set, so doOnSubscribe updates
         * the icon while currentPlayListener may still point at the previous listener.
         */
        void play() {
            playSound();
            isPlay = true;
            currentPlayListener = this;
        }


        private void playSound() {
            // doOnSuccess and doOnError both call onPlayEnd, so the flag clears and the icon
            // switches back however playback ends.
            mPlaySingle = RxAudioPlayer.getInstance().play(
                    PlayConfig.url(info.getAudio())
                            .build())
                    .subscribeOn(Schedulers.io())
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
                            onPlayEnd();
                        }
                    })
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onPlayEnd();
                        }
                    })
                    .subscribe(Actions.empty(), Actions.empty());
        }

        /**
         * Shared state is cleared only while this listener is still current. This keeps a late end
         * event from an earlier track from marking a newer track as stopped, but this view's icon
         * is still reset.
         */
        private void onPlayEnd() {
            if (currentPlayListener == this) {
                info.setCurrentPlayState(false);
                isPlay = false;
            }
            showPauseIcon();
        }

        private void showPlayIcon() {
            // If the view now carries another bean's tag, it has been recycled for another row, so
            // its icon is left alone.
            if (mPlayView.getTag() != info) {
                return;
            }
            Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_layer_play);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            mPlayView.setCompoundDrawables(leftDrawable, null, null, null);
        }

        private void showPauseIcon() {
            if (mPlayView.getTag() != info) {
                return;
            }
            Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_layer_pause);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            mPlayView.setCompoundDrawables(leftDrawable, null, null, null);
        }
    }

    /**
     * Holds the WebView and option list of the shared gap-fill layout; getView hides one or the
     * other by type.
     */
    class ViewHolderOption {

        WebView tv_html;
        XListView lv_option;

        ViewHolderOption(View view) {
            this.tv_html = (WebView) view.findViewById(R.id.id_html_view);
            lv_option = (XListView) view.findViewById(R.id.id_list_gap_fill);
        }
    }


}
