/*
 * Maps an oral step's name to the class its extField JSON should be parsed into, parses it with
 * Gson, and returns the result as Object for the caller to cast. The nested classes are read-only
 * holders. TexExtField is the base of two article types, which add nothing or one answer field.
 * Text items and questions are wrapped in one-field beans, matching a JSON list of objects.
 */
package com.qualatec.ellearn.net.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

/**
 * The extField payloads of the oral steps, one class per step name.
 */
public class ExamSpokenExtField {

    /**
     * The result class depends on name. For example, "countDown" yields a CountDownExtField and
     * "stemAudio" a BroadcastExtField, so the caller must cast to the class matching the name it
     * passed.
     */
    public static Object JsonToObject(String json, String name) {
        Class<?> c;
        // A switch on a String throws NullPointerException when name is null, before any parsing.
        switch (name) {
            // Three step names share one payload shape, so they parse into the same class.
            case "broadcast":
            case "questionAudio":
            case "stemAudio":
                c = BroadcastExtField.class;
                break;
            case "countDown":
                c = CountDownExtField.class;
                break;
            case "promptType":
                c = PromptTypeExtField.class;
                break;
            case "text":
                c = TexExtField.class;
                break;
            case "articleRead":
                c = ArticleReadExtField.class;
                break;
            case "articleSummarize":
                c = ArticleSummarizeExtField.class;
                break;
            case "articleAnwser":
                c = ArticleAnwserExtField.class;
                break;
            // Unknown names return null without reading json, which is the same value a parse
            // failure gives. A null result alone does not say which of the two happened.
            default:
                return null;
        }
        try {
            // Gson also returns null here for null or empty json.
            return new Gson().fromJson(json, c);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static class ItemContentBean implements Serializable {
        private String itemContentItem;

        public String getItemContentItem() {
            return itemContentItem;
        }
    }

    public static class QuestionBean implements Serializable {
        private String questionItem;

        public String getQuestionItem() {
            return questionItem;
        }
    }

    /**
     * Text payload with a duration and a list of text items. It is also the base of the two
     * article types, which inherit both fields.
     */
    public static class TexExtField implements Serializable {
        private int time; // seconds
        private List<ItemContentBean> itemContent;

        public int getTime() {
            return time;
        }

        public List<ItemContentBean> getItemContent() {
            return itemContent;
        }
    }

    /**
     * Adds no fields. It is a separate class so this step's payload has its own type while sharing
     * TexExtField's shape.
     */
    public static class ArticleReadExtField extends TexExtField {
    }

    public static class ArticleSummarizeExtField extends TexExtField {
        private String answer;

        public String getAnswer() {
            return answer;
        }
    }

    /**
     * Not a subclass of TexExtField: it shares time and answer but has a question list instead of
     * itemContent.
     */
    public static class ArticleAnwserExtField implements Serializable {
        private int time;
        private String answer;
        private List<QuestionBean> question;

        public int getTime() {
            return time;
        }

        public String getAnswer() {
            return answer;
        }

        public List<QuestionBean> getQuestion() {
            return question;
        }
    }

    public static class BroadcastExtField implements Serializable {
        /**
         * A double, unlike the int time of the text payloads. A JSON value of 2.5 parses here,
         * whereas an int field would make Gson throw JsonSyntaxException and JsonToObject would
         * return null.
         */
        private double time;
        private List<AudioBean> audio;
        private List<ItemContentBean> itemContent;

        public double getTime() {
            return time;
        }

        public List<AudioBean> getAudio() {
            return audio;
        }

        public List<ItemContentBean> getItemContent() {
            return itemContent;
        }

        public static class AudioBean implements Serializable {
            /**
             * Field names must match the JSON keys exactly, because Gson maps fields by name.
             */
            private String fneid;
            private String fnefilename;

            public String getFneid() {
                return fneid;
            }

            public String getFnefilename() {
                return fnefilename;
            }
        }
    }

    public static class CountDownExtField implements Serializable {
        private List<ItemContentBean> itemContent;

        public List<ItemContentBean> getItemContent() {
            return itemContent;
        }
    }

    public static class PromptTypeExtField implements Serializable {
        /**
         * A double like BroadcastExtField's time, so fractional durations parse.
         */
        private double time;
        private String promptTone;

        public double getTime() {
            return time;
        }

        public String getPromptTone() {
            return promptTone;
        }
    }
}
