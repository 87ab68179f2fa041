/*
 * Per-item answer record for a submission: item id, image id and path, and a float score, with
 * setters only, so nothing here reads it back.
 */
package com.qualatec.ellearn.ui.subject;

public class CommonSubjectData {
    private String titleId;
    private String imageId;
    private String imagePath;
    private float score;

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
