/*
 * Wraps each detail entry of a dictation practice history result in an ORMLite row with a
 * generated long id, keeping the entry serialized. Each row also has a play-state flag used in
 * memory.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.ellearn.net.entity.DicPracHisDetailsInfo;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "DictationPracHistoryDetailBean")
public class DictationPracHistoryDetailBean {

    @DatabaseField(columnName = "id", generatedId = true)
    public long id;
    @DatabaseField(columnName = "resultInfo", dataType = DataType.SERIALIZABLE)
    private DicPracHisDetailsInfo.DetailListBean resultInfo;

    public boolean isPlayState() {
        return mPlayState;
    }

    public void setPlayState(boolean mPlayState) {
        this.mPlayState = mPlayState;
    }

    public boolean mPlayState;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public DicPracHisDetailsInfo.DetailListBean getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(DicPracHisDetailsInfo.DetailListBean resultInfo) {
        this.resultInfo = resultInfo;
    }

    /**
     * A null infos gives an empty list. Otherwise getDetailList is iterated without a check and
     * must return a non-null list. Null entries are skipped, and every bean starts with playState
     * false.
     */
    public static List<DictationPracHistoryDetailBean> makeBeanList(DicPracHisDetailsInfo infos) {
        List<DictationPracHistoryDetailBean> beanList = new ArrayList<>();
        if (infos != null) {
            infos.getType();
            List<DicPracHisDetailsInfo.DetailListBean> detailListBeen = infos.getDetailList();
            for (DicPracHisDetailsInfo.DetailListBean info : detailListBeen) {
                if (info == null) {
                    continue;
                }
                DictationPracHistoryDetailBean dictationPracticeHistoryDetail = new DictationPracHistoryDetailBean();
                dictationPracticeHistoryDetail.setResultInfo(info);
                dictationPracticeHistoryDetail.setPlayState(false);
                beanList.add(dictationPracticeHistoryDetail);
            }
        }
        return beanList;
    }
}
