/*
 * Runs the settings screen. On start it shows the stored phone number, adds up the size of two
 * cache folders on external storage, and asks the server for the latest version to decide whether
 * the version row shows an upgrade tip. Row clicks log out, open other screens, clear the cache
 * after a confirm dialog, or handle an upgrade. The upgrade path first looks for an already
 * downloaded package that matches the server's version name and the installed app's signatures and
 * installs it. Otherwise it checks flags kept by a broadcast receiver that tracks download state,
 * then shows the upgrade dialog or a toast. onDestroy undoes the EventBus and receiver
 * registrations made in onInitView.
 */
package com.qualatec.ellearn.ui.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.appframework.util.FileUtils;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.MyFileProvider;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.base.BaseObserver;
import com.qualatec.ellearn.base.BasePresenter;
import com.qualatec.ellearn.base.ResponseFail;
import com.qualatec.ellearn.event.EventCloseActivity;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.net.entity.UserInfo;
import com.qualatec.ellearn.net.entity.VersionBean;
import com.qualatec.ellearn.ui.UIHelper;
import com.qualatec.ellearn.ui.base.TitleActivity;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.utils.DownLoadUtils;
import com.qualatec.ellearn.utils.UpgradeDialog;
import com.qualatec.ellearn.utils.VersionUtil;
import com.qualatec.ellearn.view.customview.SwitchButton;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;
import rx.functions.Action1;

public class SettingActivity extends TitleActivity {
    /**
     * exitLogin posts this type, and this activity's own subscriber finishes when it receives it.
     */
    public static int SETTING_EVENTBUS = 0x01;
    /**
     * Matched in onActivityResult, where it marks an install as started but not yet done.
     */
    private static final int INSTALL_PKG_CODE = 0xdd;//安装应用
    @Bind(R.id.bind_phone_number)
    TextView mPhoneNumber;
    @Bind(R.id.cache)
    TextView mCache;
    @Bind(R.id.toggle_btn)
    SwitchButton mSwitchBtn;
    @Bind(R.id.version_content)
    TextView mVersionText;
    /**
     * These are the two folders that setCache measures and that the clear-cache confirm deletes.
     * Both are set on each setCache call, and onInitView runs that before any click can reach
     * showDialogClear.
     */
    private File mSDFile;
    private File mCropImageFile;
    /**
     * Appended straight onto FileUtils.getSDCardPath() with no separator added.
     */
    private String SD_PATH = "com.qualatec.ellearn";
    private String CROP_IMAGE_PATH = "ellern_image";
    private MaterialDialog mMaterialDialog;
    private Context mContext;
    private UpgradeDialog mUpgradeDialog;
    private UpgradeStateReceive mUpgradeStateReceive;
    /**
     * Set only from the version response. Until that arrives it stays false, so versionUpgrade
     * cannot reach the upgrade dialog.
     */
    private boolean mIsUpgrade = false;//是否有更新 用于文字提示 和dialog是否弹出
    /**
     * Only onActivityResult sets this, and nothing here clears it. Once set, the version row keeps
     * answering with the install tip unless checkLocalApk finds an installable package first.
     */
    private boolean mLoadingAndUnInstall = false;//下载安装中未安装
    /**
     * Empty until the version request answers; checkLocalApk compares against it.
     */
    private String mServerVersionName = "";

    @Override
    protected void onInitTitle() {
        setTitleText(getResources().getString(R.string.text_setting));
        setLeftBtn(R.drawable.return_left_b);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_set;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        mContext = this;
        // Needed for the close and refresh events handled in onEventMainThread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        initPhoneSet();
        setCache();
        // Its onNext calls mUpgradeDialog.setValue, so the dialog assigned on the next line has to
        // exist by the time the response is delivered.
        getVersionData();
        mUpgradeDialog = UpgradeDialog.getInstance(this);
        //注册升级广播事件
        mUpgradeStateReceive = new UpgradeStateReceive();
        IntentFilter upgradeFilter = new IntentFilter();
        upgradeFilter.addAction("com.qualatec.ellearn.download.loading");
        upgradeFilter.addAction("com.qualatec.ellearn.download.start");
        upgradeFilter.addAction("com.qualatec.ellearn.download.unauth");
        upgradeFilter.addAction("com.qualatec.ellearn.download.fail");
        upgradeFilter.addAction("com.qualatec.ellearn.download.over");
        // The receiver only updates mIsLoading and shows toasts; onDestroy unregisters it.
        registerReceiver(mUpgradeStateReceive, upgradeFilter);
    }

