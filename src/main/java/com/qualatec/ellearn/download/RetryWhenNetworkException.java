package com.qualatec.ellearn.download;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.functions.Func1;

/**
 * For retryWhen: a connect or timeout failure is retried up to COUNT times, waiting DELAY ms times
 * the attempt number; any other error, or the last one, is passed on.
 */
public class RetryWhenNetworkException implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private static final int COUNT = 3;
    private static final long DELAY = 1000;

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1<Throwable, Observable<Long>>() {
            private int retry = 0;

            @Override
            public Observable<Long> call(Throwable e) {
                if ((e instanceof ConnectException || e instanceof SocketTimeoutException
                        || e instanceof TimeoutException) && ++retry <= COUNT) {
                    return Observable.timer(DELAY * retry, TimeUnit.MILLISECONDS);
                }
                return Observable.error(e);
            }
        });
    }
}
