/*
 * Builds the rows of the wrong-question list. makeBeanList wraps each mistake entry and derives
 * its display name, source tag and type code from the source and question type codes, then inserts
 * age headers based on the completion time. getTypeName sends PP and PH sources to getPTypeContent
 * and CP and CH sources to getCTypeContent, while getFromType and getCType give tags only for CP
 * and CH. Every derived string falls back to an empty string for unknown codes.
 */
package com.qualatec.ellearn.data.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.bean.WrongTopicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the wrong-question list, holding the mistake entry in serialized form plus the labels
 * derived for it.
 */
@DatabaseTable(tableName = "WrongTopicListBean")
public class WrongTopicListBean {

    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Short type code from getCType; it is empty for PP and PH sources.
     */
    @DatabaseField(columnName = "type")
    private String type;
    /**
     * True only on the first row of each age bucket, whose time holds the bucket label; every
     * other row carries an empty time.
     */
    @DatabaseField(columnName = "isHeader")
    private boolean isHeader;
    @DatabaseField(columnName = "time")
    private String time;
    /**
     * Serialized column, so MistakeListBean must remain serializable for saved rows to load.
     */
    @DatabaseField(columnName = "mistakeListBean", dataType = DataType.SERIALIZABLE)
    private WrongTopicBean.MistakeListBean mistakeListBean;
    @DatabaseField(columnName = "typeContent")
    private String typeContent;

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public WrongTopicBean.MistakeListBean getMistakeListBean() {
        return mistakeListBean;
    }

    public void setMistakeListBean(WrongTopicBean.MistakeListBean mistakeListBean) {
        this.mistakeListBean = mistakeListBean;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }

    @DatabaseField(columnName = "fromType")
    private String fromType;

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    /**
     * Keeps input order and marks at most one header per bucket: more than 3 and up to 7 days,
     * more than 7 and up to 30 days, and more than 30 days. Rows 3 days old or newer never get a
     * header. Each flag fires once, so headers group rows only when the input is ordered by age.
     * For example, offsets 1, 5, 6, 10, 40 put headers at 5, 10 and 40.
     */
    public static List<WrongTopicListBean> makeBeanList(List<WrongTopicBean.MistakeListBean> list) {
        List<WrongTopicListBean> mistakeListBeans = new ArrayList<>();
        if (Check.isNotEmpty(list)) {
            boolean isHeaderThree = true;//大于3天的
            boolean isHeaderSeven = true;//大于7天的
            boolean isHeaderMonth = true;//大于月的
            for (WrongTopicBean.MistakeListBean bean : list) {
                if (bean != null) {
                    WrongTopicListBean wrongTopicBean = new WrongTopicListBean();
                    wrongTopicBean.setMistakeListBean(bean);
                    String typeContent = getTypeName(bean.getSourceType(), bean.getQuestionType());
                    String fromType = getFromType(bean.getSourceType());
                    String type = getCType(bean.getSourceType(), bean.getQuestionType());
                    wrongTopicBean.setTypeContent(typeContent);
                    wrongTopicBean.setFromType(fromType);
                    wrongTopicBean.setType(type);
                    // getCompetedTime must be a numeric string, otherwise Long.parseLong throws
                    // NumberFormatException and the whole build stops.
                    int pastTime = DateUtils.getDayOffset(Long.parseLong(bean.getCompetedTime()));
                    if (pastTime > 3 && pastTime <= 7 && isHeaderThree) {
                        wrongTopicBean.setHeader(true);
                        isHeaderThree = false;
                        wrongTopicBean.setTime("3天前");
                    } else if (pastTime > 7 && pastTime <= 30 && isHeaderSeven) {
                        wrongTopicBean.setHeader(true);
                        isHeaderSeven = false;
                        wrongTopicBean.setTime("一周前");
                    } else if (pastTime > 30 && isHeaderMonth) {
                        wrongTopicBean.setHeader(true);
                        isHeaderMonth = false;
                        wrongTopicBean.setTime("一个月前");
                    } else {
                        wrongTopicBean.setHeader(false);
                        wrongTopicBean.setTime("");
                    }
                    mistakeListBeans.add(wrongTopicBean);

                }
            }
        }
        return mistakeListBeans;
    }

    /**
     * CP maps to "train" and CH to "task"; PP, PH, other codes and empty input give an empty
     * string.
     */
    private static String getFromType(String sourceType) {
        String typeContent = "";
        if (!TextUtils.isEmpty(sourceType)) {
            switch (sourceType) {
                case "PP":
                    break;
                case "PH":
                    break;
                case "CP":
                    typeContent = "train";
                    break;
                case "CH":
                    typeContent = "task";
                    break;
            }
        }
        return typeContent;
    }

    /**
     * A null or empty sourceType, or an unknown code, returns an empty string without looking at
     * questionType.
     */
    public static String getTypeName(String sourceType, String questionType) {
        String typeContent = "";
        if (!TextUtils.isEmpty(sourceType)) {
            switch (sourceType) {
                case "PP":
                    typeContent = getPTypeContent(questionType);
                    break;
                case "PH":
                    typeContent = getPTypeContent(questionType);
                    break;
                case "CP":
                    typeContent = getCTypeContent(questionType);
                    break;
                case "CH":
                    typeContent = getCTypeContent(questionType);
                    break;
            }
        }
        return typeContent;
    }
    /**
     * Names codes 01 to 05, and other codes give an empty string. questionType must not be null,
     * because a switch on a null String throws NullPointerException.
     */
    public static String getPTypeContent(String questionType) {
        String typeContent = "";
        switch (questionType) {
            case "01":
                typeContent = "听后选择";
                break;
            case "02":
                typeContent = "口语题";
                break;
            case "03":
                typeContent = "听后记录";
                break;
            case "04":
                typeContent = "听选图片";
                break;
            case "05":
                typeContent = "逐句跟读";
                break;
        }
        return typeContent;
    }


    /**
     * Names codes 01 to 07 for CP and CH sources; unknown codes give an empty string, and null
     * throws as in getPTypeContent.
     */
    private static String getCTypeContent(String questionType) {
        String typeContent = "";
        switch (questionType) {
            case "01":
                typeContent = "单词跟读";
                break;
            case "02":
                typeContent = "句子跟读";
                break;
            case "03":
                typeContent = "角色扮演";
                break;
            case "04":
                typeContent = "智能听写";
                break;
            case "05":
                typeContent = "听单词选图片";
                break;
            case "06":
                typeContent = "逐句跟读";
                break;
            case "07":
                typeContent = "听后选择";
                break;
        }
        return typeContent;
    }
    /**
     * Only CP and CH sources get a code, chosen by questionType 01 to 07; the two sources share
     * one mapping through case fall-through.
     */
    private static String getCType(String sourceType,String questionType){
        String type = "";
        if (!TextUtils.isEmpty(sourceType)) {
            switch (sourceType) {
                case "PP":
                    break;
                case "PH":
                    break;
                case "CP":
                case "CH":
                    switch (questionType) {
                        case "01":
                            type="wordr";
                            break;
                        case "02":
                            type="sentencer";
                            break;
                        case "03":
                            type="rolel";
                            break;
                        case "04":
                            type="listenwl";
                            break;
                        case "05":
                            type="selectPicl";
                            break;
                        case "06":
                            type="sbsr";
                            break;
                        case "07":
                            type="listens";
                            break;
                    }
                    break;

            }
        }
        return type;
    }
}
