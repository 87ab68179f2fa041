/*
 * Wraps a grade list whose entries reuse the press entry's code and dictName fields; Gson fills
 * those too, because it reads superclass fields.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class GradeBean implements Serializable {
    private List<GradelistBean> gradelist;

    public List<GradelistBean> getGradelist() {
        return gradelist;
    }

    public void setGradelist(List<GradelistBean> gradelist) {
        this.gradelist = gradelist;
    }

    /**
     * A dictionary entry {code, dictName}, like a press.
     */
    public static class GradelistBean extends PublishBean.PresslistBean {
    }
}
