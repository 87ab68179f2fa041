/*
 * Serializable holder for a list of VolumeInfo entries, stored in bookTypeList but read and
 * written through getCourses and setCourses.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 教材册
 *
 */
public class VolumeList implements Serializable {
    private List<VolumeInfo> bookTypeList;

    public List<VolumeInfo> getCourses() {
        return bookTypeList;
    }

    public void setCourses(List<VolumeInfo> courses) {
        this.bookTypeList = courses;
    }
}
