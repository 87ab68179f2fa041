/*
 * Holds a textbook name and writes itself to JSON through a new Gson instance in toJsonString.
 */
package com.qualatec.ellearn.net.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class TextBookInfo implements Serializable {
    private String textbookName;

    public String getTextbookName() {
        return textbookName;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
