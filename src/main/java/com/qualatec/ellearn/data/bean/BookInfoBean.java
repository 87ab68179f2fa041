/*
 * Wraps each VolumeInfo in an ORMLite row with a database-generated int id and an isChecked flag,
 * keeping the VolumeInfo serialized in one column. makeBeanList turns a list of VolumeInfo into
 * such rows.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.net.entity.VolumeInfo;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "BookInfoBean")
public class BookInfoBean {

    /**
     * generatedId means the database assigns this on insert, so beans built by makeBeanList carry
     * 0 until they are saved.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public int id;

    @DatabaseField(columnName = "isChecked")
    public boolean isChecked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public VolumeInfo getInfo() {
        return info;
    }

    public void setInfo(VolumeInfo info) {
        this.info = info;
    }

    /**
     * DataType.SERIALIZABLE stores the whole VolumeInfo through Java serialization, so VolumeInfo
     * must implement Serializable.
     */
    @DatabaseField(columnName = "info", dataType = DataType.SERIALIZABLE)
    public VolumeInfo info;

    /**
     * Returns an empty list when Check.isNotEmpty rejects the input. Null entries are skipped, and
     * every new bean keeps isChecked false.
     */
    public static List<BookInfoBean> makeBeanList(List<VolumeInfo> volumeInfos) {
        List<BookInfoBean> beanList = new ArrayList<>();
        if (Check.isNotEmpty(volumeInfos)) {
            for (VolumeInfo volumeInfo : volumeInfos) {
                if (volumeInfo == null) {
                    continue;
                }
                BookInfoBean bookInfoBean = new BookInfoBean();
                bookInfoBean.setInfo(volumeInfo);
                beanList.add(bookInfoBean);
            }
        }
        return beanList;
    }
}
