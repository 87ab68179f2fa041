/*
 * Wraps each press-list entry of a publish response in a row with a generated id, storing the
 * entry as a serialized blob. makeBeanList keeps the non-null entries in their original order.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.net.entity.PublishBean;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "PublishDataBean")
public class PublishDataBean {

    /**
     * Boxed Long, so an unsaved bean holds null rather than 0 until the database assigns the id.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public Long id;

    @DatabaseField(dataType = DataType.SERIALIZABLE, columnName = "publishinfo")
    public PublishBean.PresslistBean publishBean;

    /**
     * The argument must not be null, since getPresslist is called on it directly. An empty or
     * rejected list yields an empty result, and null entries are skipped.
     */
    public static List<PublishDataBean> makeBeanList(PublishBean infos) {
        List<PublishDataBean> beans = new ArrayList<>();
        if (Check.isNotEmpty(infos.getPresslist())) {
            for (PublishBean.PresslistBean info : infos.getPresslist()) {
                if (info != null) {
                    PublishDataBean bean = new PublishDataBean();
                    bean.publishBean = info;
                    beans.add(bean);
                }
            }
        }
        return beans;
    }
}
