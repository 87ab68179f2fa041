/*
 * Request body that carries only a paper id, set through its single setter.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

public class ExamListenCommitReqs implements Serializable {
    private String paperId;

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }
}
