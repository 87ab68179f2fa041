/*
 * Rx map function that unwraps a BaseResponse. It opens the login screen on token failures, throws
 * ResponseFail on other failures, and otherwise returns data.
 */
package com.qualatec.ellearn.base;

import com.qualatec.appframework.BaseApplication;
import com.qualatec.ellearn.net.BaseResponse;
import com.qualatec.ellearn.ui.UIHelper;

import rx.functions.Func1;

/**
 * 直接获取Bean
 */
public class GetNeedData<T> implements Func1<BaseResponse<T>, T> {

    @Override
    public T call(BaseResponse<T> tBaseResponse) {
        // Checked before isSuccess, so an invalid token emits null downstream instead of an error.
        if (tBaseResponse.isTokenInvalid() || tBaseResponse.isSinglePointInvalid()) {
            //发生token过期
            UIHelper.startLoginActivityForToken(BaseApplication.getActivity(), tBaseResponse.msg);
            return null;
        }
        if (!tBaseResponse.isSuccess()) {
            // Thrown inside the stream, this reaches onError, and BaseObserver maps it through
            // ExceptionHandle with the server's code intact.
            throw new ResponseFail(tBaseResponse.code, tBaseResponse.msg);
        }
        return tBaseResponse.data;
    }
}
