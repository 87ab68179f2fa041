/*
 * Holds one unit's header and its practice modules, filled by deserialization only. The list is
 * null, not empty, when the key is missing.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class ModuleListInfo implements Serializable {
    private String unitName;
    private String unitTitle;
    private List<ModuleInfo> moduleList;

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
