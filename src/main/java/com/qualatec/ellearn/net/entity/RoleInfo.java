/*
 * Reads one role-play task: a character id, a wrongQuestionId, and dialog lines with speaker,
 * text, translation and sound. All of it comes from parsed data, since nothing has a setter.
 */
package com.qualatec.ellearn.net.entity;

import java.io.Serializable;
import java.util.List;

public class RoleInfo implements Serializable {
    private String charactarId;
    private String wrongQuestionId;
    /**
     * Dialog lines keep the order of the source array; a missing key leaves the list null.
     */
    private List<DialogListBean> dialogList;

    public String getCharactarId() {
        return charactarId;
    }

    public String getWrongQuestionId() {
        return wrongQuestionId;
    }

    public List<DialogListBean> getDialogList() {
        return dialogList;
    }

    public static class DialogListBean implements Serializable {
        private String titleId;
        private String charactar;
        private String content;
        private String translate;
        private String sound;

        public String getTitleId() {
            return titleId;
        }

        public String getCharactar() {
            return charactar;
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
    }
}
