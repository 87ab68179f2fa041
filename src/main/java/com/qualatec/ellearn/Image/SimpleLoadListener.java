/*
 * No-op LoadListener: every callback has an empty body, so a subclass can override only
 * onLoadingComplete, for example, and the other events are dropped.
 */
package com.qualatec.ellearn.Image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * LoadListener that ignores every callback; override only the ones needed.
 */
public class SimpleLoadListener implements LoadListener {

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
    }
}
