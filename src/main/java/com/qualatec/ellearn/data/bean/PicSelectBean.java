/*
 * Builds persistable rows for picture-selection questions, keyed by title id, from either a
 * question list or a detail response that also carries the chosen image. The two detail converters
 * copy the same four question fields (sound, title id, content, picture list) into a new
 * QuestionListBean. makeDetailSubjectBeanList wraps that copy in a bean with the selection
 * attached, while makeDetailToInfo returns the bare copies.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.net.entity.PicSelectDetailInfo;
import com.qualatec.ellearn.net.entity.PicSelectInfo;
import com.qualatec.ellearn.ui.subject.PicSelectStatusBean;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "PicSelectBean")
public class PicSelectBean {

    public List<PicSelectStatusBean> getmPicSelectStatus() {
        return mPicSelectStatus;
    }

    public void setmPicSelectStatus(List<PicSelectStatusBean> mPicSelectStatus) {
        this.mPicSelectStatus = mPicSelectStatus;
    }

    /**
     * Has no DatabaseField annotation, so it lives only in memory and comes back null for beans
     * loaded from the table.
     */
    public List<PicSelectStatusBean> mPicSelectStatus;

    @DatabaseField(columnName = "imagePath")
    public String imagePath;

    @DatabaseField(dataType = DataType.SERIALIZABLE, columnName = "PicSelectInfo")
    public PicSelectInfo.QuestionListBean info;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public PicSelectInfo.QuestionListBean getInfo() {
        return info;
    }

    public void setInfo(PicSelectInfo.QuestionListBean info) {
        this.info = info;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @DatabaseField(columnName = "imageId")
    public String imageId;

    /**
     * Primary key of the table, so saving two beans with the same title id targets one row.
     */
    @DatabaseField(columnName = "titleId" ,id = true)
    private String titleId;

    /**
     * Zero-based position among the non-null questions, assigned by makeSubjectBeanList; beans
     * from makeDetailSubjectBeanList keep the default 0.
     */
    @DatabaseField(columnName = "order")
    public int order;

    /**
     * Null entries are skipped without consuming a position: for [a, null, b] the beans get order
     * 0 and 1.
     */
    public static List<PicSelectBean> makeSubjectBeanList(List<PicSelectInfo.QuestionListBean> infos) {
        List<PicSelectBean> beans = new ArrayList<>();
        if (Check.isNotEmpty(infos)) {
            int order = 0;
            for (PicSelectInfo.QuestionListBean info : infos) {
                if (info != null) {
                    PicSelectBean bean = new PicSelectBean();
                    bean.info = info;
                    bean.setTitleId(info.getTitleId());
                    bean.setOrder(order);
                    beans.add(bean);
                    order++;
                }
            }
        }
        return beans;
    }

    /**
     * Each bean gets a rebuilt question plus the selected image id and path from the detail, so a
     * reloaded question also shows what was picked. Order is left at 0.
     */
    public static List<PicSelectBean> makeDetailSubjectBeanList(PicSelectDetailInfo picSelectDetailInfo) {
        List<PicSelectBean> beans = new ArrayList<>();
        if (Check.isNotNull(picSelectDetailInfo)) {
            for (PicSelectDetailInfo.DetailListBean info : picSelectDetailInfo.getDetailList()) {
                if (info != null) {
                    PicSelectBean bean = new PicSelectBean();
                    // A new QuestionListBean is filled rather than reusing the detail object,
                    // because the bean's info field has the question type.
                    PicSelectInfo.QuestionListBean infoex = new PicSelectInfo.QuestionListBean();
                    infoex.setSound(info.getSound());
                    infoex.setTitleId(info.getTitleId());
                    infoex.setContent(info.getContent());
                    infoex.setPicList(info.getPicList());
                    bean.info = infoex;
                    bean.setImageId(info.getSelectImageId());
                    bean.setTitleId(info.getTitleId());
                    bean.setImagePath(info.getSelectImagePath());
                    beans.add(bean);
                }
            }
        }
        return beans;
    }

    /**
     * Same field copy as makeDetailSubjectBeanList, minus the selection data, for callers that
     * need only the question list.
     */
    public static List<PicSelectInfo.QuestionListBean> makeDetailToInfo(PicSelectDetailInfo picSelectDetailInfo) {
        List<PicSelectInfo.QuestionListBean> beans = new ArrayList<>();
        if (Check.isNotNull(picSelectDetailInfo)) {
            for (PicSelectDetailInfo.DetailListBean info : picSelectDetailInfo.getDetailList()) {
                if (info != null) {
                    PicSelectInfo.QuestionListBean infoex = new PicSelectInfo.QuestionListBean();
                    infoex.setSound(info.getSound());
                    infoex.setTitleId(info.getTitleId());
                    infoex.setPicList(info.getPicList());
                    infoex.setContent(info.getContent());
                    beans.add(infoex);
                }
            }
        }
        return beans;
    }
}
