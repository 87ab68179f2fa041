/*
 * Write-only request body naming a source type and a list of question ids; it has setters but no
 * getters.
 */
package com.qualatec.ellearn.net.entity;

import java.util.List;

public class WrongTopicPostInfo {
    private String sourceType;
    private List<String> questionIds;

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }
}
