/*
 * Groups textbooks under a type name; getTextbookList returns the stored list itself, which is
 * null when never set.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class TextTypeList implements Serializable {
    private String typeName;
    private List<TextBookInfo> textbookList;

    public String getTypeName() {
        return typeName;
    }

    public List<TextBookInfo> getTextbookList() {
        return textbookList;
    }
}
