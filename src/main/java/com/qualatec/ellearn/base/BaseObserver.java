/*
 * Subscriber base that passes every stream error through ExceptionHandle into the ResponseFail
 * overload.
 */
package com.qualatec.ellearn.base;

import rx.Subscriber;

public abstract class BaseObserver<T> extends Subscriber<T> {

    /**
     * The argument's static type is ResponseFail, so the call below goes to the abstract overload
     * rather than back into this method.
     */
    @Override
    public void onError(Throwable e) {
        /**
         * 对异常进行统一管理
         * */
        onError(ExceptionHandle.handleException(e));
    }

    protected abstract void onError(ResponseFail e);
}
