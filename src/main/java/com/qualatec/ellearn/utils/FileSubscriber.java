/*
 * Adapts an RxJava 1 Subscriber to a FileCallBack. Each subscriber event is forwarded unchanged to
 * the matching callback method, and every emitted item is reported through onSuccess. The Context
 * argument is not kept.
 */
package com.qualatec.ellearn.utils;

import android.content.Context;

import rx.Subscriber;

/**
 * description : 把下载事件转给 FileCallBack
 */
public class FileSubscriber<T> extends Subscriber<T> {
    private final FileCallBack<T> fileCallBack;

    public FileSubscriber(Context context, FileCallBack<T> fileCallBack) {
        this.fileCallBack = fileCallBack;
    }

    @Override
    public void onStart() {
        fileCallBack.onStart();
    }

    @Override
    public void onNext(T t) {
        fileCallBack.onSuccess(t);
    }

    @Override
    public void onCompleted() {
        fileCallBack.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        fileCallBack.onError(e);
    }
}
