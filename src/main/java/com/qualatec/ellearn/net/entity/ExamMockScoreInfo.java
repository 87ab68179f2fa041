package com.qualatec.ellearn.net.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Score of a mock-exam oral answer; same JSON as ScoreInfo.
 */
public class ExamMockScoreInfo extends ScoreInfo {

    /**
     * Null for null, empty or malformed JSON.
     */
    public static ExamMockScoreInfo JsonToObject(String json) {
        try {
            return new Gson().fromJson(json, ExamMockScoreInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
