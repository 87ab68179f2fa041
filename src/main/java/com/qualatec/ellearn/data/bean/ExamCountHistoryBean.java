/*
 * Holds one exam-count history result per ORMLite row with a generated long id, storing the
 * ResultBean serialized. makeBeanList wraps every element of an ExamCountHistoryRecBean's result
 * list in order.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.ellearn.ui.learnanalysis.ExamCountHistoryRecBean;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "ExamCountHistoryBean")
public class ExamCountHistoryBean {
    @DatabaseField(columnName = "id", generatedId = true)
    public long id;
    @DatabaseField(columnName = "resultBean", dataType = DataType.SERIALIZABLE)
    private ExamCountHistoryRecBean.ResultBean resultBean;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ExamCountHistoryRecBean.ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ExamCountHistoryRecBean.ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    /**
     * Null elements are not skipped, so a null ResultBean gives a bean whose resultBean is null.
     * getResult() is called on every pass and must not return null.
     */
    public static List<ExamCountHistoryBean> makeBeanList(ExamCountHistoryRecBean examCountHistoryRecBean) {
        List<ExamCountHistoryBean> beanList = new ArrayList<>();
        beanList.clear();
        if (examCountHistoryRecBean != null) {
            for (int i = 0; i < examCountHistoryRecBean.getResult().size(); i++) {
                ExamCountHistoryBean examCountHistoryBean = new ExamCountHistoryBean();
                examCountHistoryBean.setResultBean(examCountHistoryRecBean.getResult().get(i));
                beanList.add(examCountHistoryBean);
            }
        }
        return beanList;
    }
}