    /**
     * 获取版本信息
     */
    private void getVersionData() {

        NetManager.getInstance().getVersionInfo().subscribe(new BaseObserver<VersionBean>() {
            // Errors are ignored, which leaves mIsUpgrade false and the version row unchanged.
            @Override
            protected void onError(ResponseFail ex) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(VersionBean versionBean) {
                mServerVersionName = versionBean.getVersionName();
                // 0为相等  -1 为当前版本低于服务器版本  1为当前版本高于服务器版本
                int result = VersionUtil.compareVersion(VersionUtil.getVersionName(SettingActivity.this), mServerVersionName);
                if (result == -1) {
                    showVersionText(true);//是否有更新文字提示
                    mIsUpgrade = true;
                } else {
                    showVersionText(false);
                    mIsUpgrade = false;
                }
                // The dialog receives the description, download path and forcible flag on every
                // response, whether or not an upgrade exists; it only opens from versionUpgrade
                // when mIsUpgrade is true.
                mUpgradeDialog.setValue(versionBean.getDescription(), versionBean.getPath(), versionBean.getIsForcible());
            }
        });
    }

    /**
     * @param isUpgrade 是否有更新 如有更新则需要文字改变和按钮点击之后的dialog
     */
    private void showVersionText(boolean isUpgrade) {
        if (isUpgrade) {
            mVersionText.setText(getResources().getString(R.string.version_tip_upgrade));
            mVersionText.setTextColor(getResources().getColor(R.color.white));
            mVersionText.setBackgroundResource(R.drawable.shape_select_exam);
            mVersionText.setPadding(20, 8, 20, 8);
        } else {
            mVersionText.setText(getResources().getString(R.string.version_tip));
            mVersionText.setTextColor(getResources().getColor(R.color.color_84));
            // A resource id of zero removes the background drawable.
            mVersionText.setBackgroundResource(0);

        }
    }

    private void initPhoneSet() {
        UserInfo info = PreferencesModel.getInstance().getUserInfo();
        // With no stored user, the row keeps its current text.
        if (info != null) {
            mPhoneNumber.setText(info.getStuMobile());
        }

    }

