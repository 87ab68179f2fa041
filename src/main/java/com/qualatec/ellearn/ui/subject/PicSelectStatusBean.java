/*
 * Holds one option's display state as a type string that the picture-select adapter reads in
 * detail mode.
 */
package com.qualatec.ellearn.ui.subject;

import java.io.Serializable;

public class PicSelectStatusBean implements Serializable {
    private String mType;

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }
}
