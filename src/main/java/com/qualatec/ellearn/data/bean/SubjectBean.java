/*
 * Wraps question or score entities as list rows for chapter review, after-class tests and
 * assessments, saved with titleId as the primary key. The two makeSubjectBeanList overloads wrap
 * SubjectInfo items and number them with order. makeScoreBeanList, makeScoreBean and
 * makeSubjectBean wrap a ScoreInfo or SubjectInfo without setting titleId or order. max, progress,
 * playTime and showPlay have no column and hold in-memory playback state only.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.net.entity.ScoreInfo;
import com.qualatec.ellearn.net.entity.SubjectInfo;
import com.qualatec.ellearn.net.entity.WsSubjectInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * 分章节回顾，课后测试，考核 列表item bean
 */
@DatabaseTable(tableName = "SubjectBean")
public class SubjectBean {

    /**
     * Primary key: rows with the same titleId map to the same record, so it must be set before
     * saving; the score-only factories leave it null.
     */
    @DatabaseField(columnName = "titleId",id = true)
    public String titleId;//小节id

    @DatabaseField(columnName = "SubjectInfo", dataType = DataType.SERIALIZABLE)
    public SubjectInfo info;

    private int max;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public boolean isShowPlay() {
        return showPlay;
    }

    public void setShowPlay(boolean showPlay) {
        this.showPlay = showPlay;
    }

    private int progress;
    private String playTime;
    private boolean showPlay;
    public SubjectInfo getInfo() {
        return info;
    }

    public void setInfo(SubjectInfo info) {
        this.info = info;
    }

    public ScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    public void setScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    @DatabaseField(columnName = "scoreInfo", dataType = DataType.SERIALIZABLE)
    public ScoreInfo scoreInfo;


    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }
    @DatabaseField(columnName = "result")
    public String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
    @DatabaseField(columnName = "order")
    public int order;//序号

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Wraps each non-null question of the response in list order. order advances only for kept
     * items, so [a, null, b] gives orders 0 and 1 with no gap.
     */
    public static List<SubjectBean> makeSubjectBeanList(WsSubjectInfos list) {
        List<SubjectBean> beanList = new ArrayList<>();
        if (Check.isNotNull(list)) {
            int i = 0;
            for (SubjectInfo info : list.getQuestionList()) {
                if (info != null) {
                    SubjectBean bean = new SubjectBean();
                    bean.info = info;
                    bean.setTitleId(info.getTitleId());
                    bean.setOrder(i);
                    beanList.add(bean);
                    i++;
                }

            }
        }
        return beanList;
    }

    /**
     * Same wrapping as the overload above, for a plain list; a list that fails Check.isNotNull
     * yields an empty result.
     */
    public static List<SubjectBean> makeSubjectBeanList(List<SubjectInfo> list) {
        List<SubjectBean> beanList = new ArrayList<>();
        if (Check.isNotNull(list)) {
            int i = 0;
            for (SubjectInfo info : list) {
                if (info != null) {
                    SubjectBean bean = new SubjectBean();
                    bean.info = info;
                    bean.setTitleId(info.getTitleId());
                    bean.setOrder(i);
                    beanList.add(bean);
                    i++;
                }

            }
        }
        return beanList;
    }

    /**
     * Score-only rows: titleId, info and order stay unset, and null entries are dropped.
     */
    public static List<SubjectBean> makeScoreBeanList(List<ScoreInfo> list) {
        List<SubjectBean> beanList = new ArrayList<>();
        if (Check.isNotEmpty(list)) {
            for (ScoreInfo info : list) {
                if (info != null) {
                    SubjectBean bean = new SubjectBean();
                    bean.scoreInfo = info;
                    beanList.add(bean);
                }

            }
        }
        return beanList;
    }


    /**
     * Returns null for null input rather than an empty bean, so callers must check the result.
     */
    public static SubjectBean makeScoreBean(ScoreInfo info) {
        SubjectBean bean = null;
        if (info != null) {
            bean = new SubjectBean();
            bean.scoreInfo = info;
        }
        return bean;
    }

    /**
     * Like makeScoreBean but fills info; titleId is not copied from it.
     */
    public static SubjectBean makeSubjectBean(SubjectInfo info) {
        SubjectBean bean = null;
        if (info != null) {
            bean = new SubjectBean();
            bean.info = info;
        }
        return bean;
    }
}
