/*
 * Read-only volume entry with id, name, image path, a Y/N added flag and a progress fraction, e.g.
 * process 0.25 meaning a quarter done.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

public class VolumeInfo implements Serializable {
    private String id;
    private String name;
    private String imagePath;
    private String isAdded; // Y/N
    private double process; // fraction 0..1

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getIsAdded() {
        return isAdded;
    }

    public double getProcess() {
        return process;
    }
}
