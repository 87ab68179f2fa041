/*
 * Textbook selection event holding a grade code, a publisher code and a textbook name, which can
 * be turned into JSON with Gson and read back.
 */
package com.qualatec.ellearn.event;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class EventSelectTextBook {

    private String gradeCode;
    private String publishCode;
    private String textbookName;

    public EventSelectTextBook(String gradeCode, String publishCode, String textbookName) {
        this.gradeCode = gradeCode;
        this.publishCode = publishCode;
        this.textbookName = textbookName;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getPublishCode() {
        return publishCode;
    }

    public void setPublishCode(String publishCode) {
        this.publishCode = publishCode;
    }

    public String getTextbookName() {
        return textbookName;
    }

    public void setTextbookName(String textbookName) {
        this.textbookName = textbookName;
    }

    /**
     * Gson writes the three private fields under their field names, so renaming a field changes
     * the JSON keys and stops JsonToObject from reading strings written before.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);

    }

    /**
     * Parses with the same field-name mapping as toJsonString. Malformed JSON raises
     * JsonSyntaxException, which is caught, and the method then returns null, so callers must
     * check for null.
     */
    public static EventSelectTextBook JsonToObject(String jsonStr) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonStr, EventSelectTextBook.class);
        } catch (JsonSyntaxException e) {
            e.getMessage().toString();
        }
        return null;
    }
}
