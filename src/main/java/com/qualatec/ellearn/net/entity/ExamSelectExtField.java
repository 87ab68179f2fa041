/*
 * Holds three values, a file name, an id and a timer, whose JSON keys contain hyphens.
 * JsonToObject builds an instance from a JSON string with Gson.
 */
package com.qualatec.ellearn.net.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExamSelectExtField implements Serializable {

    @SerializedName("fne-filename")
    private String fnefilename;
    @SerializedName("fne-id")
    private String fneid;
    @SerializedName("fne-timer")
    private float fnetimer;

    public String getFneid() {
        return fneid;
    }

    public void setFneid(String fneid) {
        this.fneid = fneid;
    }

    public String getFnefilename() {
        return fnefilename;
    }

    public void setFnefilename(String fnefilename) {
        this.fnefilename = fnefilename;
    }

    public float getFnetimer() {
        return fnetimer;
    }

    public void setFnetimer(float fnetimer) {
        this.fnetimer = fnetimer;
    }

    /**
     * 返回对象
     *
     * @param str
     * @return
     */
    public static ExamSelectExtField JsonToObject(String str) {
        // item starts as null, so a string that raises JsonSyntaxException yields null instead of
        // an exception, and callers must check for null. Other exception types are not caught and
        // reach the caller.
        ExamSelectExtField item = null;
        Gson gson = new Gson();
        try {
            item = gson.fromJson(str, ExamSelectExtField.class);
        } catch (JsonSyntaxException ex) {
            ex.getMessage().toString();
        }
        return item;
    }
}
