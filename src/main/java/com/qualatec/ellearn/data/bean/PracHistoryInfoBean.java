/*
 * Converts a practice-history list into persistable rows, one per practice entry, each stamped
 * with year, month and day strings derived from the entry's completion time. Every bean built gets
 * isDate false and an empty date, and keeps the entry itself as a serialized blob.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.util.DateUtils;
import com.qualatec.ellearn.net.entity.PracHistoryListInfoV2;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "PracHistoryInfoBean")
public class PracHistoryInfoBean {

    /**
     * Generated on insert, so unsaved beans carry 0.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean getIsDate() {
        return isDate;
    }

    public void setIsDate(boolean date) {
        isDate = date;
    }

    @DatabaseField(columnName = "day")
    private String day;

    @DatabaseField(columnName = "year")
    private String year;

    @DatabaseField(columnName = "month")
    private String month;


    @DatabaseField(columnName = "isDate")
    private boolean isDate;

    @DatabaseField(columnName = "date")
    private String date;

    /**
     * Serialized with the row, so the practice entry class must remain serializable for stored
     * rows to load.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE, columnName = "trainRecord")
    private PracHistoryListInfoV2.PracticeListBean trainRecord;

    public PracHistoryListInfoV2.PracticeListBean getTrainRecord() {
        return trainRecord;
    }

    public void setTrainRecord(PracHistoryListInfoV2.PracticeListBean trainRecord) {
        this.trainRecord = trainRecord;
    }

    /**
     * A null argument yields an empty list; otherwise beans follow the practice list's order.
     */
    public static List<PracHistoryInfoBean> makeBeanList(PracHistoryListInfoV2 infos) {
        List<PracHistoryInfoBean> beans = new ArrayList<>();
        beans.clear();
        if (infos != null) {
            for (int j = 0; j < infos.getPracticeList().size(); j++) {
                PracHistoryInfoBean bean = new PracHistoryInfoBean();

                bean.setIsDate(false);

                // The completion time is passed straight to the formatter; the result is split on
                // dashes just below.
                String ymdStr = DateUtils.getYMDFormat(infos.getPracticeList().get(j).getCompleteTime());

                bean.setDate("");
                // Uses parts 0, 1 and 2 as year, month and day, so the formatted string needs at
                // least three dash-separated parts or the split indexing throws.
                bean.setYear(ymdStr.split("-")[0]);
                bean.setMonth(ymdStr.split("-")[1]);
                bean.setDay(ymdStr.split("-")[2]);

                bean.setTrainRecord(infos.getPracticeList().get(j));

                beans.add(bean);
            }
        }
        return beans;
    }
}
