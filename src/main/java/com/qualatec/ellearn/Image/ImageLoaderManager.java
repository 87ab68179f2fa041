/*
 * Wraps the Universal Image Loader singleton so screens can show, preload, query and cancel images
 * through static calls. init must configure the singleton before any load; in this app
 * MainApplication does that from its delayed init. Every show variant funnels into the
 * six-argument show, which builds display options and relays library callbacks to an optional
 * listener. The scaled variants first append a size suffix to whitelisted http(s) URLs. The cache
 * helpers read or clear the library's disk cache directly.
 */
package com.qualatec.ellearn.Image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.R;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

public class ImageLoaderManager {

    /**
     * Hosts whose images get the size suffix, matched as substrings anywhere in the URL.
     */
    private static String[] WhiteList = {
            "avatar.images.example",
            "img.images.example",
    };

    public static void init(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)

                .build();
        ImageLoader.getInstance().init(config);
    }

    public static void show(String uri, ImageView view, int imgResId,
                            boolean fullSize, boolean bRound, SimpleLoadListener listener) {
        // Empty URIs and null views are ignored silently, so no placeholder is set and the
        // listener is never called.
        if (!Check.isNotEmpty(uri) || !Check.isNotNull(view)) {
            return;
        }

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(imgResId)
                .imageScaleType(fullSize ? ImageScaleType.EXACTLY_STRETCHED : ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (bRound) {
            // The round shape is applied by the displayer at draw time, separately from the scale
            // type chosen above.
            builder.displayer(new CircleBitmapDisplayer());
        }
        // Each anonymous listener forwards its event unchanged when a listener was given, so
        // callers may pass null.
        ImageLoader.getInstance().displayImage(uri, view, builder.build(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    // The library failure is reduced to its cause's message, or to "error" when
                    // there is no cause.
                    if (failReason != null && failReason.getCause() != null)
                        listener.onLoadingFailed(imageUri, view, failReason.getCause().getMessage());
                    else
                        listener.onLoadingFailed(imageUri, view, "error");
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingCancelled(imageUri, view);
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                if (listener != null) {
                    listener.onProgressUpdate(imageUri, view, current, total);
                }
            }
        });
    }

    public static void show(String uri, ImageView view, int imgResId) {
        show(uri, view, imgResId, false, false, null);
    }

    public static void showRound(String uri, ImageView view, int imgResId, boolean round) {
        show(uri, view, imgResId, false, round, null);
    }

    public static void show(String uri, ImageView view) {
        show(uri, view, 0, false, false, null);
    }

    public static void showIcon(String uri, ImageView view) {
        show(uri, view, R.color.gray_background, false, false, null);
    }

    public static void showThumb(String url, ImageView view) {
        show(url, view, R.color.gray_background, false, false, null);
    }

    /**
     * 白名单中的 http(s) 图片按指定宽高请求缩放后的 webp 图
     */
    public static void showThumbWithScale(String url, int width, int height, ImageView view) {
        // 生成scaleType格式
        String scaleType = "@" + width + "w_" + height + "h_1e_1c_1o_60Q_1x.webp";
        if (Check.isNotEmpty(url)
                && (ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.HTTP
                || ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.HTTPS)
                && width > 0 && height > 0 && inWhiteList(url)) {
            url = url + scaleType;
        }
        showThumb(url, view);
    }

    /**
     * 白名单中的 http(s) 图片按指定宽高请求缩放后的 webp 图,并显示为圆形
     */
    public static void showRoundWithScale(String url, int width, int height, ImageView view) {
        // 生成scaleType格式
        String scaleType = "@" + width + "w_" + height + "h_1e_1c_1o_60Q_1x.webp";
        if (Check.isNotEmpty(url)
                && (ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.HTTP
                || ImageDownloader.Scheme.ofUri(url) == ImageDownloader.Scheme.HTTPS)
                && width > 0 && height > 0 && inWhiteList(url)) {
            url = url + scaleType;
        }
        // Unlike showThumbWithScale, this uses a loading drawable as placeholder and draws the
        // image round.
        show(url, view, R.drawable.plugin_loading, false, true, null);
    }

    /**
     * A linear scan that stops at the first matching entry.
     */
    private static boolean inWhiteList(String url) {
        boolean isWhiteList = false;
        for (String each : WhiteList) {
            if (url.contains(each)) {
                isWhiteList = true;
                break;
            }
        }
        return isWhiteList;
    }

    public static void showAvator(String uri, ImageView view) {
        show(uri, view, R.drawable.login_avatar, false, true, null);
    }

    public static void showAmuse(String uri, ImageView view) {
        show(uri, view, R.color.gray_background, false, false, null);
    }

    public static void showAmuseStretched(String uri, ImageView imageView, boolean stretch) {
        show(uri, imageView, R.color.gray_background, stretch, false, null);
    }

    /**
     * 预加载图片并保存到磁盘缓存
     */
    public static void preloadImage(String url) {
        if (Check.isNotEmpty(url)) {
            // Loads asynchronously; nothing happens on failure or cancellation.
            ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // 将图片进行缓存
                    try {
                        // Stores the decoded bitmap under the original URL as key, so
                        // hasCache(url) finds it afterwards.
                        ImageLoader.getInstance().getDiskCache().save(url, loadedImage);
                        Timber.d("preload success:" + url);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static Bitmap loadImageSync(String uri) {
        // Blocks the calling thread until the image is loaded and decoded.
        return ImageLoader.getInstance().loadImageSync(uri, null, null);
    }

    public static File getDiskCacheDir() {
        return ImageLoader.getInstance().getDiskCache().getDirectory();
    }

    /**
     * 判断图片是否已有磁盘缓存
     */
    public static boolean hasCache(String imgUrl) {
        boolean hasCache = false;
        // The disk cache returns the file cached for this URL, or null when there is none.
        File cache = ImageLoader.getInstance().getDiskCache().get(imgUrl);
        if (Check.isNotEmpty(cache)) {
            hasCache = true;
        }
        return hasCache;
    }

    public static void clearDiskCache() {
        ImageLoader.getInstance().clearDiskCache();
    }

    public static void cancelDisplayTask(ImageView imageView) {
        // Stops any pending load bound to this view, so a late result does not land on a view that
        // now shows something else.
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }

    public static void resume() {
        // Pairs with pause: tasks held while paused continue only after this call.
        ImageLoader.getInstance().resume();

    }

    public static void pause() {
        ImageLoader.getInstance().pause();
    }

}
