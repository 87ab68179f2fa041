/*
 * Reply holding only a record id, read through getRecordId.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

public class WrongTopicResultInfo implements Serializable {
    private String recordId;

    public String getRecordId() {
        return recordId;
    }
}
