/*
 * Read-only holder for one practice item: its title id, text, translation, sound reference and
 * wrong-question id, filled from outside since it has only getters.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

public class SubjectInfo implements Serializable {
    private String titleId;
    private String content;
    private String translate;
    private String sound;
    private String wrongQuestionId;

    public String getTitleId() {
        return titleId;
    }

    public String getContent() {
        return content;
    }

    public String getTranslate() {
        return translate;
    }

    public String getSound() {
        return sound;
    }

    public String getWrongQuestionId() {
        return wrongQuestionId;
    }
}
