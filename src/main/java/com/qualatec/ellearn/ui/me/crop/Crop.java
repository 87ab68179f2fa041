/*
 * Fluent builder for a crop request: the constructor stores the source Uri as intent data, the
 * other methods add extras and return this for chaining, and start launches CropImageActivity for
 * a result. Once the result arrives, getOutput reads the destination Uri back from the same
 * EXTRA_OUTPUT key.
 */
package com.qualatec.ellearn.ui.me.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the intent for CropImageActivity; the result comes back with request code 6709.
 */
public class Crop {
    public static final int REQUEST_CROP = 6709;
    /**
     * Package-private keys shared with CropImageActivity, which reads them with defaults of 1, 1
     * and false.
     */
    static final String ASPECT_X = "aspect_x";
    static final String ASPECT_Y = "aspect_y";
    static final String CIRCLE = "circle";

    private Intent mCropIntent;

    public Crop(Uri source) {
        mCropIntent = new Intent();
        mCropIntent.setData(source);
    }

    public Crop withAspect(int x, int y) {
        mCropIntent.putExtra(ASPECT_X, x);
        mCropIntent.putExtra(ASPECT_Y, y);
        return this;
    }

    public Crop output(Uri output) {
        mCropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    /**
     * @param isCircle true shows a round frame; the saved image stays rectangular
     */
    public Crop setCropType(boolean isCircle) {
        mCropIntent.putExtra(CIRCLE, isCircle);
        return this;
    }

    public void start(Activity activity) {
        mCropIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(mCropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
