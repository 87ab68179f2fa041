package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

/**
 * A practice module of a unit. Progress is train / totalType.
 */
public class ModuleInfo implements Serializable {
    private String moduleId;
    private String moduleName;
    private int train; // types done
    private int totalType; // types in all

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getTrain() {
        return train;
    }

    public int getTotalType() {
        return totalType;
    }
}
