/*
 * Holds one speech evaluation in nested levels: an overall score, the recording path, and lines
 * that break down into words and then subwords, each with its own score. It is read from and
 * written to JSON with Gson. Other beans keep this same JSON as a string and parse it here on
 * demand.
 */
package com.qualatec.ellearn.net.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

/**
 * Speech evaluation of one recording; filePath is the uploaded recording.
 */
public class ScoreInfo implements Serializable {
    /**
     * score is a double here, while the beans that store this JSON keep their own scores as int or
     * float.
     */
    private double score;
    private String filePath;
    private List<LinesBean> lines;

    public double getScore() {
        return score;
    }

    public String getFilePath() {
        return filePath;
    }

    public List<LinesBean> getLines() {
        return lines;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /**
     * Returns null for malformed, null or empty input.
     */
    public static ScoreInfo JsonToObject(String json) {
        // Gson fills every level by field name. It skips keys it does not know, and missing keys
        // leave lists null and scores 0.
        try {
            return new Gson().fromJson(json, ScoreInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static class LinesBean implements Serializable {
        private String sample;
        private double fluency;
        private double integrity;
        private double pronunciation;
        private List<WordsBean> words;

        public String getSample() {
            return sample;
        }

        public double getFluency() {
            return fluency;
        }

        public double getIntegrity() {
            return integrity;
        }

        public double getPronunciation() {
            return pronunciation;
        }

        public List<WordsBean> getWords() {
            return words;
        }

        public static class WordsBean implements Serializable {
            private String text;
            private double score;
            /**
             * type stays 0 when the key is absent.
             */
            private int type;
            private List<SubwordsBean> subwords;

            public String getText() {
                return text;
            }

            public double getScore() {
                return score;
            }

            public int getType() {
                return type;
            }

            public List<SubwordsBean> getSubwords() {
                return subwords;
            }

            public static class SubwordsBean implements Serializable {
                private String subtext;
                private double score;

                public String getSubtext() {
                    return subtext;
                }

                public double getScore() {
                    return score;
                }
            }
        }
    }
}
