/*
 * Stores each grade-list entry of a GradeBean as an ORMLite row with a generated Long id and the
 * entry serialized. makeBeanList builds these rows from the GradeBean's grade list.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.net.entity.GradeBean;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "GradeDataBean")
public class GradeDataBean {

    /**
     * The boxed Long stays null on new beans until the database assigns an id on insert.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public Long id;

    @DatabaseField(columnName = "gradeinfo", dataType = DataType.SERIALIZABLE)
    public GradeBean.GradelistBean gradeBean;

    /**
     * gradeBean must be non-null, since getGradelist is called on it directly. A list rejected by
     * Check.isNotEmpty gives an empty result, and null entries are skipped.
     */
    public static List<GradeDataBean> makeBeanList(GradeBean gradeBean) {
        List<GradeDataBean> beanList = new ArrayList<>();
        if (Check.isNotEmpty(gradeBean.getGradelist())) {
            List<GradeBean.GradelistBean> infoList = gradeBean.getGradelist();
            for (GradeBean.GradelistBean info : infoList) {
                if (info == null) {
                    continue;
                }
                GradeDataBean gradeDataBean = new GradeDataBean();
                gradeDataBean.gradeBean = info;
                beanList.add(gradeDataBean);
            }
        }
        return beanList;
    }
}
