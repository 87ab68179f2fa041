/*
 * Describes one audio source for RxAudioPlayer: a file, a URL or a raw resource, each picked
 * through a static factory that returns a Builder with just that source set. setDataSource applies
 * the source to a MediaPlayer, checking the file first, then the resource context, then the URL.
 */
package com.qualatec.ellearn.rxaudio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * description : 播放配置: 本地文件, 网络地址或 raw 资源
 */
public final class PlayConfig {
    private final File mFile;
    private final String mUrl;
    private final Context mContext;
    private final int mRawRes;

    private PlayConfig(Builder builder) {
        mFile = builder.mFile;
        mUrl = builder.mUrl;
        mContext = builder.mContext;
        mRawRes = builder.mRawRes;
    }

    public static Builder file(File file) {
        Builder builder = new Builder();
        builder.mFile = file;
        return builder;
    }

    public static Builder url(String url) {
        Builder builder = new Builder();
        builder.mUrl = url;
        return builder;
    }

    public static Builder res(Context context, int rawRes) {
        Builder builder = new Builder();
        builder.mContext = context.getApplicationContext();
        builder.mRawRes = rawRes;
        return builder;
    }

    void setDataSource(MediaPlayer player) throws IOException {
        if (mFile != null) {
            player.setDataSource(mFile.getAbsolutePath());
        } else if (mContext != null) {
            player.setDataSource(mContext, Uri.parse("android.resource://" + mContext.getPackageName() + "/" + mRawRes));
        } else {
            player.setDataSource(mUrl);
        }
    }

    /**
     * Its fields are filled only by PlayConfig's factories; build copies them into a new
     * PlayConfig each time it is called.
     */
    public static final class Builder {
        private File mFile;
        private String mUrl;
        private Context mContext;
        private int mRawRes;

        public PlayConfig build() {
            return new PlayConfig(this);
        }
    }
}
