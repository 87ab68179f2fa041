/*
 * Turns one practice-history detail response into ordered rows. Each row carries the parent's
 * type, the detail item and, when present, a ScoreInfo parsed from the item's analysis result.
 * Fields without DatabaseField annotations hold per-row values that are never written to the
 * table.
 */
package com.qualatec.ellearn.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.ellearn.net.entity.PracHistoryDetailsInfo;
import com.qualatec.ellearn.net.entity.ScoreInfo;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "PracHistoryDetailBean")
public class PracHistoryDetailBean {

    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "type")
    private String type;

    /**
     * Together with progress, playTime and showPlay, not annotated, so kept only in memory and
     * reset to defaults when a row is loaded.
     */
    private int max;

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    private int progress;

    private String playTime;

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    /**
     * Serialized copy of the parsed analysis; it stays null when the detail had no analysis
     * result.
     */
    @DatabaseField(columnName = "scoreInfo", dataType = DataType.SERIALIZABLE)
    private ScoreInfo scoreInfo;

    private boolean showPlay;

    public boolean isShowPlay() {
        return showPlay;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @DatabaseField(columnName = "order")
    public int order;

    public void setShowPlay(boolean showPlay) {
        this.showPlay = showPlay;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    public void setScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    public PracHistoryDetailsInfo.DetailListBean getDetaisInfo() {
        return detaisInfo;
    }

    public void setDetaisInfo(PracHistoryDetailsInfo.DetailListBean detaisInfo) {
        this.detaisInfo = detaisInfo;
    }

    @DatabaseField(dataType = DataType.SERIALIZABLE, columnName = "trainRecord")
    private PracHistoryDetailsInfo.DetailListBean detaisInfo;



    /**
     * A null argument yields an empty list. Order counts only non-null items, so the numbering has
     * no gaps.
     */
    public static List<PracHistoryDetailBean> makeBeanList(PracHistoryDetailsInfo infos) {
        List<PracHistoryDetailBean> beans = new ArrayList<>();
        if (infos != null) {
            // The type lives on the parent response and is copied onto every row, so each row can
            // be read on its own.
            String type = infos.getType();
            int order = 0;
            for (PracHistoryDetailsInfo.DetailListBean info : infos.getDetailList()) {
                if (info != null) {
                    PracHistoryDetailBean bean = new PracHistoryDetailBean();
                    bean.setType(type);
                    bean.detaisInfo = info;
                    bean.setOrder(order);
                    // Parsing happens only for a non-null analysis string, so items without
                    // analysis keep a null scoreInfo rather than an empty object.
                    if (info.getAnalysisResult() != null)
                        bean.setScoreInfo(ScoreInfo.JsonToObject(info.getAnalysisResult()));

                    beans.add(bean);
                    order++;
                }
            }
        }
        return beans;
    }
}
