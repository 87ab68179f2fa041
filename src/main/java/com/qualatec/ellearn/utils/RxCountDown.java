/*
 * Builds countdown Observables from RxJava 1 interval ticks delivered on the Android main thread.
 * countdown() is a whole-second view of countdownms().
 */
package com.qualatec.ellearn.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * description : 主线程倒计时, 订阅时立即发出总量, 递减到 0 后完成
 */
public class RxCountDown {

    /**
     * 每秒发出剩余秒数
     */
    public static Observable<Integer> countdown(int seconds) {
        return countdownms(seconds * 1000, 1000).map(new Func1<Integer, Integer>() {
            @Override
            public Integer call(Integer ms) {
                // The division is exact because ticks step by 1000 ms from a multiple of 1000. For
                // example, countdown(3) emits 3, 2, 1 and 0.
                return ms / 1000;
            }
        });
    }

    /**
     * 每 stepMs 毫秒发出剩余毫秒数
     */
    public static Observable<Integer> countdownms(final int totalMs, final int stepMs) {
        // A negative total is clamped to 0, which gives a single emission of 0. The take count
        // includes tick 0, so 2500 ms with a 1000 ms step emits 2500, 1500 and 500 and then
        // completes.
        final int total = Math.max(totalMs, 0);
        return Observable.interval(0, stepMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .take(total / stepMs + 1)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long tick) {
                        return (int) (total - tick * stepMs);
                    }
                });
    }
}
