/*
 * Handles a click on an exam paper's row by reading the paper's saved download state. A finished
 * paper opens its summary screen, a click during a running download is ignored, and anything else
 * starts a download, asking first when Wi-Fi is off. The download runs through a lazily created
 * ExamSummaryPresenter, which calls back into this object as its view with progress, completion or
 * failure. Row views are looked up through the generic holder, and the isDownloading flag and the
 * progress bar's own state follow the current run.
 */
package com.qualatec.ellearn.download;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.qualatec.appframework.util.NetworkUtils;
import com.qualatec.appframework.util.ToastUtils;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.bean.ExamPaperBean;
import com.qualatec.ellearn.ui.mockExam.ExamSummaryActivity;
import com.qualatec.ellearn.ui.mockExam.ExamSummaryContract;
import com.qualatec.ellearn.ui.mockExam.ExamSummaryPresenter;
import com.qualatec.ellearn.utils.DialogUtils;
import com.qualatec.ellearn.utils.DownLoadUtils;
import com.qualatec.ellearn.view.adapter.BaseAdapterHelper;
import com.qualatec.ellearn.view.progress.DownloadLinearProgress;
import com.qualatec.ellearn.view.recycler.BaseViewHolder;

import rx.Observable;

import timber.log.Timber;

/**
 * T must be a BaseAdapterHelper or a BaseViewHolder for view lookups to work; any other type makes
 * getView return null.
 */
public class DownloadOnClickListener<T> implements View.OnClickListener, ExamSummaryContract.View {
    T mHelper;

    ExamPaperBean mItem;

    DownloadLinearProgress mProgress;
    private Context mContext;
    //是否下载中
    public boolean isDownloading = false;
    private ExamSummaryPresenter mPresenter;
    DownState mState;

    public ExamPaperBean getmItem() {
        return mItem;
    }

    public void setmItem(ExamPaperBean mItem) {
        this.mItem = mItem;
    }

    public DownloadOnClickListener(Context context, T helper, ExamPaperBean item) {

        mContext = context;
        mHelper = helper;
        mItem = item;
        // The progress bar is fetched once here, so this listener stays bound to the row views of
        // the holder it was built with.
        mProgress = (DownloadLinearProgress) getView(R.id.id_download_progress);
    }

