/*
 * Holds one row of the role-play practice result list and converts server dialog data into such
 * rows. Each bean is either a header row (type 0) that carries a question number, or a content row
 * (type 1). A bean also holds the text, audio references and scores, plus the playback state the
 * list shows while that row's recording plays. makeListInfoToBean builds the rows for one dialog
 * group and uses makeSection to label the group with a Chinese numeral. The result activity
 * updates the playback fields by swapping in a new bean rather than editing the existing one.
 */
package com.qualatec.ellearn.ui.result;

import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.net.entity.RoleDetailInfo;
import com.qualatec.ellearn.net.entity.ScoreInfo;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音测评结果页人机练习详细数据模块Bean对象
 */
public class RoleDetailBean {

    private String titleId;                                      //题目ID
    private String section;                                       //字符串序号
    private String charactarId;                                   //角色Id
    private String sound;                                       //题目参考音频
    private String voiceRecordPath;                             //录音成功后，录音地址
    private String content;                                     //内容
    private int sort = 0;                                         //题目是第几题
    private float score = 0;                                        //分数
    /**
     * Sub-scores are filled in makeListInfoToBean from ScoreParseUtils.getRating: selector 1 goes
     * to fluency, 2 to pronunciation and 3 to integrity.
     */
    private float pronunciation = 0;
    private float integrity = 0;
    private float fluency = 0;
    /**
     * Parsed from the dialog entry's analysis JSON in makeListInfoToBean, or copied from
     * RoleBean.getScoreInfo on the result page. The result page plays the file path it holds.
     */
    private ScoreInfo analysisResult ;  //分析结果
    private int type = 0;                                         //类型   创建页头时为0    创建内容是为 1
    /**
     * Set only on header rows. On the result page, a value above zero is what marks a row as a
     * header when the row is rebuilt.
     */
    private int titleNum = 0;
    /**
     * The result page treats this as seconds: it stores the player's duration here while a row
     * plays, and 0 otherwise.
     */
    private int max = 0;                                          //播放总时长
    /**
     * Percent from 0 to 100, taken from the result page's progress animation.
     */
    private int progress = 0;                                     //角色播放的进度
    /**
     * Remaining-time text shown during playback; idle rows hold "00:00".
     */
    private String playTime;                                      //播放时间
    /**
     * True only while this row's recording is playing.
     */
    private boolean showPlay = false;                                  //展示播放的item
    private boolean isStartAnim = false;                                  //测评开始动画

    public boolean isStartAnim() {
        return isStartAnim;
    }

    public void setStartAnim(boolean startAnim) {
        isStartAnim = startAnim;
    }

    public boolean isShowPlay() {
        return showPlay;
    }

    public void setShowPlay(boolean showPlay) {
        this.showPlay = showPlay;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public int getTitleNum() {
        return titleNum;
    }

    public void setTitleNum(int titleNum) {
        this.titleNum = titleNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getCharactarId() {
        return charactarId;
    }

    public void setCharactarId(String charactarId) {
        this.charactarId = charactarId;
    }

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

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getVoiceRecordPath() {
        return voiceRecordPath;
    }

    public void setVoiceRecordPath(String voiceRecordPath) {
        this.voiceRecordPath = voiceRecordPath;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(float pronunciation) {
        this.pronunciation = pronunciation;
    }

    public float getIntegrity() {
        return integrity;
    }

    public void setIntegrity(float integrity) {
        this.integrity = integrity;
    }

    public float getFluency() {
        return fluency;
    }

    public void setFluency(float fluency) {
        this.fluency = fluency;
    }

    /**
     * The int overload widens to float, so setFluency(3) stores 3.0.
     */
    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public ScoreInfo getAnalysisResult() {
        return analysisResult;
    }

    public void setAnalysisResult(ScoreInfo analysisResult) {
        this.analysisResult = analysisResult;
    }

    /**
     * Turns one dialog group into list rows. The first dialog entry becomes a header row numbered
     * position + 1, and each later entry becomes a content row. All rows share the group's
     * character id and section label. A null group gives an empty list. Example: position 2 with
     * three entries gives one header with titleNum 3 and two content rows, all with section 三.
     */
    public static List<RoleDetailBean> makeListInfoToBean(RoleDetailInfo.DetailListBean detailListBean, int position) {
        List<RoleDetailBean> beanList = new ArrayList<>();
        if(Check.isNotNull(detailListBean)) {

            for(int i =0; i < detailListBean.getDialogList().size(); i++) {
                RoleDetailBean bean = new RoleDetailBean();
                RoleDetailInfo.DetailListBean.DialogListBean info = detailListBean.getDialogList().get(i);
                if(i == 0) {
                    bean.setType(0);
                    bean.setTitleNum(position + 1);
                }else {
                    bean.setType(1);
                }
                // The analysis must be set before the three getRating calls below, because they
                // read it back through getAnalysisResult.
                bean.setAnalysisResult(ScoreInfo.JsonToObject(info.getAnalysisResult()));
                bean.setCharactarId(detailListBean.getCharactarId());
                bean.setContent(info.getContent());
                bean.setFluency(ScoreParseUtils.getRating(1, bean.getAnalysisResult()));
                bean.setPronunciation(ScoreParseUtils.getRating(2,  bean.getAnalysisResult()));
                bean.setIntegrity(ScoreParseUtils.getRating(3, bean.getAnalysisResult()));
                bean.setVoiceRecordPath(info.getVoiceRecordPath());
                bean.setTitleId(info.getTitleId());
                bean.setSound(info.getSound());
                bean.setSort(info.getSort());
                bean.setScore(info.getScore());
                // makeSection takes a 1-based number, hence position + 1, so position 0 maps to 一.
                bean.setSection(makeSection(position + 1));
                // Playback fields start idle: no duration, zero progress, "00:00", player hidden
                // and no start animation.
                bean.setMax(0);
                bean.setProgress(0);
                bean.setPlayTime("00:00");
                bean.setShowPlay(false);
                bean.setStartAnim(false);
                beanList.add(bean);
            }
        }
        return beanList;
    }

    /**
     * Maps 1 to 6 onto the Chinese numerals 一 to 六. Any other value, including 0, negatives and 7
     * or more, falls back to 一, so makeSection(7) equals makeSection(1).
     */
    public static String makeSection(int position) {

        String s;
        switch (position) {
            case 1 :
                s = "一";
                break;
            case 2 :
                s = "二";
                break;
            case 3 :
                s = "三";
                break;
            case 4 :
                s = "四";
                break;
            case 5 :
                s = "五";
                break;
            case 6 :
                s = "六";
                break;
            default:
                s = "一";
                break;
        }

        return s;
    }
}
