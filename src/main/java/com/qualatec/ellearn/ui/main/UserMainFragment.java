/*
 * Shows the user's profile page: name and avatar from the cached user info, class and school from
 * the network, and entries to edit personal data, open settings, view the class and change the
 * avatar. The fragment serves as the view of UserPresenter, which pushes data back through the
 * update methods. Changing the avatar goes from a choice popup through TakePhotoUtil's capture or
 * album pick and crop, uploads the cropped file, saves its URL to the profile and the local cache,
 * and redraws the avatar from the cache. It also listens on the EventBus for a close request from
 * the settings screen.
 */
package com.qualatec.ellearn.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.Image.ImageLoaderManager;
import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.base.TitleFragment;
import com.qualatec.ellearn.event.EventCloseActivity;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.ClassInfo;
import com.qualatec.ellearn.net.entity.UploadFileResult;
import com.qualatec.ellearn.net.entity.UserInfo;
import com.qualatec.ellearn.ui.UIHelper;
import com.qualatec.ellearn.ui.me.MyClassActivity;
import com.qualatec.ellearn.ui.me.PersonalDataActivity;
import com.qualatec.ellearn.ui.me.SettingActivity;
import com.qualatec.ellearn.ui.me.UserInfoSubjectData;
import com.qualatec.ellearn.ui.me.crop.Crop;
import com.qualatec.ellearn.utils.TakePhotoUtil;
import com.qualatec.ellearn.view.popupmenu.CommonPopupWindow;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

import timber.log.Timber;

public class UserMainFragment extends TitleFragment implements UserContract.View, CommonPopupWindow.ViewInterface {

    private final String TAG = UserMainFragment.class.getSimpleName();

    @Bind(R.id.tv_user_name)
    TextView mUserName;

    @Bind(R.id.imgView_user_avatar)
    ImageView mAvatar;

    @Bind(R.id.text_myclass)
    TextView mTextClass;

    @Bind(R.id.text_school)
    TextView mTextSchool;

    private UserPresenter mPresenter = null;
    private TakePhotoUtil mTakePhotoUtil;


