package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

/**
 * One step of an oral section. extFieldGson is extField parsed by ExamSpokenExtField.JsonToObject for this name.
 */
public class ExamSpokenBean<T> implements Serializable {
    private String id;
    private String name; // broadcast, countDown, text, articleRead ...
    private int time;
    private String extField;
    private T extFieldGson;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTime() {
        return time;
    }

    public String getExtField() {
        return extField;
    }

    public T getExtFieldGson() {
        return extFieldGson;
    }

    public void setExtFieldGson(T extFieldGson) {
        this.extFieldGson = extFieldGson;
    }
}
