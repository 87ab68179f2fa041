/*
 * Request body naming a volume and the operation on it. It has only setters, so it is filled in
 * code and its fields are read by serialization.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

public class CoursesOperateInfo implements Serializable {
    private String volumeId;
    private String operate; // CoursePresenter.ADD_COURSE / DELETE_COURSE

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }
}
