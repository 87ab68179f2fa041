/*
 * Wraps an MP3Recorder built with 16000 as a lazily created shared instance, forwarding start,
 * stop, pause and restore to it. While recording, a self-reposting task feeds the recorder's
 * volume to the listener every 200 ms, and messages reaching the handler given to the recorder
 * become listener callbacks. destroy ends an instance: it clears the recorder, handler, listener
 * and the shared instance, so the next getInstance builds a new one.
 */
package com.qualatec.ellearn.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qualatec.appframework.tools.Check;

/**
 * description : 录音类
 */

public class RecorderUtils {
    RecorderHandler mRecorderHandler;
    public RecorderStageListener mListener;
    private Bundle mBundle;
    private Handler mHandler = new Handler();
    private MP3Recorder mRecorder;
    private long maxRecordTime = 86400000L; //最长录音时间（一天）
    private long recordTime = 0;
    private int UPDATE_TIME = 200;
    private static RecorderUtils instance;

    /**
     * Creates the instance on first use, or again after destroy has cleared it.
     */
    public static RecorderUtils getInstance(){
        if(Check.isNull(instance)){
            instance = new RecorderUtils();
        }
        return instance;
    }

    public void destroy(){
        mRecorder.stop();
        mRecorder = null;
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        mListener = null;
        instance = null;
    }

    public RecorderUtils() {
        mRecorder = new MP3Recorder(16000);
        // Replaces the plain Handler from the field initializer, which runs before this body; the
        // recorder and the progress task both use this RecorderHandler.
        mHandler = new RecorderHandler();
        mRecorder.setHandle(mHandler);
        mBundle = new Bundle();
    }

    /**
     * 设置录音监听
     *
     * @param listener
     */
    public void setRecorderStageListener(RecorderStageListener listener) {
        mListener = listener;
    }

    /**
     * 返回录音监听
     *
     * @return
     */
    public RecorderStageListener getRecorderStageListener() {
        return mListener;
    }

    /**
     * 设置录音文件路径
     *
     * @param filePath
     */
    public void setFilePath(String filePath) {
        if(mRecorder != null){
            mRecorder.setFilePath(filePath);
        }
    }

    /**
     * 开始录音
     */
    public void start() {
        updateStartRecordUI();
        if(mRecorder != null){
            mRecorder.start();
        }
        if(mHandler != null){
            // Posts the progress task right away; posted runnables run directly on the handler's
            // thread and never pass through handleMessage.
            mHandler.post(mRecordProgressTask);
        }
    }

    /**
     * 停止录音
     */
    public void stop() {
        if(mHandler != null){
            // Removing all callbacks and messages ends the progress loop and also drops any status
            // messages still queued, before the recorder is stopped.
            mHandler.removeCallbacksAndMessages(null);
        }
        if(mRecorder != null){
            updateStopRecordUI();
            mRecorder.stop();
        }
    }

    /**
     * 暂停录音
     */
    public void pause() {
        if(mRecorder != null){
            mRecorder.pause();
        }
    }

    /**
     * 恢复录音
     */
    public void restore() {
        if(mRecorder != null){
            mRecorder.restore();
        }
    }

    public boolean isPause() {
        // Returns false without asking the recorder once destroy has cleared it.
        return mRecorder != null ? mRecorder.isPaus() : false;
    }

    public boolean isRecording() {
        return mRecorder != null ? mRecorder.isRecording() : false;
    }

    private Runnable mRecordProgressTask = new Runnable() {
        @Override
        public void run() {
            // maxRecordTime is 86400000 ms, one day, compared against recordTime; once it is
            // exceeded the task calls stop instead of reposting.
            if (recordTime > maxRecordTime) {
                stop();
            } else {
                //更新录制界面
                updateRecordingUI();
                if (mHandler != null) {
                    // Reposting every 200 ms gives about five volume updates per second until stop
                    // clears the queue.
                    mHandler.postDelayed(mRecordProgressTask, UPDATE_TIME);
                }
            }
        }
    };

    public class RecorderHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Codes 1 to 4 map to started, stopped, paused and restored; any other code is passed
            // to RecorderFail as its argument, and each callback is skipped when no listener is
            // set.
            switch (msg.what) {
                case 1:
                    if (mListener != null) {
                        mListener.RecorderStarted();
                    }
                    break;
                case 2:
                    if (mListener != null) {
                        mListener.RecorderStopped();
                    }
                    break;
                case 3:
                    if (mListener != null) {
                        mListener.RecorderPause();
                    }
                    break;
                case 4:
                    if (mListener != null) {
                        mListener.RecorderRestore();
                    }
                    break;
                default:
                    if (mListener != null) {
                        mListener.RecorderFail(msg.what);
                    }
                    break;
            }
        }
    }

    private void updateStopRecordUI() {

    }

    private void updateStartRecordUI() {

    }

    private void updateRecordingUI() {
        if (mListener != null) {
            mListener.updateUI(mRecorder.getVolume());
        }
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public interface RecorderStageListener {
        /**
         * 更新界面数据
         *
         * @param volume
         */
        void updateUI(int volume);

        /**
         * 录音开始回调
         */
        void RecorderStarted();

        /**
         * 录音停止回调
         */
        void RecorderStopped();

        /**
         * 录音暂停回调
         */
        void RecorderPause();

        /**
         * 录音恢复回调
         */
        void RecorderRestore();

        /**
         * 录音失败回调
         */
        void RecorderFail(int position);
    }
}
