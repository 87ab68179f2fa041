/*
 * Turns homework results from the network into flat, persistable rows, each tagged with the year,
 * month and day of its expiry time. Both makeBeanList overloads walk the task details in order and
 * emit one bean per detail. Each date is split from a single formatted string with
 * DateUtils.getYMDFormat. Every bean built here has isDate false and an empty date string. The
 * TaskResultListInfoEx overload also keeps the parsed timestamp and the detail object itself.
 * ORMLite maps the annotated fields to the HomeworkHistoryInfoBean table.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.ellearn.net.entity.TaskResultListInfo;
import com.qualatec.ellearn.net.entity.TaskResultListInfoEx;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "HomeworkHistoryInfoBean")
public class HomeworkHistoryInfoBean {

    /**
     * Row key assigned by the database on insert, so a freshly built bean carries 0 until it is
     * stored.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    /**
     * Milliseconds value that the Ex overload parses from the detail's expiry time; the year,
     * month and day strings are then derived from it.
     */
    @DatabaseField(columnName = "competeTimeStamp")
    private long competeTimeStamp;

    @DatabaseField(columnName = "day")
    private String day;

    @DatabaseField(columnName = "year")
    private String year;

    @DatabaseField(columnName = "month")
    private String month;

    public long getCompeteTimeStamp() {
        return competeTimeStamp;
    }

    public void setCompeteTimeStamp(long competeTimeStamp) {
        this.competeTimeStamp = competeTimeStamp;
    }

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

    @DatabaseField(columnName = "isDate")
    private boolean isDate;

    @DatabaseField(columnName = "date")
    private String date;

    /**
     * Stored as a serialized blob, so the detail class must stay serializable for rows already
     * saved to be read back.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE, columnName = "taskRecord")
    private TaskResultListInfoEx.TaskDetailListBean taskRecord;

    public TaskResultListInfoEx.TaskDetailListBean getTaskRecord() {
        return taskRecord;
    }

    public void setTaskRecord(TaskResultListInfoEx.TaskDetailListBean taskRecord) {
        this.taskRecord = taskRecord;
    }

    /**
     * Flattens a two-level structure: for each task record, every task detail becomes one bean, so
     * two records with 3 and 2 details yield 5 beans. A null argument yields an empty list.
     */
    public static List<HomeworkHistoryInfoBean> makeBeanList(TaskResultListInfo infos) {
        List<HomeworkHistoryInfoBean> beans = new ArrayList<>();
        beans.clear();
        if (infos != null) {
            for (int i = 0; i < infos.getTaskRecordList().size(); i++) {
                for (int j = 0; j < infos.getTaskRecordList().get(i).getTaskDetailList().size(); j++) {
                    HomeworkHistoryInfoBean bean = new HomeworkHistoryInfoBean();

                    bean.setIsDate(false);


                    // The expiry time is passed straight to the formatter here, unlike the Ex
                    // overload, which parses a text time first.
                    String ymdStr = DateUtils.getYMDFormat(infos.getTaskRecordList().get(i).getTaskDetailList().get(j).getExpiryTime());

                    bean.setDate("");
                    // Indexes 0, 1 and 2 of the dash split become year, month and day, so the
                    // formatted string must have at least three dash-separated parts or this
                    // throws.
                    bean.setYear(ymdStr.split("-")[0]);
                    bean.setMonth(ymdStr.split("-")[1]);
                    bean.setDay(ymdStr.split("-")[2]);

                    beans.add(bean);
                }
            }
        }
        return beans;
    }

    /**
     * Builds one bean per entry of the single detail list, in list order; a null argument yields
     * an empty list.
     */
    public static List<HomeworkHistoryInfoBean> makeBeanList(TaskResultListInfoEx infos) {
        List<HomeworkHistoryInfoBean> beans = new ArrayList<>();
        beans.clear();
        if (infos != null) {
            for (int j = 0; j < infos.getTaskDetailList().size(); j++) {
                HomeworkHistoryInfoBean bean = new HomeworkHistoryInfoBean();

                bean.setIsDate(false);
                // The expiry time arrives as text and is parsed with the pattern yyyy-MM-dd
                // HH:mm:ss; the resulting number is both stored and reused below for the date
                // parts.
                bean.setCompeteTimeStamp(DateUtils.getStringToDate(infos.getTaskDetailList().get(j).getExpiryTime(), "yyyy-MM-dd HH:mm:ss"));
                String ymdStr = DateUtils.getYMDFormat(bean.getCompeteTimeStamp());

                bean.setDate("");
                bean.setYear(ymdStr.split("-")[0]);
                bean.setMonth(ymdStr.split("-")[1]);
                bean.setDay(ymdStr.split("-")[2]);

                // Keeps the whole detail so it can be serialized with the row.
                bean.setTaskRecord(infos.getTaskDetailList().get(j));

                beans.add(bean);
            }
        }
        return beans;
    }
}
