/*
 * One dictation word as delivered: id, word, syllable and sound, plus a wrong-question id.
 * userWord is the only field with a setter, so it is the one value the app changes on this object.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;

public class DictationInfo implements Serializable {
    private String wordId;
    private String word;
    private String syllable;
    private String sound;
    private String userWord; // typed by the user
    private String wrongQuestionId;

    public String getWordId() {
        return wordId;
    }

    public String getWord() {
        return word;
    }

    public String getSyllable() {
        return syllable;
    }

    public String getSound() {
        return sound;
    }

    public String getUserWord() {
        return userWord;
    }

    public void setUserWord(String userWord) {
        this.userWord = userWord;
    }

    public String getWrongQuestionId() {
        return wrongQuestionId;
    }
}
