/*
 * Serializable wrapper around one list of TextTypeList entries, exposed through a getter and a
 * setter; the list is null until it is set.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class BookTypeList implements Serializable {
    private List<TextTypeList> bookTypeList;

    public List<TextTypeList> getBookTypeList() {
        return bookTypeList;
    }

    public void setBookTypeList(List<TextTypeList> bookTypeList) {
        this.bookTypeList = bookTypeList;
    }
}
