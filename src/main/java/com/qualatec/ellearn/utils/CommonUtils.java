/*
 * Gathers unrelated static helpers for views, text and media, and none of them keeps state between
 * calls. The clock formatter builds its result from unitFormat's zero padding. The HTML converters
 * pick the framework call that matches the running Android version. The audio readers fall back to
 * the string "0" whenever a duration cannot be read.
 */
package com.qualatec.ellearn.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;

public class CommonUtils {

    /**
     * 添加闪烁动画
     *
     * @param imageView 需要添加动画的控件
     */
    public static void setFlickerAnimation(ImageView imageView) {
        //添加动画效果
        Animation animation = new AlphaAnimation(1, 0);
        // One pass fades from opaque to transparent in 600 ms; repeat count -1 means forever and
        // REVERSE fades back, so the view blinks on a 1.2 s cycle.
        animation.setDuration(600);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE);
        imageView.setAnimation(animation);
    }

    /**
     * 以 UNSPECIFIED 规格测量 View 的宽高
     *
     * @param view 要分析Size 的View
     */
    public static void measureWidthAndHeight(View view) {
        // Size 0 with UNSPECIFIED lets the view take whatever size it wants; read the result from
        // getMeasuredWidth and getMeasuredHeight afterwards.
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 将秒数格式化为 时:分:秒
     * 1分钟等于60秒：1:60
     * 1小时等于3600秒：1:60:3600
     */
    public static String formatTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Zero and negative seconds both give "00:00:00".
        if (time <= 0) {
            return "00:00:00";
        } else {
            minute = time / 60;
            hour = minute / 60;
            // Under one hour the seconds are just time % 60, so 125 gives minute 2, second 5 and
            // "00:02:05".
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
                return timeStr;
            } else {
                // From one hour up, hours and minutes are taken out of the total, so 3725 gives
                // hour 1, minute 62 % 60 = 2, second 3725 - 3600 - 120 = 5 and "01:02:05". Hours
                // are not capped, so 360000 gives "100:00:00".
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
                return timeStr;
            }
        }
    }

    //  每位不足10的普遍在前面加0
    public static String unitFormat(int i) {
        String retStr = null;
        // Only 0 to 9 get a leading zero; negatives and values of 10 and up are printed as they
        // are.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * type must not be null; an unknown code returns the empty string.
     */
    public static String getType(String type) {
        String result = "";
        if (type.equals("wordr")) {
            result = MainApplication.getApplication().getResources().getString(R.string.unit_type1);
        } else if (type.equals("sentencer")) {
            result = MainApplication.getApplication().getResources().getString(R.string.unit_type2);
        } else if (type.equals("rolel")) {
            result = MainApplication.getApplication().getResources().getString(R.string.unit_role);
        } else if (type.equals("selectPicl")) {
            result = MainApplication.getApplication().getResources().getString(R.string.unit_selectpic);
        } else if (type.equals("listenwl")) {
            result = MainApplication.getApplication().getResources().getString(R.string.unit_dictation);
        } else if (type.equals("sbsr")) {
            result = MainApplication.getApplication().getResources().getString(R.string.unit_to_read);
        } else if (type.equals("listens")) {
            result = MainApplication.getApplication().getResources().getString(R.string.unit_listen_select);
        }
        return result;
    }


    /**
     * Swaps pairs from both ends toward the middle in place and returns the same array; with an
     * odd length, as in [a, b, c], the middle element stays put.
     */
    public static <T> T[] reverse(T[] array) {
        if (array == null) {
            return null;
        }
        int i = 0;
        int j = array.length - 1;
        T tmp;
        while (j > i) {
            tmp = array[j];
            array[j] = array[i];
            array[i] = tmp;
            j--;
            i++;
        }
        return array;
    }

    public static CharSequence fromHtml(String html) {
        // Input that Check.isEmpty accepts gives "" and Html is not called.
        if (Check.isEmpty(html)) {
            return "";
        }
        // From Android N the flag form is used; FROM_HTML_MODE_LEGACY keeps the older one-argument
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    public static CharSequence fromHtmlImg(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        if (Check.isEmpty(html)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
        } else {
            return Html.fromHtml(html, imageGetter, tagHandler);
        }
    }

    /**
     * Negatives are truncated toward zero rather than rounded, so 2.5 gives 3 and 2.4 gives 2, but
     * -2.7 gives -2.
     */
    public static int getHalfUp(double d) {
        if(d<0){
            return (int)d;
        }
        return (int)(0.5+d);
    }

    public static String getAudioDuringForPath(String path){
        if (Check.isEmpty(path)) {
            return "0";
        }
        // The duration comes back as text in milliseconds. Any exception while reading leaves "0",
        // and release runs in every case.
        String duration = "0";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex) {
            // 忽略异常，返回默认时长
        } finally {
            try { mmr.release(); } catch (Exception e) { }
        }
        return duration;
    }

    public static String getAudioDuringForUri(Context context,Uri uri){
        if (Check.isNull(uri)) {
            return "0";
        }
        String duration = "0";
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(context,uri);
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex) {
            // 忽略异常，返回默认时长
        } finally {
            try { mmr.release(); } catch (Exception e) { }
        }
        return duration;
    }
}