    /**
     * Dispatches to whichever holder type was supplied and falls back to null for any other type.
     */
    private Object getView(int id) {
        if (mHelper instanceof BaseAdapterHelper) {
            return ((BaseAdapterHelper) mHelper).getView(id);
        } else if (mHelper instanceof BaseViewHolder) {
            return ((BaseViewHolder) mHelper).getView(id);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The stored state is re-read on every click, keyed by paper id, so a download finished or
        // failed elsewhere is seen here.
        mState = DownLoadUtils.getInstance().getDownloadState(mItem.getInfo().getPaperId());
        // If the bar still shows START but the stored state has moved on, the bar is synced first.
        // For example, bar START with stored FINISH sets the bar to FINISH and then opens the
        // summary; stored NONE or START drops the click.
        if (mProgress.getState().getState() == DownState.START.getState()) {
            if (mState.getState() == DownState.NONE.getState()
                    || mState.getState() == DownState.START.getState()) {
                return;
            }
            mProgress.setState(mState);
        }
        if (mState.getState() == DownState.FINISH.getState()) {
            gotoSummary();
            return;
        }
        if (mState.getState() == DownState.START.getState()) {
            return;
        }
        // Remaining states, such as ERROR, or NONE while the bar is not in START, lead to a new
        // download.
        hasWifi();
    }

    private void hasWifi() {
        // Off Wi-Fi the user must confirm in a dialog; cancelling does nothing and leaves the row
        // unchanged.
        if (!NetworkUtils.isWifiConnected(mContext)) {
            DialogUtils.showEllearnDialog(mContext, mContext.getResources().getString(R.string.download_content),
                    mContext.getResources().getString(R.string.download_ok),
                    mContext.getResources().getString(R.string.download_cancel), true, new DialogUtils.IDialogButtonCallback() {
                        @Override
                        public void onPositiveBtnClick() {
                            initPresenter();
                            downloadExam(mItem.getInfo().getPaperId());
                        }

                        @Override
                        public void onNegativeBtnClick() {

                        }
                    })
                    .show();
        } else {
            initPresenter();
            downloadExam(mItem.getInfo().getPaperId());
        }
    }

    /**
     * The presenter is created once and reused, but setView runs on every download so its
     * callbacks reach this object.
     */
    private void initPresenter() {
        if (mPresenter == null) {
            mPresenter = new ExamSummaryPresenter(mContext);
        }
        mPresenter.setView(this);
    }

    /**
     * The flag is set and the bar is reset to zero with the paper name before the request, so
     * early progress callbacks draw on a clean bar.
     */
    private void downloadExam(String id) {
        isDownloading = true;
        showProgressOrText(true);
        mProgress.cleanCanvas();
        mProgress.setProgress(0);
        mProgress.setmText(mItem.getInfo().getPaperName());
        mPresenter.DownloadForPaperId(id);
        mProgress.setState(DownState.START);
    }


    @Override
    public void showProgressDialog(int progressMsgId) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void updateProgress() {

    }

    /**
     * The maximum is set before the value so the bar scales each update against the latest total.
     */
    @Override
    public void updateProgress(int progress, int max) {
        Timber.d("updateProgress " + progress);
        mProgress.setmMaxValue(max);
        mProgress.setProgress(progress);

    }

    @Override
    public void startTakeExam() {

    }

    /**
     * Clears the running flag and marks the bar finished; showState then recolours the row from
     * the stored state.
     */
    @Override
    public void endDownload() {
        Timber.d("endDownload");
        isDownloading = false;
        mProgress.setState(DownState.FINISH);
        showState();
    }

    /**
     * Failure clears the bar drawing and marks it ERROR, so the next click passes the START checks
     * and retries.
     */
    @Override
    public void downloadFail() {
        ToastUtils.show(R.string.download_failed);
        mProgress.cleanCanvas();
        isDownloading = false;
        mProgress.setState(DownState.ERROR);
        showState();
    }

    @Override
    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return null;
    }

    /**
     * Only the progress bar's visibility changes; false hides it with GONE so it takes no layout
     * space.
     */
    private void showProgressOrText(boolean isShowProgress) {
        int progressBAR = isShowProgress ? View.VISIBLE : View.GONE;
        mProgress.setVisibility(progressBAR);
    }

    private void updateNewResItem(int itemIndex) {
    }

    /**
     * The summary screen receives the paper id under the "paperId" extra.
     */
    private void gotoSummary() {
        Intent intent = new Intent(mContext, ExamSummaryActivity.class);
        intent.putExtra("paperId", mItem.getInfo().getPaperId());
        mContext.startActivity(intent);
    }

    /**
     * 下载完成 显示颜色
     */
    private void showState() {
        // FINISH hides the bar and colours the tag FFA200. Any other state except START hides it
        // and colours FFCC01, and START leaves the row as it is. The tag's background must be a
        // GradientDrawable for the cast to hold.
        DownState state = DownLoadUtils.getInstance().getDownloadState(mItem.getInfo().getPaperId());
        TextView tvColor = (TextView) getView(R.id.id_type_color);
        if (state.getState() == DownState.FINISH.getState()) {
            showProgressOrText(false);
            ((GradientDrawable) tvColor.getBackground()).setColor(mContext.getResources().getColor(R.color.color_FFA200));
        } else if (state.getState() != DownState.START.getState()) {
            showProgressOrText(false);
            ((GradientDrawable) tvColor.getBackground()).setColor(mContext.getResources().getColor(R.color.color_FFCC01));
        }
    }
}
