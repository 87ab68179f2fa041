/*
 * Turns an exam paper history list into ORMLite rows. Each row holds the serialized paper entry
 * plus its completion time, kept as a timestamp and as separate year, month and day strings.
 * isDate can mark a row that stands for a date, but makeBeanList always sets it to false and date
 * to empty, so it builds only paper rows.
 */
package com.qualatec.ellearn.data.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.tools.Check;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.ellearn.net.entity.ExamPaperHistoryListInfoEx;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "ExamPaperHistoryBean")
public class ExamPaperHistoryBean {


    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "isDate")
    private boolean isDate;//true标识日期
    @DatabaseField(columnName = "date")
    private String date;//日期

    @DatabaseField(columnName = "year")
    private String year;//年

    @DatabaseField(columnName = "month")
    private String month;//月
    @DatabaseField(columnName = "day")
    private String day;//日

    /**
     * Holds what DateUtils.getStringToDate parses from the paper's completeTime, or 0 when
     * completeTime is missing.
     */
    @DatabaseField(columnName = "competeTimeStamp")
    private long competeTimeStamp;//时间戳

    @DatabaseField(columnName = "paperInfo", dataType = DataType.SERIALIZABLE)
    public ExamPaperHistoryListInfoEx.PaperInfoList info;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }


    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public long getCompeteTimeStamp() {
        return competeTimeStamp;
    }

    public void setCompeteTimeStamp(long competeTimeStamp) {
        this.competeTimeStamp = competeTimeStamp;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public boolean getIsDate() {
        return isDate;
    }

    public void setIsDate(boolean date) {
        isDate = date;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public ExamPaperHistoryListInfoEx.PaperInfoList getInfo() {
        return info;
    }

    public void setInfo(ExamPaperHistoryListInfoEx.PaperInfoList info) {
        this.info = info;
    }


    /**
     * Builds one bean per paper in list order and does not skip null entries. getPaperInfotList is
     * called on every pass, and both the list and its elements must be non-null. A wrapper
     * rejected by Check.isNotNull gives an empty list.
     */
    public static List<ExamPaperHistoryBean> makeBeanList(ExamPaperHistoryListInfoEx examPaperListInfo) {
        List<ExamPaperHistoryBean> beanList = new ArrayList<>();
        beanList.clear();
        ExamPaperHistoryBean examPaperHistoryBean;
        if (Check.isNotNull(examPaperListInfo)) {
            for (int i = 0; i < examPaperListInfo.getPaperInfotList().size(); i++) {
                examPaperHistoryBean = new ExamPaperHistoryBean();
                examPaperHistoryBean.setIsDate(false);
                String date = examPaperListInfo.getPaperInfotList().get(i).getCompleteTime();
                // Two cases count as a missing time: an empty completeTime and the literal text
                // "null". Both give timestamp 0, an empty date, and "00" for year, month and day.
                if (TextUtils.isEmpty(date) || "null".equals(date)) {
                    examPaperHistoryBean.setCompeteTimeStamp(0);
                    examPaperHistoryBean.setDate("");
                    examPaperHistoryBean.setYear("00");
                    examPaperHistoryBean.setMonth("00");
                    examPaperHistoryBean.setDay("00");
                } else {
                    // completeTime is parsed with the pattern yyyy-MM-dd HH:mm:ss. The resulting
                    // timestamp is formatted back through getYMDFormat and split on '-'. A
                    // three-part result fills year, month and day in that order.
                    examPaperHistoryBean.setCompeteTimeStamp(DateUtils.getStringToDate(date, "yyyy-MM-dd HH:mm:ss"));
                    String[] dates = DateUtils.getYMDFormat(examPaperHistoryBean.getCompeteTimeStamp()).split("-");
                    examPaperHistoryBean.setDate("");
                    // A result that does not split into exactly three parts falls back to "00" for
                    // all three, the same as a missing time. date stays empty either way.
                    if (Check.isNotEmpty(dates) && dates.length == 3) {
                        examPaperHistoryBean.setYear(dates[0]);
                        examPaperHistoryBean.setMonth(dates[1]);
                        examPaperHistoryBean.setDay(dates[2]);
                    } else {
                        examPaperHistoryBean.setYear("00");
                        examPaperHistoryBean.setMonth("00");
                        examPaperHistoryBean.setDay("00");
                    }
                }
                // The paper entry is attached at the same index whose completeTime was just read,
                // so the time fields and info always describe the same paper.
                examPaperHistoryBean.setInfo(examPaperListInfo.getPaperInfotList().get(i));
                beanList.add(examPaperHistoryBean);
            }
        }
        return beanList;
    }


}
