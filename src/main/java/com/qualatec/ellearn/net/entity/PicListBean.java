/*
 * Holds one picture choice. isMatch is a string flag, so compare it with equals; a null from a
 * missing key matches neither value.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

public class PicListBean implements Serializable {
    private String imageId;
    private String imagePath;
    private String isMatch; // Y/N

    public String getImageId() {
        return imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getIsMatch() {
        return isMatch;
    }
}