    @Override
    public UserPresenter initPresenter() {
        // Created once and reused, built with the application context rather than the activity.
        if(mPresenter == null){
            mPresenter = new UserPresenter(MainApplication.getApplication());
        }
        return mPresenter;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_user, null);
    }

    @Override
    public void onInitTitle() {
        setToolbarGone(true);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
    }

    @Override
    public void onInitView() {
        // mPresenter is assigned only in initPresenter, so that must have run before this point;
        // both loads start before the EventBus registration.
        mPresenter.updateUserMainView();
        mPresenter.updateClassInfoView();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onInitView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateUserInfoView(UserInfo userInfo) {
        //设置用户名
        mUserName.setText(userInfo.getUserName());
        //设置头像
        ImageLoaderManager.show(userInfo.getHeadImg(),mAvatar,R.drawable.avatar_bac);

    }

    @Override
    public void updateClassInfoView(ClassInfo classInfo) {
        mTextClass.setText(classInfo.getClassName());
        mTextSchool.setText(classInfo.getSchoolName());
    }

    @Override
    public void updateMemberInfoView() {
    }

    @Override
    public void loadFailed(String msg) {
        ToastUtils.show(msg);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both the personal data screen and the class screen are started with this request code,
        // and the result code is not checked: whenever either returns, the avatar is redrawn from
        // the cached user and the class info is reloaded from the network.
        if (requestCode == PersonalDataActivity.REFRESH_CODE) {
                UserInfo userInfo = PreferencesModel.getInstance().getUserInfo();
                if (userInfo != null) {
                    ImageLoaderManager.show(userInfo.getHeadImg(), mAvatar, R.drawable.avatar_bac);
                }
                mPresenter.updateClassInfoView();
        }
    }

    @OnClick(R.id.personal_data)
    public void editPersonalData(){
        Intent intent = new Intent(mContext,PersonalDataActivity.class);
        startActivityForResult(intent,PersonalDataActivity.REFRESH_CODE);
    }

    @OnClick(R.id.layout_setting)
    public void toSettingActivity(){
        UIHelper.startSettingActivity(mContext); // 跳转到设置界面
    }

    @OnClick(R.id.my_class)
    public void toMyClass(){
        Intent intent = new Intent(mContext,MyClassActivity.class);
        startActivityForResult(intent,PersonalDataActivity.REFRESH_CODE);
    }


    private CommonPopupWindow popupWindow;
    @OnClick(R.id.layout_take_photo) // 更换头像
    public void toTakePhoto() {


        // The crop callback is registered before the showing-check, so it is refreshed even when
        // the popup is already open; a successful crop leads to upLoadHeadImage.
        mTakePhotoUtil = TakePhotoUtil.getInstance(getActivity());
        // 裁剪
        mTakePhotoUtil.setOnCropSuceeListener(new TakePhotoUtil.OnCropSucessListener() {
            @Override
            public void onCropSucess(Intent result) {
                upLoadHeadImage(result);
            }
        });

        // A second tap while the chooser is open does nothing, so two popups never stack.
        if (popupWindow != null && popupWindow.isShowing()) return;
        popupWindow = new CommonPopupWindow.Builder(mContext)
                .setView(R.layout.activity_personal_data_popup_avatar_selecte)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setViewOnclickListener(this)
                .create();
        // Anchored to the bottom of the activity's content root; its buttons are wired in
        // getChildView.
        popupWindow.showAtLocation(mContext.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCloseActivity closeActivity) {
        // Only the settings screen's close event finishes the host activity; other activity types
        // are ignored.
        if (closeActivity.getActivityType() == SettingActivity.SETTING_EVENTBUS) {
            Timber.d("close Main activity");
            getActivity().finish();
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Only the avatar chooser layout is handled; its three entries share onClickListener,
        // which tells them apart by id.
        switch (layoutResId) {
            case R.layout.activity_personal_data_popup_avatar_selecte:

                TextView title_one = (TextView) view.findViewById(R.id.title_one);
                TextView title_two = (TextView) view.findViewById(R.id.title_two);
                TextView tv_cancle = (TextView) view.findViewById(R.id.cancle);
                title_one.setText(getResources().getString(R.string.take_photo));
                title_two.setText(getResources().getString(R.string.selecte_image_photoAlbum));

                title_one.setOnClickListener(onClickListener);
                title_two.setOnClickListener(onClickListener);
                tv_cancle.setOnClickListener(onClickListener);
                break;
        }
    }


    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The popup is closed before any action, so Cancel needs no case of its own.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            switch (view.getId()) {
                case R.id.title_one:// 拍摄照片
                    mTakePhotoUtil.takePhoto();
                    break;
                case R.id.title_two:// 从相册选择
                    mTakePhotoUtil.selectImageFromAlbum();
                    break;
            }
        }
    };







    private void upLoadHeadImage(Intent result) {

        // The cropped image is shown at once from its Uri as a preview; if the upload or profile
        // update fails, initAvator puts back the cached avatar.
        Uri uri = Crop.getOutput(result);
        String tmp = String.valueOf(uri);
        ImageLoaderManager.showAvator(tmp,mAvatar);

        //获取真实路径

        File file = null;
        try {
            // File(URI) needs an absolute file URI; if parsing throws URISyntaxException the trace
            // is printed and file remains null.
            file = new File(new URI(uri.toString()));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Two requests run in order: the upload returns a file URL, then the profile update sends
        // that URL as the new head image with the other two fields null.
        NetManager.getInstance().uploadToOss(file).subscribe(new Action1<UploadFileResult>() {
            @Override
            public void call(final UploadFileResult uploadFileResult) {
                // 上传数据
                UserInfoSubjectData infoSubjectData = new UserInfoSubjectData(null,null,uploadFileResult.getFileUrl());
                NetManager.getInstance().modifyUserInfo(infoSubjectData).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The cache is updated before redrawing so initAvator reads the new URL.
                        saveCurUserInfo(uploadFileResult.getFileUrl());
                        initAvator();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        initAvator();
                        // The error is cast to ResponseFail to read its message, so both failure
                        // handlers expect NetManager to report that type.
                        ResponseFail responseFail = (ResponseFail)throwable;
                        ToastUtils.show(responseFail.getmsg());
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                initAvator();
                ResponseFail responseFail = (ResponseFail)throwable;
                ToastUtils.show(responseFail.getmsg());
            }
        });


    }

    // 按缓存的用户信息重新设置头像
    private void initAvator() {
        // Reads the cached user each time; with no cached user the avatar is left as it is.
        UserInfo userInfo = PreferencesModel.getInstance().getUserInfo();
        if (userInfo != null){
            ImageLoaderManager.show(userInfo.getHeadImg(),mAvatar,R.drawable.avatar_bac);
        }
    }

    // 修改保存缓存中的头像链接
    private void saveCurUserInfo(String tmp){
        UserInfo userInfo = PreferencesModel.getInstance().getUserInfo();
        // Builds a fresh UserInfo from the cached fields and then overrides headImg with the
        // uploaded URL, so the second setHeadImg wins; it expects a cached user to exist.
        UserInfo scaUserInfo = new UserInfo();
        scaUserInfo.setAge(userInfo.getAge());
        scaUserInfo.setClassId(userInfo.getClassId());
        scaUserInfo.setHeadImg(userInfo.getHeadImg());
        scaUserInfo.setSchoolId(userInfo.getSchoolId());
        scaUserInfo.setSex(userInfo.getSex());
        scaUserInfo.setStuAccount(userInfo.getStuAccount());
        scaUserInfo.setUserName(userInfo.getUserName());
        scaUserInfo.setUserId(userInfo.getUserId());
        scaUserInfo.setStuMobile(userInfo.getStuMobile());
        scaUserInfo.setHeadImg(tmp);
        PreferencesModel.getInstance().saveUserInfo(scaUserInfo);
    }


}
