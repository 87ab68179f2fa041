/*
 * Holds one character's part in a role-play dialogue: an id plus a list of DialogInfo lines, each
 * with a recording path, content, title id, an analysis result and four float scores. Values are
 * only stored and returned, with no checks or computation.
 */
package com.qualatec.ellearn.ui.subject;

import java.util.List;

public class RoleSubjectData {

    private String charactarId;

    List<DialogInfo> dialogList;

    public String getCharactarId() {
        return charactarId;
    }

    public void setCharactarId(String charactarId) {
        this.charactarId = charactarId;
    }

    public List<DialogInfo> getDialogList() {
        return dialogList;
    }

    public void setDialogList(List<DialogInfo> dialogList) {
        this.dialogList = dialogList;
    }


    /**
     * One spoken line with its recording and evaluation; the score fields are primitives, so they
     * read 0 until set.
     */
    public static class DialogInfo {
        private String voiceRecordPath;//录音路径
        private String content;//中英文
        private String titleId;
        private String analysisResult;//评测结果
        private float score;
        private float pronunciation;
        private float integrity;
        private float fluency;

        public String getTitleId() {
            return titleId;
        }

        public void setTitleId(String titleId) {
            this.titleId = titleId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVoiceRecordPath() {
            return voiceRecordPath;
        }

        public void setVoiceRecordPath(String voiceRecordPath) {
            this.voiceRecordPath = voiceRecordPath;
        }

        public String getAnalysisResult() {
            return analysisResult;
        }

        public void setAnalysisResult(String analysisResult) {
            this.analysisResult = analysisResult;
        }

        /**
         * Boxes the primitive, so the result is never null.
         */
        public Float getScore() {
            return score;
        }

        /**
         * Like the other Float setters, this unboxes its argument, so passing null throws
         * NullPointerException.
         */
        public void setScore(Float score) {
            this.score = score;
        }

        public float getPronunciation() {
            return pronunciation;
        }

        public void setPronunciation(Float pronunciation) {
            this.pronunciation = pronunciation;
        }

        public float getIntegrity() {
            return integrity;
        }

        public void setIntegrity(Float integrity) {
            this.integrity = integrity;
        }

        public float getFluency() {
            return fluency;
        }

        public void setFluency(Float fluency) {
            this.fluency = fluency;
        }
    }
}
