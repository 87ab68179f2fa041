/*
 * Declares how the user main screen and its presenter talk: the view accepts user, class and
 * member data or an error message and supplies a lifecycle transformer, while a presenter must
 * provide the two update triggers.
 */
package com.qualatec.ellearn.ui.main;

import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.BaseView;
import com.qualatec.ellearn.net.entity.ClassInfo;
import com.qualatec.ellearn.net.entity.UserInfo;

import rx.Observable;

public interface UserContract {

    interface View extends BaseView {
        <T> Observable.Transformer<T, T> bindToLifecycle();

        public void updateUserInfoView(UserInfo userInfo);
        public void updateClassInfoView(ClassInfo classInfo);
        public void updateMemberInfoView();
        public void loadFailed(String error);
    }


    abstract class Presenter extends BasePresenter<View> {
        @Override
        public void onAttached() {

        }

        public abstract void updateUserMainView();
        public abstract void updateClassInfoView();
    }

}
