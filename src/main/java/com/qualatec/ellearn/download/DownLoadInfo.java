/*
 * Mutable record of one paper download: its id, target path, DownState, file counts and the paper
 * bean, plus the listener to notify. It holds only data and calls nothing itself.
 */
package com.qualatec.ellearn.download;

import com.qualatec.ellearn.data.bean.ExamPaperContentBean;

/**
 * Download job of one paper, keyed by paper id. Progress counts files.
 */
public class DownLoadInfo {
    private String id;
    private String filePath;
    /**
     * Null until setState is first called; DownState.NONE is not applied by default.
     */
    private DownState state;
    /**
     * total and currentProgress are both file counts, so 3 of 12 files done means 25 percent.
     */
    private long total;
    private long currentProgress;
    private ExamPaperContentBean bean;
    /**
     * The listener is kept by reference, so whoever holds this info also keeps the listener and
     * what it refers to alive.
     */
    private DownloadListener downloadListener;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public DownState getState() {
        return state;
    }

    public void setState(DownState state) {
        this.state = state;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public ExamPaperContentBean getBean() {
        return bean;
    }

    public void setBean(ExamPaperContentBean bean) {
        this.bean = bean;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
