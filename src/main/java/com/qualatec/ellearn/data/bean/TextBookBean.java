/*
 * Wraps each textbook type entry of the scan-reading feature in a row whose only content is that
 * entry, stored as a serialized column under a generated id.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.net.entity.TextTypeList;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫读 课本知识
 */
@DatabaseTable(tableName = "TextBookBean")
public class TextBookBean {
    @DatabaseField(columnName = "id", generatedId = true)
    public Long id;

    @DatabaseField(columnName = "info", dataType = DataType.SERIALIZABLE)
    public TextTypeList typeList;

    /**
     * Drops null entries; each id stays null until the database assigns one on insert.
     */
    public static List<TextBookBean> makeBeanList(List<TextTypeList> typeList) {

        List<TextBookBean> beanList = new ArrayList<>();
        if (Check.isNotEmpty(typeList)) {
            for (TextTypeList info : typeList) {
                if (info != null) {
                    TextBookBean bean = new TextBookBean();
                    bean.typeList = info;
                    beanList.add(bean);
                }

            }
        }
        return beanList;
    }
}
