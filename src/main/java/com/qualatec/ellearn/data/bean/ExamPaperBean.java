/*
 * Stores each exam paper entry as an ORMLite row with a generated long id and the ExamPaperInfo
 * serialized. makeBeanList builds these rows from an ExamPaperListInfo's paper list.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.net.entity.ExamPaperListInfo;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "ExamPaperBean")
public class ExamPaperBean {

    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "examPaperInfo", dataType = DataType.SERIALIZABLE)
    public ExamPaperListInfo.ExamPaperInfo info;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ExamPaperListInfo.ExamPaperInfo getInfo() {
        return info;
    }

    public void setInfo(ExamPaperListInfo.ExamPaperInfo info) {
        this.info = info;
    }


    /**
     * A wrapper rejected by Check.isNotNull gives an empty list. Otherwise getPaperList is
     * iterated without a check and must not return null. Null papers are skipped.
     */
    public static List<ExamPaperBean> makeBeanList(ExamPaperListInfo examPaperListInfo) {
        List<ExamPaperBean> beanList = new ArrayList<>();
        if (Check.isNotNull(examPaperListInfo)) {
            List<ExamPaperListInfo.ExamPaperInfo> infoList = examPaperListInfo.getPaperList();
            for (ExamPaperListInfo.ExamPaperInfo info : infoList) {
                if (info == null) {
                    continue;
                }
                ExamPaperBean examPaperBean = new ExamPaperBean();
                examPaperBean.setInfo(info);
                beanList.add(examPaperBean);
            }
        }
        return beanList;
    }


}
