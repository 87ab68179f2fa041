/*
 * Wraps each student task from a network list in a row keyed by its homework result id, with the
 * task itself stored as a serialized blob. makeBeanList is the only builder, and it preserves
 * input order.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.net.entity.StudentTaskListInfo;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "HomeworkInfoBean")
public class HomeworkInfoBean {

    /**
     * Declared as the table's id column, so two tasks with the same homework result id map to the
     * same row.
     */
    @DatabaseField(columnName = "homeworkResultId" ,id = true)
    public String homeworkResultId;

    @DatabaseField(dataType = DataType.SERIALIZABLE, columnName = "info")
    public StudentTaskListInfo.StudentTaskListBean info;

    public String getHomeworkResultId() {
        return homeworkResultId;
    }

    public void setHomeworkResultId(String homeworkResultId) {
        this.homeworkResultId = homeworkResultId;
    }

    public StudentTaskListInfo.StudentTaskListBean getInfo() {
        return info;
    }

    public void setInfo(StudentTaskListInfo.StudentTaskListBean info) {
        this.info = info;
    }

    /**
     * Only runs the loop when Check.isNotEmpty accepts the list; otherwise, and for all-null
     * entries, the result is empty. Null entries are skipped without leaving gaps.
     */
    public static List<HomeworkInfoBean> makeBeanList(List<StudentTaskListInfo.StudentTaskListBean> infos) {
        List<HomeworkInfoBean> beans = new ArrayList<>();
        if (Check.isNotEmpty(infos)) {
            for (StudentTaskListInfo.StudentTaskListBean info : infos) {
                if (info != null) {
                    HomeworkInfoBean bean = new HomeworkInfoBean();
                    bean.homeworkResultId = info.getHomeworkResultId();
                    bean.info = info;
                    beans.add(bean);
                }
            }
        }
        return beans;
    }
}
