/*
 * Builds and shows the app's dialogs from static methods that share a little static state. The
 * list dialogs are shown right away unless the activity is finishing, while the confirm and
 * homework methods return the dialog from their builder's create() without showing it here. The
 * progress dialog closes itself: showDialog starts a one-second Timer whose task counts up in
 * time. From the fourth run on, the task posts to a Handler that dismisses the dialog and calls
 * the listener set with setIOnFinishListen. The progress and commit-loading dialogs share mDialog,
 * so each dismiss acts on whichever was shown last.
 */
package com.qualatec.ellearn.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.qualatec.ellearn.R;
import com.qualatec.ellearn.event.EventRefresh;
import com.qualatec.ellearn.view.dialog.CustomSelectDialog;
import com.qualatec.ellearn.view.dialog.DoneHomeworkDialog;
import com.qualatec.ellearn.view.dialog.EllearnDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class DialogUtils {

    public static Dialog mDialog;
    /**
     * Timer state for the progress dialog; stopTimer cancels and nulls both, so the next
     * startTimer builds new ones.
     */
    private static Timer mTimer;
    private static TimerTask mTimerTask ;
    /**
     * Number of task runs since showDialog last reset it; it is written on the Timer's own thread.
     */
    private static int time = 0;

    /**
     * Listener called when the progress dialog closes itself; it must be set before the count
     * reaches 3, because the handler calls it without a null check.
     */
    public static IOnFinishListen IOninishListen;
    private static TimerHandler mTimerHandler = new TimerHandler();

    public static CustomSelectDialog showListDialog(Context context, CustomSelectDialog.SelectDialogListener listener, List<String> datas) {
        // context must be an Activity, since it is cast for the dialog and for the isFinishing
        // check.
        CustomSelectDialog customSelectDialog = new CustomSelectDialog((Activity)context,listener,datas);
        customSelectDialog.setItemColor(R.color.colorAccent,R.color.colorPrimary);
        // A finishing activity gets no shown dialog, but the dialog is still returned.
        if(!((Activity)context).isFinishing()){
            customSelectDialog.show();
        }
        return customSelectDialog;
    }

    public static CustomSelectDialog showListDialog(Context context, CustomSelectDialog.SelectDialogListener listener, List<String> datas, int pos) {
        CustomSelectDialog customSelectDialog = new CustomSelectDialog((Activity)context,listener,datas,pos);
        customSelectDialog.setItemColor(R.color.colorAccent,R.color.colorPrimary);
        if(!((Activity)context).isFinishing()){
            customSelectDialog.show();
        }
        return customSelectDialog;
    }

    public static CustomSelectDialog showListDialog(Context context, int layoutResID, CustomSelectDialog.SelectDialogListener listener, List<String> datas, String title, boolean isHtml) {
        CustomSelectDialog customSelectDialog = new CustomSelectDialog((Activity)context,layoutResID,listener,datas,title,isHtml);
        customSelectDialog.setItemColor(R.color.colorAccent,R.color.colorPrimary);
        if(!((Activity)context).isFinishing()){
            customSelectDialog.show();
        }
        return customSelectDialog;
    }

    /**
     * 显示准备评测的dialog
     */
    public static void showDialog(Context context){
        // Resets the count and stops any earlier timer first. A cancelled TimerTask cannot be
        // scheduled again, so stopTimer also nulls it for startTimer to rebuild.
        time = 0;//重置
        stopTimer();//开启前，先关闭

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.DialogCircle);
        // 将布局填充到AlertDialog中
        LayoutInflater inflater=LayoutInflater.from(context);
        View dialog_layout=inflater.inflate(R.layout.dialog_circle_progress,null);
        builder.setView(dialog_layout);
        mDialog = builder.create();

        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);//点击外边屏幕不消失dialog
        startTimer();
    }

    public static void setIOnFinishListen(IOnFinishListen listen1){
        IOninishListen = listen1;
    }

    /**
     * 定时器，计数到3后通知关闭dialog
     */
    private static void startTimer() {
        //初始化timer和timertask
        if(mTimer==null){
            mTimer = new Timer();
        }
        if(mTimerTask==null){
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs start at 0 ms and repeat every 1000 ms. time is 0, 1 and 2 on the first
                    // three runs; on the fourth, about 3 s after showing, time is 3 and the close
                    // message is sent.
                    if(time>=3){
                        Message message = mTimerHandler.obtainMessage();
                        message.what = 1;
                        mTimerHandler.sendMessage(message);//启动handler
                    }
                    time++;
                }
            };
        }

        //执行
        if(mTimer != null && mTimerTask != null){
            //每隔一秒重复一次
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    private static class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Stops the timer and closes the dialog before telling the listener.
                    dismissCircleDialog();
                    IOninishListen.onComplete();
                    break;
            }
        }
    }

    /**
     * 关闭计时器
     */
    private static void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    public static void dismissCircleDialog(){
        stopTimer();
        // mDialog must already have been created by showDialog or showLoadingCommitDialog.
        if(mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    /**
     * Each button runs the callback first and then dismisses, so callback must not be null.
     */
    public static EllearnDialog showEllearnDialog(Context context, String strContent, String strPos, String strNeg, boolean isShowImage, final IDialogButtonCallback callback){
        return new EllearnDialog.Builder(context)
                .setMessage(strContent)
                .setShowImage(isShowImage)
                .setPositiveButton(strPos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositiveBtnClick();

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(strNeg, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegativeBtnClick();
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Works like the shorter overload but takes a title and a second message line instead of the
     * image switch.
     */
    public static EllearnDialog showEllearnDialog(Context context, String strTitle, String strContent, String messageEx, String strPos, String strNeg, final IDialogButtonCallback callback){
        return new EllearnDialog.Builder(context)
                .setTitle(strTitle)
                .setMessage(strContent)
                .setMessageEx(messageEx)
                .setPositiveButton(strPos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositiveBtnClick();

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(strNeg, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegativeBtnClick();
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Adds a resource id to the builder on top of the title and the two message lines.
     */
    public static EllearnDialog showEllearnDialog(Context context, String strTitle, String strContent, String messageEx, String strPos, String strNeg, int resourceId, final IDialogButtonCallback callback){
        return new EllearnDialog.Builder(context)
                .setTitle(strTitle)
                .setResourceId(resourceId)
                .setMessage(strContent)
                .setMessageEx(messageEx)
                .setPositiveButton(strPos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositiveBtnClick();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(strNeg, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegativeBtnClick();
                        dialog.dismiss();
                    }
                }).create();
    }

    /**
     * Has only a positive button, so onNegativeBtnClick is never called from here. After the
     * callback and dismiss it posts EventRefresh on the default EventBus for any subscriber.
     */
    public static DoneHomeworkDialog showHomeworkDialog(Context context, String strTitle, String strContent, String messageEx, String strPos, int resourceId, int colorId, final IDialogButtonCallback callback){
        return new DoneHomeworkDialog.Builder(context)
                .setTitle(strTitle)
                .setMessage(strContent)
                .setMessageEx(messageEx)
                .setResourceId(resourceId)
                .setColorId(colorId)
                .setPositiveButton(strPos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositiveBtnClick();

                        dialog.dismiss();

                        EventBus.getDefault().post(new EventRefresh());
                    }
                }).create();
    }

    /**
     * Button callbacks for the confirm dialogs; each one runs before the dialog is dismissed.
     */
    public interface IDialogButtonCallback{
        void onPositiveBtnClick();
        void onNegativeBtnClick();
    }

    public interface IOnFinishListen{
        void onComplete();
    }


    public static void showLoadingCommitDialog(Context context) {
        // Unlike showDialog this starts no timer; dismissLoadingCommitDialog is what closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.DialogLoading);
        // 将布局填充到AlertDialog中
        LayoutInflater inflater=LayoutInflater.from(context);
        View dialog_layout=inflater.inflate(R.layout.dialog_commit_loading,null);
        builder.setView(dialog_layout);

        mDialog = builder.create();
        mDialog.show();
        // After show, the window's width is set to DisplayUtils.getWidthPx() and its height is
        // left as it was.
        WindowManager.LayoutParams params =
                mDialog.getWindow().getAttributes();
        params.width = DisplayUtils.getWidthPx();
        mDialog.getWindow().setAttributes(params);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public static void dismissLoadingCommitDialog() {
        // Acts on mDialog, which showDialog may have replaced; it must not be called before any
        // dialog has been created.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
