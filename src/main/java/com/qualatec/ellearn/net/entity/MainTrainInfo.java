/*
 * Describes a textbook volume: textbook and volume names and ids, an index unit id, and lists of
 * modules and units whose element types are defined elsewhere. JsonToObject reads the object from
 * JSON with Gson and returns null when the text is malformed, and the class has no method that
 * writes it back to JSON.
 */
package com.qualatec.ellearn.net.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

public class MainTrainInfo implements Serializable {
    private String textbookName;
    public String getVolumeName() {
        return volumeName;
    }

    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }

    private String volumeName;

    public List<ModuleInfo> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<ModuleInfo> moduleList) {
        this.moduleList = moduleList;
    }

    public String getTextbookName() {
        return textbookName;
    }

    public void setTextbookName(String textbookName) {
        this.textbookName = textbookName;
    }

    private List<ModuleInfo> moduleList;

    public String getIndexUnitId() {
        return indexUnitId;
    }

    public void setIndexUnitId(String indexUnitId) {
        this.indexUnitId = indexUnitId;
    }

    private String indexUnitId;

    public List<PracUnitList.UnitListBean> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<PracUnitList.UnitListBean> unitList) {
        this.unitList = unitList;
    }

    private List<PracUnitList.UnitListBean> unitList;

    /**
     * Builds a fresh Gson per call, and keys absent from the JSON leave moduleList and unitList
     * null, so callers must check them before iterating.
     */
    public static MainTrainInfo JsonToObject(String json){
        Gson gson = new Gson();
        MainTrainInfo info;
        try {
            info = gson.fromJson(json, MainTrainInfo.class);
        }catch (JsonSyntaxException e){
            e.getMessage().toString();
            info = null;
        }
        return info;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    private String volumeId;
}
