/*
 * Reads one page of practice records with a totalCount; each record adds unitName to the fields it
 * inherits from the nested record type.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Flat form of PracHistoryListInfo: one page of practice records.
 */
public class PracHistoryListInfoV2 implements Serializable {
    /**
     * totalCount is read separately from practiceList, so do not take it as the list's size.
     */
    private int totalCount;
    private List<PracticeListBean> practiceList;

    public int getTotalCount() {
        return totalCount;
    }

    public List<PracticeListBean> getPracticeList() {
        return practiceList;
    }

    public static class PracticeListBean extends PracHistoryListInfo.TrainRecordListBean.PracticeListBean {
        private String unitName;

        public String getUnitName() {
            return unitName;
        }
    }
}
