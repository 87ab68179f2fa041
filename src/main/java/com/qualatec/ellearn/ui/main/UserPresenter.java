/*
 * Supplies the user main screen with data: user details come synchronously from the preferences
 * cache, while class details are fetched from the network and delivered to the attached view, with
 * failures passed on as a message.
 */
package com.qualatec.ellearn.ui.main;

import android.content.Context;

import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ClassInfo;
import com.qualatec.ellearn.net.entity.UserInfo;

public class UserPresenter extends UserContract.Presenter {

    private Context mContext;

    public UserPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void updateUserMainView() {
        UserInfo userInfo = PreferencesModel.getInstance().getUserInfo();
        // With no cached user, neither the user nor the member view is updated.
        if (userInfo != null){
            mView.updateUserInfoView(userInfo);

            mView.updateMemberInfoView();
        }

    }

    @Override
    public void updateClassInfoView() {
        NetManager.getInstance().getClassInfo()
                .subscribe(new BaseObserver<ClassInfo>() {

                    @Override
                    protected void onError(ResponseFail ex) {
                        // Failures reach the view only as message text, which UserMainFragment
                        // shows as a toast.
                        mView.loadFailed(ex.getmsg());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ClassInfo classInfo) {
                        // A null ClassInfo is skipped, so the view's setters never receive null.
                        if (classInfo != null)
                            mView.updateClassInfoView(classInfo);
                    }
                });
    }
}
