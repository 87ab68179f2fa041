/*
 * Downloads an APK in the background and hands it to the system installer. onHandleIntent reads a
 * download URL and a target directory from the starting intent, and NetManager saves the file
 * there as "Ellearn.apk". While the download runs, the FileCallBack overrides post a progress
 * notification and send status broadcasts. onCreate must run first, because it sets the
 * NotificationManager field and, on API 26+, creates the channel whose ID the progress builder
 * reuses. On completion the file is made world-readable and the installer is launched, or on API
 * 26+ without install permission a broadcast carries the path instead; on error a fail broadcast
 * is sent and the service stops.
 */
package com.qualatec.ellearn.service;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.MyFileProvider;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.net.NetManager;
import com.qualatec.ellearn.utils.FileCallBack;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import okhttp3.ResponseBody;

public class UpgradeService extends IntentService {
    /**
     * 下载安装包URL
     */
    private String mDownLoadUrl;
    /**
     * Directory the APK is saved into; every later path is this value plus "/Ellearn.apk", e.g.
     * "/sdcard/dl" becomes "/sdcard/dl/Ellearn.apk".
     */
    private String mDownLoadApkPath;
    /**
     * Set in onCreate, which the service lifecycle runs before onHandleIntent; notify and cancel
     * both use the same ID so the one progress notification is replaced and later removed.
     */
    private NotificationManager nm;
    public UpgradeService() {
        super("UpgradeService");
    }
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The extras are kept in fields because onCompleted rebuilds the file path from
        // mDownLoadApkPath rather than from the apkPath parameter.
        mDownLoadUrl = intent.getStringExtra("downloadurl");
        mDownLoadApkPath = intent.getStringExtra("downloadapkpath");
        updateApk(mDownLoadUrl,mDownLoadApkPath);
    }
    private void updateApk(String downloadUrl,String apkPath)
    {
        // The callback is given the directory and the fixed name "Ellearn.apk", which must match
        // the name appended in onCompleted.
        NetManager.getInstance().down(downloadUrl, new FileCallBack<ResponseBody>((apkPath), "Ellearn.apk"){
            @Override
            public void onSuccess(ResponseBody responseBody) {
            }

            @Override
            public void progress(long progress, final long total) {
                // On API 26+ a notification must name an existing channel, so the builder there
                // uses the package-name channel created in onCreate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // total is passed first; both builders cast the longs to int, so byte counts
                    // above Integer.MAX_VALUE are truncated.
                    createNotification(total, progress);

                } else {
                    createNotificatinLowVersion(total, progress);
                }
                // Sent on every progress tick with no extras, so receivers learn only that the
                // download is still running.
                sendBroadcast(new Intent().setAction("com.qualatec.ellearn.download.loading"));

            }

            @Override
            public void onStart() {

                // A disabled notification permission only triggers a toast; the download still
                // starts and the start broadcast is still sent.
                boolean enable = checkNotificationEnable();
                if (!enable) {
                    ToastUtils.show("请打开通知栏权限");
                }
                sendBroadcast(new Intent().setAction("com.qualatec.ellearn.download.start"));
            }

            @Override
            public void onCompleted() {
                // Uses the same ID as notify, so the progress notification is removed before any
                // install step.
                nm.cancel(R.layout.notification_item);
                setFilePermission(mDownLoadApkPath + "/Ellearn.apk");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26+ installing needs the user-granted "install unknown apps"
                    // permission for this app.
                    boolean b = getPackageManager().canRequestPackageInstalls();
                    if (!b) {
                        Intent intent = new Intent();
                        // Without that permission the path is broadcast so a receiver can ask the
                        // user and install later; the early return skips stopSelf and the "over"
                        // broadcast.
                        intent.setAction("com.qualatec.ellearn.download.unauth");
                        intent.putExtra("path", mDownLoadApkPath + "/Ellearn.apk");
                        sendBroadcast(intent);
                        return;
                    } else {
                        installApk(mDownLoadApkPath + "/Ellearn.apk");
                    }
                } else {
                    installApk(mDownLoadApkPath + "/Ellearn.apk");
                }
                stopSelf();
                sendBroadcast(new Intent().setAction("com.qualatec.ellearn.download.over"));
            }

            @Override
            public void onError(Throwable e) {
                sendBroadcast(new Intent().setAction("com.qualatec.ellearn.download.fail"));
                nm.cancel(R.layout.notification_item);
                stopSelf();
            }
        });
    }

    /**
     * 通知栏权限是否打开
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean checkNotificationEnable() {

        boolean isOpened = false;
        // Only above API 26 does a notification importance of NONE return false at once; otherwise
        // the app-ops check below decides.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            boolean isNotificationEnabled = (manager.getImportance() != NotificationManager.IMPORTANCE_NONE);
            if (!isNotificationEnabled) {
                return isOpened;
            }
        }
        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        AppOpsManager mAppOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = getApplicationInfo();
        String pkg = getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by reflection; the result is
            // true only when the op's mode equals MODE_ALLOWED.
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the argument to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }
    /**
     * 授权apk路径
     */
    private void setFilePermission(String apkTargetPath) {
        File apkFile = new File(apkTargetPath);
        try {
            // ownerOnly false grants read and execute to all users, not just the app, so another
            // process can open the file by path.
            apkFile.setReadable(true, false);
            apkFile.setExecutable(true, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel ID is the package name, matching the ID passed to Notification.Builder
            // in createNotification.
            creatNotificationChannel(UpgradeService.this.getPackageName(), "ellern", NotificationManager.IMPORTANCE_HIGH);
        }
    }

    /**
     * apk安装intent
     *
     * @param apkpath apk地址
     */
    private void installApk(String apkpath) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(apkpath);
        // NEW_TASK is required because the activity is started from a service context, not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
     * 显示notification
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotification(long total, long current) {
        //1.创建notificationbuilder
        Notification.Builder notification = new Notification.Builder(this, getPackageName());
        //2.builder填充参数
        notification.setSmallIcon(R.mipmap.applogo);
        // indeterminate is false, so the bar shows current out of total, e.g. 512 of 1024 draws
        // half full.
        notification.setProgress((int) total, (int) current, false);
        //3.使用nm显示
        nm.notify(R.layout.notification_item, notification.build());
    }

    /**
     * 低版本手机notification
     */
    private void createNotificatinLowVersion(long total, long current) {
        //1.创建notificationbuilder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        //2.builder填充参数
        builder.setSmallIcon(R.mipmap.applogo);
        builder.setProgress((int) total, (int) current, false);
        builder.setContentTitle(getResources().getString(R.string.upgrade_now));
        // Not ongoing, so the user can swipe the progress notification away.
        builder.setOngoing(false);
        //3.使用nm显示
        nm.notify(R.layout.notification_item, builder.build());
    }

    /**
     * 8.0及以上手机中必须使用channeId显示pushNotification，否则无法接收推送消息到通知栏
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void creatNotificationChannel(String channelId, String channelName, int importance) {
        // Must run before any notification is posted on this channel on API 26+.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        nm.createNotificationChannel(notificationChannel);
    }
}
