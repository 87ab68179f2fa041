/*
 * Saves one unit's detail entity as a serialized column under a database-generated id, with plain
 * accessors and no conversion logic.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.ellearn.net.entity.UnitDetailInfo;

/**
 * 首页小节详情 （考核，课后测试，分章节回顾）
 */
@DatabaseTable(tableName = "UnitDetailBean")
public class UnitDetailBean {
    /**
     * Stays 0 until the row is inserted and the database fills it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public long id;
    @DatabaseField(columnName = "info", dataType = DataType.SERIALIZABLE)
    public UnitDetailInfo info;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UnitDetailInfo getInfo() {
        return info;
    }

    public void setInfo(UnitDetailInfo info) {
        this.info = info;
    }
}
