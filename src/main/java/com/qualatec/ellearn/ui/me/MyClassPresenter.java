/*
 * Fetches and adds the user's class through NetManager and passes the results to the attached
 * view. A null fetch result selects the not-joined state, and any other result is shown as class
 * details. A successful add hands the returned class to addClassSucess, and failures are toasted
 * with their message.
 */
package com.qualatec.ellearn.ui.me;

import android.content.Context;

import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ClassInfo;

import rx.functions.Action1;

public class MyClassPresenter extends MyClassContract.Presenter {
    private Context mContext;
    public MyClassPresenter(Context context){
        this.mContext = context;
    }
    @Override
    public void getClassInfo() {
        // Results go through mView, the view held by BasePresenter, so a view must be attached
        // when they arrive.
        NetManager.getInstance()
                .getClassInfo()
                .subscribe(new BaseObserver<ClassInfo>() {
                    @Override
                    protected void onError(ResponseFail ex) {
                        ToastUtils.show(ex.getmsg());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ClassInfo classInfo) {
                        // A null class selects the not-joined panel instead of the details.
                        if(classInfo == null){
                            mView.showClassNullInfo();
                        }else{
                            mView.showClassInfo(classInfo);
                        }
                    }
                });
        }

    @Override
    public void addClass(String schoolClass) {
        NetManager.getInstance().bandClass(schoolClass)
                .subscribe(new Action1<ClassInfo>() {
                    @Override
                    public void call(ClassInfo classInfo) {
                        mView.addClassSucess(classInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are expected to arrive as ResponseFail, whose message is shown
                        // to the user.
                        ResponseFail responseFail = (ResponseFail)throwable;
                        ToastUtils.show(responseFail.getmsg());
                    }
                });
    }
}
