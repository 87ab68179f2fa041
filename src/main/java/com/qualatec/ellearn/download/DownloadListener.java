/*
 * Download callback base: progress, pause and error hooks are optional no-ops, while start and
 * completion must be overridden.
 */
package com.qualatec.ellearn.download;

public abstract class DownloadListener {

    public void updateProgress(long progress, long max) {
    }

    public void updateProgress() {
    }

    public void onPause() {
    }

    public void onError(Throwable e) {
    }

    public abstract void onComplete();

    public abstract void onStart();

}
