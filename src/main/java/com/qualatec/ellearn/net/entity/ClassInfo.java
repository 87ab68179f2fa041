/*
 * Read-only holder of a class name together with its teacher, school and area names. It has no
 * setters, so it is filled only by deserialization.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

public class ClassInfo implements Serializable {
    private String className;
    private String teacherName;
    private String schoolName;
    private String areaName;

    public String getClassName() {
        return className;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getAreaName() {
        return areaName;
    }
}
