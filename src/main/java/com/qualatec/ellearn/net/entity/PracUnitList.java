/*
 * Lists units, each with an id, name, title and the same ModuleInfo entries used elsewhere. They
 * are loaded only from parsed data, since there are no setters.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class PracUnitList implements Serializable {
    private List<UnitListBean> unitList;

    public List<UnitListBean> getUnitList() {
        return unitList;
    }

    public static class UnitListBean implements Serializable {
        private String unitId;
        private String unitName;
        private String unitTitle;
        /**
         * Null when the key is missing, so check it before looping.
         */
        private List<ModuleInfo> moduleList;

        public String getUnitId() {
            return unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getUnitTitle() {
            return unitTitle;
        }

        public List<ModuleInfo> getModuleList() {
            return moduleList;
        }
    }
}
