/*
 * Shows and edits the signed-in user's profile, reading avatar, name, sex and account from the
 * UserInfo stored in PreferencesModel. Edits go to the server first; only on success is the stored
 * copy updated and the views reloaded. One popup layout serves two choices, and
 * mCurrentPopupWindowState decides whether its rows mean camera and album or female and male, both
 * when getChildView labels them and when the shared listener acts. Avatar changes run from
 * TakePhotoUtil through onActivityResult and the crop callback into upLoadHeadImage, which uploads
 * the file and then saves the returned URL to the profile.
 */
package com.qualatec.ellearn.ui.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.Image.ImageLoaderManager;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.UploadFileResult;
import com.qualatec.ellearn.net.entity.UserInfo;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.ui.me.crop.Crop;
import com.qualatec.ellearn.utils.TakePhotoUtil;
import com.qualatec.ellearn.view.image.CircleUrlImageView;
import com.qualatec.ellearn.view.popupmenu.CommonPopupWindow;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import rx.functions.Action1;

/**
 * @description: 个人信息
 */

public class PersonalDataActivity extends TitleActivity implements CommonPopupWindow.ViewInterface {
    private final String TAG = PersonalDataActivity.class.getSimpleName();

    @Bind(R.id.imgView_user_avatar)
    CircleUrlImageView mImageviewAvatar;
    @Bind(R.id.name)
    TextView mUserName;
    @Bind(R.id.sex)
    TextView mSex;
    @Bind(R.id.account)
    TextView mAccount;
    @Bind(R.id.layout_personal_data)
    LinearLayout mPersonalLayout;

    private TakePhotoUtil mTakePhotoUtil;
    /**
     * Serves as the request code when starting ModifyAccountActivity and as the result code that
     * onActivityResult treats as a reload request.
     */
    public static int REFRESH_CODE = 3;

    private CommonPopupWindow popupWindow;
    private Context mContext;
    /**
     * True selects avatar mode and false selects sex mode. The two click handlers set it before
     * the popup is built, and it also decides which field saveCurUserInfo overwrites.
     */
    private boolean mCurrentPopupWindowState = true;
    /**
     * These are the sex codes held in UserInfo and sent to the server; initUserInfo shows a label
     * only for these two values.
     */
    private final String FEMALE = "F";//女
    private final String MALE = "M";//男

    @Override
    protected void onInitTitle() {
        setTitleText(getResources().getString(R.string.personal_data));
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_personal_data;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mContext = this;
        // Registering the crop callback here routes every finished crop into upLoadHeadImage;
        // onDestroy removes it.
        mTakePhotoUtil = TakePhotoUtil.getInstance(this);
        mTakePhotoUtil.setOnCropSuceeListener(new TakePhotoUtil.OnCropSucessListener() {
            @Override
            public void onCropSucess(Intent data) {
                upLoadHeadImage(data);
            }
        });

        //初始化数据
        initUserInfo();
    }

    private void initUserInfo() {
        UserInfo userInfo = PreferencesModel.getInstance().getUserInfo();
        // With no stored user, the views keep their layout defaults, and a sex value other than F
        // or M leaves the sex text unchanged.
        if (userInfo != null) {
            mImageviewAvatar.setUrl(userInfo.getHeadImg());
            mUserName.setText(userInfo.getUserName());
            mAccount.setText(userInfo.getStuAccount());
            if (FEMALE.equals(userInfo.getSex())){
                mSex.setText("女");
            }else if (MALE.equals(userInfo.getSex())){
                mSex.setText("男");
            }
        }
    }

