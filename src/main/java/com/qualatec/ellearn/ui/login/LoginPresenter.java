/*
 * Logs a user in by sending the credentials, the client version code and the SDK name to the
 * server. On success it stores the returned login info, marks the token as in use, remembers the
 * account name, and then fetches the user profile by token id. The view is told that login
 * succeeded only after that profile is saved. A failure of either request is reported through
 * loginFailed, with the server's message and code or the exception message and -1. Both requests
 * are bound to the view's lifecycle.
 */
package com.qualatec.ellearn.ui.login;

import android.content.Context;
import android.support.annotation.NonNull;

import com.qualatec.ellearn.GlobalConfig;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.data.DaoHelper;
import com.qualatec.ellearn.data.bean.AccountInfoBean;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.LoginBodyInfo;
import com.qualatec.ellearn.net.entity.LoginInfo;
import com.qualatec.ellearn.net.entity.UserInfo;

import rx.functions.Action1;

public class LoginPresenter extends LoginContract.Presenter {
    private Context mContext;
    private DaoHelper<AccountInfoBean, Long> daoHelper;


    /**
     * The context is kept because setTokenUsed needs it in the login success path.
     */
    public LoginPresenter(Context mContext) {
        this.mContext = mContext;
        daoHelper = new DaoHelper<>(AccountInfoBean.class);
    }

    @NonNull
    @Override
    public void login(String userName, String pwd, String validateCode) {

    }



    //登录
    @NonNull
    @Override
    public void login(final String userName, String pwd) {
        // Version code and SDK name are read from the GlobalConfig singleton and sent in the
        // request body with the fixed client type "APP".
        final String versionCode = GlobalConfig.getInstance().getVersionCode();
        final String sdkName = GlobalConfig.getInstance().sdkName;
        LoginBodyInfo body = new LoginBodyInfo(userName, pwd, "APP", "andriod", versionCode, sdkName);
        // compose with mView.bindToLifecycle ties the subscription to the view's lifecycle; mView
        // is dereferenced here and in every callback, so it must be set before login is called.
        NetManager.getInstance().login(body)
                .compose(mView.bindToLifecycle())
                .subscribe(new Action1<LoginInfo>() {
                    @Override
                    public void call(LoginInfo loginInfo) {
                        // These three writes complete before getUserByTokenId is called, so the
                        // profile request is issued only after the login info is stored.
                        PreferencesModel.getInstance().setCurrentLoginInfo(loginInfo);
                        PreferencesModel.getInstance().setTokenUsed(true, mContext);
                        PreferencesModel.getInstance().setUserAccount(userName);
                        NetManager.getInstance().getUserByTokenId()
                                .compose(mView.<UserInfo>bindToLifecycle())
                                .subscribe(new Action1<UserInfo>() {
                                    @Override
                                    public void call(UserInfo userInfo) {

                                        PreferencesModel.getInstance().saveUserInfo(userInfo);
                                        // loginSuccess is signalled only here, after both requests
                                        // have succeeded and the profile is saved.
                                        mView.loginSuccess();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // A ResponseFail carries the server's message and error
                                        // code; any other throwable is reported with its own
                                        // message and -1 as the code.
                                        if (throwable instanceof ResponseFail) {
                                            ResponseFail fail = (ResponseFail) throwable;
                                            mView.loginFailed(fail.getmsg(), fail.getErrorCode());
                                        } else {
                                            mView.loginFailed(throwable.getMessage(), -1);
                                        }
                                    }
                                });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Same mapping as the profile error handler, but this one covers the login
                        // request itself, so nothing has been stored in preferences yet.
                        if (throwable instanceof ResponseFail) {
                            ResponseFail fail = (ResponseFail) throwable;
                            mView.loginFailed(fail.getmsg(), fail.getErrorCode());
                        } else {
                            mView.loginFailed(throwable.getMessage(), -1);
                        }
                    }
                });
    }

}
