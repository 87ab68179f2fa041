package com.qualatec.ellearn.base;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests run on the io scheduler and deliver on the main thread. Raw types on purpose: the
 * ApiService methods return raw Observable&lt;BaseResponse&gt;.
 */
public class BaseObserve {

    protected Observable observe(Observable observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
