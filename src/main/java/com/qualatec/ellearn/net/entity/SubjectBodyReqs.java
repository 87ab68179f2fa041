package com.qualatec.ellearn.net.entity;

import com.qualatec.ellearn.ui.subject.SubjectData;

/**
 * Body of the word/sentence practice commit: the common fields plus the practice type.
 */
public class SubjectBodyReqs extends SumitSubjectBodyReqs<SubjectData> {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
