/*
 * Lets WebView JavaScript call show, which only logs the string it receives.
 */
package com.qualatec.ellearn.ui.mockExam;

import android.webkit.JavascriptInterface;

import timber.log.Timber;

class Handler {
    @JavascriptInterface
    public void show(String data) {
        Timber.d("data " + data);
    }
}
