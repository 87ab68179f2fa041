/*
 * Builds per-module practice rows for a unit, labelling each with the unit's name and title, a
 * position text and a completion percentage. The MainTrainInfo overload finds the unit through
 * getUnitIndex, which locates the index unit id in the unit list. The ModuleListInfo overload
 * takes the name straight from its argument. makeBeanListEx instead wraps each unit entry.
 * getUnitName and getUnitIndex share the same id lookup over the unit list.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.net.entity.MainTrainInfo;
import com.qualatec.ellearn.net.entity.ModuleInfo;
import com.qualatec.ellearn.net.entity.ModuleListInfo;
import com.qualatec.ellearn.net.entity.PracUnitList;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "PracUnitInfoBean")
public class PracUnitInfoBean {

    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "unitName")
    public String unitName;

    public String getUnitTitle() {
        return unitTitle;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    @DatabaseField(columnName = "unitTitle")
    public String unitTitle;

    /**
     * Text of the form position/total, for example 2/5 for the second of five modules.
     */
    @DatabaseField(columnName = "sort")
    public String sort;

    /**
     * Whole-number percentage of trained items over total items, rounded half up.
     */
    @DatabaseField(columnName = "progress")
    public int progress;

    @DatabaseField(dataType = DataType.SERIALIZABLE, columnName = "unitListBean")
    public PracUnitList.UnitListBean unitListBean;

    public PracUnitList.UnitListBean getUnitListBean() {
        return unitListBean;
    }

    public void setUnitListBean(PracUnitList.UnitListBean unitListBean) {
        this.unitListBean = unitListBean;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @DatabaseField(dataType = DataType.SERIALIZABLE, columnName = "info")
    public ModuleInfo info;

    public ModuleInfo getInfo() {
        return info;
    }

    public void setInfo(ModuleInfo info) {
        this.info = info;
    }

    /**
     * Every module row shares the same unit label, the one at the index chosen by getUnitIndex.
     * Null modules are skipped.
     */
    public static List<PracUnitInfoBean> makeBeanList(MainTrainInfo infos) {
        List<PracUnitInfoBean> beans = new ArrayList<>();
        int mSort = 1;
        int index = getUnitIndex(infos);
        if (Check.isNotNull(infos) && Check.isNotNull(infos.getModuleList())) {
            for (ModuleInfo info : infos.getModuleList()) {
                if (info != null) {
                    PracUnitInfoBean bean = new PracUnitInfoBean();

                    // The label falls back to N/A when the unit list is empty or the index is past
                    // its end.
                    if (infos.getUnitList().size() > 0 && index < infos.getUnitList().size()) {
                        bean.unitName = infos.getUnitList().get(index).getUnitName();
                        bean.unitTitle = infos.getUnitList().get(index).getUnitTitle();
                    } else {
                        bean.unitName = "N/A";
                        bean.unitTitle = "N/A";
                    }

                    bean.info = info;
                    // The denominator is the full module list size, nulls included, while mSort
                    // counts only non-null modules. With one null among five modules, the last row
                    // reads 4/5.
                    bean.sort = mSort + "/" + infos.getModuleList().size();
                    // Adding 0.5 before truncating rounds to the nearest percent: train 3 of
                    // totalType 7 gives 42.857 + 0.5, cast to 43. A total of 0 is caught first,
                    // avoiding a NaN or infinite result.
                    if (info.getTotalType() != 0)
                        bean.progress = (int) (((float) info.getTrain() / (float) info.getTotalType()) * 100 + 0.5);
                    else
                        bean.progress = 0;
                    beans.add(bean);
                    mSort++;
                }
            }
        }
        return beans;
    }

    /**
     * One bean per unit entry, nulls included, with only unitListBean set; name, sort and progress
     * stay at their defaults.
     */
    public static List<PracUnitInfoBean> makeBeanListEx(MainTrainInfo infos) {
        List<PracUnitInfoBean> beans = new ArrayList<>();
        if (Check.isNotNull(infos)) {
            for (PracUnitList.UnitListBean info : infos.getUnitList()) {
                PracUnitInfoBean bean = new PracUnitInfoBean();
                bean.unitListBean = info;
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * Same per-module progress and sort logic as the MainTrainInfo overload, but every row takes
     * the unit name and title from this argument, with no index lookup.
     */
    public static List<PracUnitInfoBean> makeBeanList(ModuleListInfo infos) {
        List<PracUnitInfoBean> beans = new ArrayList<>();
        int mSort = 1;
        if (Check.isNotNull(infos)) {
            for (ModuleInfo info : infos.getModuleList()) {
                if (info != null) {
                    PracUnitInfoBean bean = new PracUnitInfoBean();

                    bean.unitName = infos.getUnitName();
                    bean.unitTitle = infos.getUnitTitle();

                    bean.info = info;
                    bean.sort = mSort + "/" + infos.getModuleList().size();
                    if (info.getTotalType() != 0)
                        bean.progress = (int) (((float) info.getTrain() / (float) info.getTotalType()) * 100 + 0.5);
                    else
                        bean.progress = 0;
                    beans.add(bean);
                    mSort++;
                }
            }
        }
        return beans;
    }

    /**
     * Returns the name of the first unit whose id equals the index unit id, or an empty string
     * when the list is empty or nothing matches.
     */
    public static String getUnitName(MainTrainInfo infos) {
        if (infos.getUnitList() != null && infos.getUnitList().size() > 0) {
            for (PracUnitList.UnitListBean info : infos.getUnitList()) {
                if (info.getUnitId().equals(infos.getIndexUnitId()))
                    return info.getUnitName();
            }
        }
        return "";
    }

    // Falls back to the first unit when the index unit is not in the list.
    public static int getUnitIndex(MainTrainInfo infos) {
        // With unit ids [u1, u2, u3] and index unit u2, the loop returns 1. An empty or null list
        // returns this initial 0.
        int index = 0;
        if (infos.getUnitList() != null && infos.getUnitList().size() > 0) {
            for (PracUnitList.UnitListBean info : infos.getUnitList()) {
                if (info.getUnitId().equals(infos.getIndexUnitId()))
                    return index;
                index++;
            }
            return 0;
        }
        return index;
    }
}
