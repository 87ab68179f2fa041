/*
 * Defines the contract between the login screen and its presenter. The View receives login results
 * and messages and supplies a lifecycle transformer for Rx streams. The Presenter, attached to the
 * View through BasePresenter, offers login with an account and password, optionally with an extra
 * token.
 */
package com.qualatec.ellearn.ui.login;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;

import rx.Observable;

public interface LoginContract {

    interface View extends BaseView{
        void loginSuccess();
        void loginFailed(String msg, int code);
        void signSuccess();
        void showMsg(String msg);
        <T> Observable.Transformer<T, T> bindToLifecycle();
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * Attaching does no work of its own, so subclasses only have to implement the two login
         * methods.
         */
        @Override
        public void onAttached() {
        }
        /**
         * 登录
         *
         * @param account  账号
         * @param password 密码
         */
        public abstract void login(String account, String password);

        /**
         * 登录
         *
         * @param account  账号
         * @param password 密码
         */
        public abstract void login(String account, String password, String augToken);
    }
}
