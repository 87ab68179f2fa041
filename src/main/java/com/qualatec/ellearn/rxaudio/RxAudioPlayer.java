/*
 * Process-wide audio player that owns at most one MediaPlayer in mPlayer: open releases the
 * current one before creating the next, so starting any sound stops the one before. play wraps a
 * blocking prepare in an rx Single that succeeds on completion; the playNonRxy variants prepare
 * asynchronously and report through MediaPlayer listeners; initPlayNonRxyForCommon only prepares
 * and leaves starting to starOrPauseNonRxyForCommon. start and drop compare the given player with
 * mPlayer, so late callbacks from a replaced player leave the current one untouched.
 */
package com.qualatec.ellearn.rxaudio;

import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;

import rx.Single;
import rx.SingleSubscriber;

/**
 * description : 单例播放器, 同一时间只播放一个音频.
 * 开始播放时向 setSeekBar 的 Handler 发送 what=1, arg1=时长(秒), arg2=时长(毫秒)
 */
public final class RxAudioPlayer {
    private static final int MSG_PLAY_START = 1;
    private static final RxAudioPlayer INSTANCE = new RxAudioPlayer();
    private MediaPlayer mPlayer;
    private Handler mSeekBarHandler;

    private RxAudioPlayer() {
    }

    public static RxAudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * 播放完成时发出 true. 在订阅线程上同步 prepare, 所以调用方 subscribeOn(io)
     */
    public Single<Boolean> play(final PlayConfig config) {
        // Each subscription opens a new player, so subscribing twice plays twice, the second
        // subscription stopping the first.
        return Single.create(new Single.OnSubscribe<Boolean>() {
            @Override
            public void call(final SingleSubscriber<? super Boolean> subscriber) {
                MediaPlayer player = null;
                try {
                    player = open(config, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // The finished player is not released here; it stays in mPlayer until
                            // the next open or stopPlay.
                            subscriber.onSuccess(true);
                        }
                    }, new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // also call the completion listener and the Single never receives both
                            // onError and onSuccess.
                            drop(mp);
                            subscriber.onError(new IOException("play error: " + what + ", " + extra));
                            return true;
                        }
                    });
                    player.prepare();
                    start(player);
                } catch (Exception e) {
                    // player is still null when open itself threw; drop ignores null, and open has
                    // already released its own player in that case.
                    drop(player);
                    subscriber.onError(e);
                }
            }
        });
    }

    public boolean playNonRxy(PlayConfig config, MediaPlayer.OnCompletionListener completion,
                              MediaPlayer.OnErrorListener error) {
        return playNonRxy(config, completion, error, null);
    }

    /**
     * 异步 prepare, 准备好后开始播放再回调 prepared. 出错时同 MediaPlayer: 先 error, 未处理再 completion
     */
    public synchronized boolean playNonRxy(PlayConfig config, final MediaPlayer.OnCompletionListener completion,
                                           final MediaPlayer.OnErrorListener error,
                                           final MediaPlayer.OnPreparedListener prepared) {
        MediaPlayer player = null;
        try {
            // The caller's error listener is wrapped so that fail first drops this player from
            // mPlayer and then applies the error-then-completion rule.
            player = open(config, completion, new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    fail(mp, completion, error, what, extra);
                    return true;
                }
            });
            // start only plays if this player is still current, so a stopPlay or a newer play
            // during preparation cancels this one; prepared is called after start either way.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    start(mp);
                    if (prepared != null) {
                        prepared.onPrepared(mp);
                    }
                }
            });
            player.prepareAsync();
            // true means preparation has begun, not that playback started; later failures arrive
            // through the listeners.
            return true;
        } catch (Exception e) {
            // A failure before preparation reaches the caller's listeners as MEDIA_ERROR_UNKNOWN
            // with extra 0, and false is returned as well.
            fail(player, completion, error, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return false;
        }
    }

    /**
     * 只准备不播放, 由 starOrPauseNonRxyForCommon 开始
     */
    public synchronized boolean initPlayNonRxyForCommon(PlayConfig config, MediaPlayer.OnCompletionListener completion,
                                                        MediaPlayer.OnErrorListener error) {
        MediaPlayer player = null;
        try {
            // The caller's error listener is set unwrapped here, so a later playback error leaves
            // this player in mPlayer until stopPlay or the next open.
            player = open(config, completion, error);
            player.prepare();
            return true;
        } catch (Exception e) {
            drop(player);
            return false;
        }
    }

    /**
     * 播放中则暂停, 否则开始; 切换成功返回 true
     */
    public synchronized boolean starOrPauseNonRxyForCommon() {
        if (mPlayer == null) {
            return false;
        }
        try {
            // isPlaying and start can throw IllegalStateException when the player is not in a
            // playable state; that case reports false.
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public synchronized void pausePlayNonRxy() {
        // isPlaying already covers a null player and the exception case, so pause is only called
        // on a playing player.
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * 暂停后继续播放
     */
    public synchronized void replayNonRxy() {
        if (mPlayer != null) {
            try {
                mPlayer.start();
            } catch (IllegalStateException e) {
                // 还在准备中, 准备好后会自动开始
            }
        }
    }

    public synchronized boolean stopPlay() {
        if (mPlayer == null) {
            return false;
        }
        // After release the field is cleared, so start and drop see later callbacks of the
        // released player as coming from a stale one.
        mPlayer.release();
        mPlayer = null;
        return true;
    }

    public synchronized boolean isPlaying() {
        try {
            // A player in a state where isPlaying throws is reported as not playing.
            return mPlayer != null && mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public synchronized int getCurrentPosition() {
        // Position in milliseconds, 0 when there is no player.
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    /**
     * The handler is kept until replaced; passing null stops the start messages.
     */
    public synchronized void setSeekBar(Handler handler) {
        mSeekBarHandler = handler;
    }

    /**
     * 取消尚未送达的开始播放消息
     */
    public synchronized void cancleTimer() {
        if (mSeekBarHandler != null) {
            // Only pending MSG_PLAY_START messages are removed; a message already delivered is not
            // undone.
            mSeekBarHandler.removeMessages(MSG_PLAY_START);
        }
    }

    private synchronized MediaPlayer open(PlayConfig config, MediaPlayer.OnCompletionListener completion,
                                          MediaPlayer.OnErrorListener error) throws IOException {
        // The previous player is released before the new one exists, so two never play at once.
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(completion);
        player.setOnErrorListener(error);
        try {
            config.setDataSource(player);
        } catch (IOException | RuntimeException e) {
            // The new player is released if its source cannot be set; mPlayer stays null because
            // stopPlay already cleared it.
            player.release();
            throw e;
        }
        // mPlayer is set only after the data source succeeded, so a failed open never becomes the
        // current player.
        mPlayer = player;
        return player;
    }

    private synchronized void start(MediaPlayer player) {
        // 准备期间已被停止或替换
        if (player != mPlayer) {
            return;
        }
        player.start();
        if (mSeekBarHandler != null) {
            int duration = player.getDuration();
            // arg1 holds whole seconds and arg2 milliseconds, e.g. a duration of 65432 ms sends
            // arg1 65 and arg2 65432.
            mSeekBarHandler.obtainMessage(MSG_PLAY_START, duration / 1000, duration).sendToTarget();
        }
    }

    private synchronized void drop(MediaPlayer player) {
        // Only the current player is released, so an error from a replaced player does not stop
        // the one now playing.
        if (player != null && player == mPlayer) {
            stopPlay();
        }
    }

    private void fail(MediaPlayer player, MediaPlayer.OnCompletionListener completion,
                      MediaPlayer.OnErrorListener error, int what, int extra) {
        drop(player);
        // Completion runs only when an error listener exists and returns false; with no error
        // listener, completion is not called at all.
        if (error != null && !error.onError(player, what, extra) && completion != null) {
            completion.onCompletion(player);
        }
    }
}
