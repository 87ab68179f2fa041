/*
 * Rx subscriber that turns a download stream's lifecycle into state changes. Each lifecycle event
 * updates the DownLoadInfo's state, saves it through DownLoadUtils under the info's id, and
 * forwards it to the DownloadListener held through a soft reference. Completion and error also
 * reset the progress counter and remove the info from DownLoadUtils. Each onNext item counts as
 * one unit of progress against the info's total.
 */
package com.qualatec.ellearn.download;

import android.os.Handler;

import com.qualatec.ellearn.utils.DownLoadUtils;

import java.lang.ref.SoftReference;

import rx.Subscriber;

import timber.log.Timber;

public class ProgressDownSubscriber<T> extends Subscriber<T> {
  private DownLoadInfo downLoadInfo;

  //观察this持有对象的实例
  private SoftReference<DownloadListener> mSubscriberDownloadLister;
  private Handler handler;

  public ProgressDownSubscriber(DownLoadInfo downLoadInfo, Handler handler) {
    this.downLoadInfo = downLoadInfo;
    this.handler = handler;
    // The listener is captured from the info at construction, so one set on the info later is not
    // seen unless setDownLoadInfo is called.
    this.mSubscriberDownloadLister = new SoftReference<>(downLoadInfo.getDownloadListener());
  }

  public ProgressDownSubscriber(DownLoadInfo downLoadInfo) {
    this.downLoadInfo = downLoadInfo;
    this.mSubscriberDownloadLister = new SoftReference<DownloadListener>(downLoadInfo.getDownloadListener());
  }

  /**
   * Replacing the info also replaces the listener reference, so callbacks follow the listener of
   * the new info.
   */
  public void setDownLoadInfo(DownLoadInfo downLoadInfo) {
    this.downLoadInfo = downLoadInfo;
    this.mSubscriberDownloadLister = new SoftReference<DownloadListener>(downLoadInfo.getDownloadListener());
  }

  public DownLoadInfo getDownLoadInfo() {
    return downLoadInfo;
  }

  /**
   * 订阅开始时调用
   */
  @Override
  public void onStart() {
    // State is updated in memory and in storage before the listener is told, so a listener that
    // queries DownLoadUtils already sees START.
    downLoadInfo.setState(DownState.START);
    DownLoadUtils.getInstance().saveDownloadState(downLoadInfo.getId(),DownState.START);
    if(mSubscriberDownloadLister != null){
      mSubscriberDownloadLister.get().onStart();
    }
    Timber.d("download onStart" + downLoadInfo.getId());
  }

  /**
   * 完成时调用
   */
  @Override
  public void onCompleted() {
    downLoadInfo.setState(DownState.FINISH);
    // Progress is reset and the info removed before the FINISH state is saved, so a later run of
    // the same id counts from zero.
    downLoadInfo.setCurrentProgress(0L);
    DownLoadUtils.getInstance().remove(downLoadInfo);
    DownLoadUtils.getInstance().saveDownloadState(downLoadInfo.getId(),DownState.FINISH);
    if(mSubscriberDownloadLister != null){
      mSubscriberDownloadLister.get().onComplete();
    }
    Timber.d("download onCompleted" + downLoadInfo.getId());
  }

  /**
   * 对错误进行统一处理
   */
  @Override
  public void onError(Throwable e) {
    // Error handling mirrors completion but records ERROR, so callers can tell a failed run from a
    // finished one.
    downLoadInfo.setState(DownState.ERROR);
    downLoadInfo.setCurrentProgress(0L);
    DownLoadUtils.getInstance().remove(downLoadInfo);
    DownLoadUtils.getInstance().saveDownloadState(downLoadInfo.getId(),DownState.ERROR);
    if(mSubscriberDownloadLister != null){
      mSubscriberDownloadLister.get().onError(e);
    }
    Timber.d("download onError" + downLoadInfo.getId());
  }

  /**
   * 将onNext事件拦截，可以先自己处理，在给订阅者完成自己的操作
   */
  @Override
  public void onNext(T t) {
    if(mSubscriberDownloadLister != null){
      //每收到一项，进度加一
      this.downLoadInfo.setCurrentProgress(this.downLoadInfo.getCurrentProgress() + 1);
      mSubscriberDownloadLister.get().updateProgress(this.downLoadInfo.getCurrentProgress(), this.downLoadInfo.getTotal());
      Timber.d("download " + downLoadInfo.getId() + " getCurrentProgress " + downLoadInfo.getCurrentProgress() + " getTotal " + downLoadInfo.getTotal());
    }
  }
}
