/*
 * Request body naming a paper and one of its big questions. It has only setters, so it is filled
 * in code and read by serialization.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

public class ExamSpokenCommitReqs implements Serializable {
    private String paperId;
    private String bigQuestionId;

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setBigQuestionId(String bigQuestionId) {
        this.bigQuestionId = bigQuestionId;
    }
}
