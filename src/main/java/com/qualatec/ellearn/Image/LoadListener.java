/*
 * Callbacks for one image load's lifecycle: start, progress, completion with the bitmap,
 * cancellation, or failure reported as a plain message string.
 */
package com.qualatec.ellearn.Image;

import android.graphics.Bitmap;
import android.view.View;

public interface LoadListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, String failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);

    void onProgressUpdate(String imageUri, View view, int current, int total);
}
