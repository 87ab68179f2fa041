/*
 * Lists the courses as volumes with an id, name, image path and progress, read from JSON with no
 * setters. Any missing key leaves null or 0.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class MyCoursesInfo implements Serializable {
    private List<VolumeListBean> volumeList;

    public List<VolumeListBean> getVolumeList() {
        return volumeList;
    }

    public static class VolumeListBean implements Serializable {
        private String volumeId;
        private String volumeName;
        private String volumeImagePath;
        /**
         * An absent key leaves 0.0, which reads the same as no progress.
         */
        private double process; // fraction 0..1

        public String getVolumeId() {
            return volumeId;
        }

        public String getVolumeName() {
            return volumeName;
        }

        public String getVolumeImagePath() {
            return volumeImagePath;
        }

        public double getProcess() {
            return process;
        }
    }
}