    private void modifySex(final String sex) {
        // Only the second argument, the sex code, is set; the third is where upLoadHeadImage
        // passes the avatar URL.
        UserInfoSubjectData userInfoSubject = new UserInfoSubjectData(null, sex, null);
        NetManager.getInstance().modifyUserInfo(userInfoSubject).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // saveCurUserInfo picks its field by the flag, so the flag is forced to false to
                // write the sex and then restored to the popup mode the user left.
                boolean popupState = mCurrentPopupWindowState;
                mCurrentPopupWindowState = false;
                saveCurUserInfo(sex);
                mCurrentPopupWindowState = popupState;
                initUserInfo();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure, the views are redrawn from the unchanged stored data, and the error,
                // cast to ResponseFail, supplies the toast text.
                initUserInfo();
                ResponseFail responseFail = (ResponseFail)throwable;
                ToastUtils.show(responseFail.getmsg());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (mTakePhotoUtil == null) {
                return;
            }
            // 2: picked from album, 1: taken with camera, 6709: crop finished
            if (requestCode == 2 && data != null) {
                mTakePhotoUtil.beginCrop(data.getData());
            } else if (requestCode == 1) {
                mTakePhotoUtil.beginCropLocal();
            } else if (requestCode == 6709) {
                mTakePhotoUtil.handleCrop(resultCode, data);
            }
        } else if (resultCode == REFRESH_CODE){//刷新
            initUserInfo();
        }
    }

    /**
     * 裁剪返回数据上传至oss,
     */
    private void upLoadHeadImage(Intent data) {
        Uri output = Crop.getOutput(data);
        String imgPath = String.valueOf(output);
        // The cropped image is shown at once from its local URI, before the upload finishes; a
        // later failure redraws the stored avatar.
        ImageLoaderManager.showAvator(imgPath,mImageviewAvatar);
        File file = null;
        try {
            // The URI string is parsed as java.net.URI so that File can be built from it, and
            // File(URI) accepts only absolute file URIs.
            URI uri = new URI(output.toString());
            file = new File(uri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        NetManager.getInstance().uploadToOss(file)
                .subscribe(new BaseObserver<UploadFileResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(final UploadFileResult uploadFileResult) {
                        // This second request stores the uploaded file's URL in the profile, and
                        // the local copy changes only after the server accepts it.
                        UserInfoSubjectData userInfoSubject = new UserInfoSubjectData(null, null, uploadFileResult.getFileUrl());
                        NetManager.getInstance().modifyUserInfo(userInfoSubject).subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                boolean popupState = mCurrentPopupWindowState;
                                // Forcing the flag to true makes saveCurUserInfo write the URL
                                // into headImg even if the user switched to the sex popup
                                // meanwhile; the old mode is then restored.
                                mCurrentPopupWindowState = true;
                                saveCurUserInfo(uploadFileResult.getFileUrl());
                                mCurrentPopupWindowState = popupState;
                                initUserInfo();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                initUserInfo();
                                ResponseFail responseFail = (ResponseFail) throwable;
                                ToastUtils.show(responseFail.getmsg());
                            }
                        });
                    }

                    @Override
                    protected void onError(ResponseFail ex) {
                        // An upload failure redraws the avatar from stored data, which replaces
                        // the local preview.
                        initUserInfo();
                        ToastUtils.show(ex.getmsg());
                    }
                });
    }

    private void saveCurUserInfo(String resultCode) {
        // Copies every field of the stored UserInfo into a new object, then overwrites headImg in
        // avatar mode or sex otherwise with the given value, which is a URL or a sex code. Stored
        // user info must exist, because userInfo is dereferenced without a null check.
        UserInfo userInfo = PreferencesModel.getInstance().getUserInfo();
        UserInfo updateUserInfo = new UserInfo();
        updateUserInfo.setAge(userInfo.getAge());
        updateUserInfo.setClassId(userInfo.getClassId());
        updateUserInfo.setHeadImg(userInfo.getHeadImg());
        updateUserInfo.setSchoolId(userInfo.getSchoolId());
        updateUserInfo.setSex(userInfo.getSex());
        updateUserInfo.setStuAccount(userInfo.getStuAccount());
        updateUserInfo.setUserName(userInfo.getUserName());
        updateUserInfo.setUserId(userInfo.getUserId());
        updateUserInfo.setStuMobile(userInfo.getStuMobile());

        if (mCurrentPopupWindowState) {
            updateUserInfo.setHeadImg(resultCode);
        } else {
            updateUserInfo.setSex(resultCode);
        }

        PreferencesModel.getInstance().saveUserInfo(updateUserInfo);
    }

    @OnClick(R.id.modify_avatar)
    public void modifyImageViewAvatar() {
        // The flag is set before the popup check, so it changes even when a popup is already
        // showing and no new one is built; getChildView reads it when the popup hands back its
        // view.
        mCurrentPopupWindowState = true;
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.activity_personal_data_popup_avatar_selecte)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setViewOnclickListener(this)
                    .create();
            popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        }
    }

    @OnClick(R.id.layout_sex)
    public void selectSex() {
        // Uses the same popup layout as the avatar choice; the false flag makes getChildView label
        // the rows female and male.
        mCurrentPopupWindowState = false;
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.activity_personal_data_popup_avatar_selecte)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setViewOnclickListener(this)
                    .create();
            popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
        }
    }

    @OnClick(R.id.modify_account)
    public void modifyAccount() {
        Intent intent = new Intent(mContext, ModifyAccountActivity.class);
        // Passes the shown account text, trimmed, under the key account; a REFRESH_CODE result
        // comes back to onActivityResult.
        intent.putExtra("account",mAccount.getText().toString().trim());
        startActivityForResult(intent,REFRESH_CODE);
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is dismissed first for every tapped row, so cancel, which matches no case,
            // only closes it.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            switch (v.getId()) {
                case R.id.title_one:
                    // title_one means camera or female and title_two means album or male,
                    // depending on the flag set when the popup was opened.
                    if (mCurrentPopupWindowState) {
                        mTakePhotoUtil.takePhoto();
                    } else {
                        modifySex(FEMALE);
                    }
                    break;

                case R.id.title_two:
                    if (mCurrentPopupWindowState) {
                        mTakePhotoUtil.selectImageFromAlbum();
                    } else {
                        modifySex(MALE);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            // The popup hands back its inflated view here. Only the shared selection layout is
            // wired: its text depends on the mode flag, and all three rows share one listener.
            case R.layout.activity_personal_data_popup_avatar_selecte:
                TextView mTvTitleOne = (TextView) view.findViewById(R.id.title_one);
                TextView mTvTitleTwo = (TextView) view.findViewById(R.id.title_two);
                TextView mTvCancle = (TextView) view.findViewById(R.id.cancle);

                if (mCurrentPopupWindowState) {//拍照
                    mTvTitleOne.setText(getResources().getString(R.string.take_photo));
                    mTvTitleTwo.setText(getResources().getString(R.string.selecte_image_photoAlbum));
                } else {//选择性别
                    mTvTitleOne.setText(getResources().getString(R.string.me_is_girl));
                    mTvTitleTwo.setText(getResources().getString(R.string.me_is_men));
                }

                mTvTitleOne.setOnClickListener(onClickListener);
                mTvTitleTwo.setOnClickListener(onClickListener);
                mTvCancle.setOnClickListener(onClickListener);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The crop callback refers to this activity, so it is removed and the helper reference
        // dropped before the activity is destroyed.
        if (mTakePhotoUtil != null) {
            mTakePhotoUtil.setOnCropSuceeListener(null);
            mTakePhotoUtil = null;
        }
        super.onDestroy();
    }
}