    private void setCache() {
        long totalCache = 0;
        mSDFile = new File(FileUtils.getSDCardPath() + SD_PATH);
        mCropImageFile = new File(FileUtils.getSDCardPath() + CROP_IMAGE_PATH);
        try {
            // A missing folder adds nothing, so with neither folder present the row shows the
            // formatted size of 0.
            if (mSDFile.exists()) {
                totalCache = FileUtils.getFileSize(mSDFile);
            }
            if (mCropImageFile.exists()) {
                totalCache += FileUtils.getFileSize(mCropImageFile);
            }
            //设置总缓存
            String currentCache = FileUtils.FormetFileSize(totalCache);
            mCache.setText(currentCache);
        } catch (Exception e) {
            // A failure while sizing leaves the cache row showing its previous text.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Called on the dialog that onInitView obtained with this activity.
        mUpgradeDialog.setActivityNull();
        // The null check and reset keep unregisterReceiver from running twice, since unregistering
        // a receiver that is not registered throws.
        if (mUpgradeStateReceive != null) {
            unregisterReceiver(mUpgradeStateReceive);
            mUpgradeStateReceive = null;
        }
    }


    @OnClick(R.id.layout_exit_login)
    public void exitLogin(View view) {
        // doOnSubscribe shows the progress dialog at subscription, before the logout request runs,
        // so both callbacks below have a dialog to dismiss.
        NetManager.getInstance().logout().doOnSubscribe(new Action0() {
            @Override
            public void call() {
                mMaterialDialog = DialogHelper.showProgressDialog(mContext, getString(R.string.logouting));
            }
        }).subscribe(new Action1() {
            @Override
            public void call(Object object) {
                // On success this closes screens listening for SETTING_EVENTBUS, this one
                // included, wipes the stored login and user data, and then opens the login screen.
                mMaterialDialog.dismiss();
                EventBus.getDefault().post(new EventCloseActivity(SETTING_EVENTBUS));
                PreferencesModel.getInstance().clearLoginInfo();
                PreferencesModel.getInstance().clearUserInfo();
                UIHelper.startLoginActivity(mContext);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure only the dialog goes away; stored login data and this screen stay as
                // they were.
                mMaterialDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.layout_modify_psw)
    public void modifyPsw(View view) {
        UIHelper.startModifyPswActivity(mContext);
    }

    @OnClick(R.id.layout_bind_phone)
    public void bindPhone(View view) {
        UIHelper.startBindPhoneActivity(mContext);
    }


    /***
     * 清除缓存
     */
    @OnClick(R.id.layout_clear_cache)
    public void clearCache() {
        showDialogClear();
    }

    /**
     * 关于我们
     *
     * @param view
     */
    @OnClick(R.id.layout_about_us)
    public void aboutUs(View view) {
        UIHelper.startAboutUsActivity(mContext);
    }

    /**
     * 帮助中心
     *
     * @param view
     */
    @OnClick(R.id.layout_help_center)
    public void helpCenter(View view) {
        UIHelper.startHelpCenterActivity(mContext);
    }

    /**
     * 意见反馈
     *
     * @param view
     */
    @OnClick(R.id.layout_opinion_feedback)
    public void opinionFeedBack(View view) {
        UIHelper.startOpinionFeedbackActivity(mContext);
    }

    @OnClick(R.id.layout_version_update)
    public void versionUpgrade(View view) {
        // checkLocalApk starts the install itself when it returns true, so this branch has nothing
        // left to do. The later branches are tried only when no installable local package is
        // found, in this order: pending install, then active download, then the upgrade dialog,
        // then the up-to-date toast.
        if (checkLocalApk()) {//判断是否本地文件可安装
        } else if (mLoadingAndUnInstall) {
            ToastUtils.show(getResources().getString(R.string.install_tip));
        } else if (mIsLoading) {
            ToastUtils.show(getResources().getString(R.string.upgrade_now));
        } else if (mIsUpgrade) {
            mUpgradeDialog.showUpgradeDialog();
        } else {
            ToastUtils.show(getResources().getString(R.string.version_new));
        }
    }

    /**
     * Returns true only when the current version is lower than mServerVersionName and
     * ellern_download_apk/Ellearn.apk on external storage reports exactly the server version and
     * passes the signature check; in that case it also calls directInstall. Example: installed
     * 1.2.0, server 1.3.0, file 1.3.0 signed alike gives true; a file at 1.2.0 or a missing folder
     * gives false.
     */
    private boolean checkLocalApk() {
        boolean result = false;
        File mFileDir = new File(Environment.getExternalStorageDirectory(), "ellern_download_apk");
        String currentVersion = VersionUtil.getVersionName(this);
        // Equal names end the check at once, without touching the disk.
        if (currentVersion.equals(mServerVersionName)) {
            //当前版本已是最新直接return false;
            result = false;
        } else {
            int value = VersionUtil.compareVersion(currentVersion, mServerVersionName);
            if (value == -1) {
                //需要更新,检查本地是否有压缩包。
                if (mFileDir.exists()) {
                    String path = mFileDir.getPath() + "/Ellearn.apk";
                    String apkVersion = VersionUtil.getLocalApkVersion(path, this);
                    // An empty apkVersion leaves result false.
                    if (!TextUtils.isEmpty(apkVersion)) {
                        int apkResult = VersionUtil.compareVersion(apkVersion, mServerVersionName);
                        if (apkResult == 0 && isSignedLikeInstalledApp(path)) {
                            //直接安装
                            result = true;
                            directInstall(path);
                        } else {
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Compares the signatures as sets, so order and repeated entries do not matter. Missing
     * archive info, an empty signature list, a package name other than this app's, or any
     * exception gives false.
     */
    private boolean isSignedLikeInstalledApp(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void directInstall(String path) {
        // Runs chmod on the file before it is handed to the installer.
        setFilePermission(path);
        // From API 26 the app needs the unknown-sources permission; without it the path goes out
        // in the unauth broadcast instead of opening the installer. This activity's own receiver
        // takes no action on that broadcast.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                installApk(path);
            } else {
                final Intent intent = new Intent();
                intent.setAction("com.qualatec.ellearn.download.unauth");
                intent.putExtra("path", path);
                sendBroadcast(intent);
            }
        } else {
            //直接提示安装
            installApk(path);
        }
    }

    private void installApk(String apkpath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(apkpath);
        // NEW_TASK lets the installer activity start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Levels from N up take the content URI route, with a read grant so the installer can
        // open the file. Below N a plain file URI is passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = MyFileProvider.getUriForFile(this, "com.qualatec.ellearn.install", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 设置文件可读可写可执行权限
     *
     * @param apkTargetPath
     */
    private void setFilePermission(String apkTargetPath) {
        // Runtime.exec splits this single string on whitespace into the chmod arguments. It
        // returns once the process starts, and this method does not wait for chmod to finish.
        String command = "chmod 777" + " " + apkTargetPath;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param event 监听关闭页面的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCloseActivity event) {
        // SETTING_EVENTBUS finishes the screen, including when exitLogin posts it; type 2018411
        // re-reads the stored phone number into the row.
        if (event.getActivityType() == SETTING_EVENTBUS) {
            finish();
        } else if (event.getActivityType() == 2018411) {
            //绑定手机号后刷新显示
            initPhoneSet();
        }
    }

    private void showDialogClear() {
        DialogUtils.showEllearnDialog(this, getResources().getString(R.string.clear_cache_title),
                getResources().getString(R.string.sure), getResources().getString(R.string.cancel), true, new DialogUtils.IDialogButtonCallback() {
                    @Override
                    public void onPositiveBtnClick() {
                        // Deletes the same two folders that setCache measures and resets download
                        // state. It then calls getAppCacheDir for each subfolder that other pages
                        // use before setCache recomputes the size shown.
                        FileUtils.delete(mSDFile);
                        FileUtils.delete(mCropImageFile);
                        DownLoadUtils.getInstance().removeAllDownloadState();
                        //监测页面需要的缓存文件
                        FileUtils.getAppCacheDir("crash");
                        FileUtils.getAppCacheDir("audio" + File.separator + "record");
                        FileUtils.getAppCacheDir("audio" + File.separator + "roles" + File.separator + "record");
                        FileUtils.getAppCacheDir("audio" + File.separator + "word_sentence" + File.separator + "audio");
                        FileUtils.getAppCacheDir("audio" + File.separator + "picselect" + File.separator + "audio");
                        FileUtils.getAppCacheDir("audio" + File.separator + "dictation" + File.separator + "audio");
                        FileUtils.getAppCacheDir("audio" + File.separator + "roles" + File.separator + "audio");
                        FileUtils.getAppCacheDir("temp");
                        FileUtils.getAppCacheDir("capture");
                        setCache();
                    }

                    @Override
                    public void onNegativeBtnClick() {

                    }
                }).show();
    }

    /**
     * Written by UpgradeStateReceive: the loading broadcast sets it, and start, over or fail clear
     * it. versionUpgrade reads it to show the upgrade-in-progress toast.
     */
    private boolean mIsLoading;

    public class UpgradeStateReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the five actions in onInitView's filter are delivered here.
            switch (action) {
                case "com.qualatec.ellearn.download.loading"://下载中
                    mIsLoading = true;
                    break;
                case "com.qualatec.ellearn.download.start"://下载开始
                    mIsLoading = false;
                    ToastUtils.show(context.getResources().getString(R.string.version_upgrade_toast));
                    break;
                case "com.qualatec.ellearn.download.over"://下载结束
                    mIsLoading = false;
                    ToastUtils.show(getResources().getString(R.string.download_sucess));
                    break;
                case "com.qualatec.ellearn.download.fail"://下载失败
                    mIsLoading = false;
                    ToastUtils.show(getResources().getString(R.string.download_failed));
                    break;
                // This case only breaks out: mIsLoading keeps its value and no toast is shown.
                case "com.qualatec.ellearn.download.unauth"://下载完未安装
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only INSTALL_PKG_CODE is handled. It sets mLoadingAndUnInstall whatever resultCode says,
        // so versionUpgrade then answers with the install tip.
        switch (requestCode) {
            case INSTALL_PKG_CODE:
                mLoadingAndUnInstall = true;
                break;
        }

    }
}
