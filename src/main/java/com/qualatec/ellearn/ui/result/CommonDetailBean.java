/*
 * Holds one row of a per-sentence scoring detail list, joining values copied from server entities
 * with playback state for the row. The two static makeListInfoToBean factories flatten either a
 * role-play detail or a follow-read detail into one bean per dialog line or sentence. The first
 * bean of each group is a header row (type 0) carrying a 1-based question number, and the rest are
 * type 1. The analysis JSON is parsed into a ScoreInfo and split into fluency, pronunciation and
 * integrity ratings, while playback fields start reset. makeSection turns the 1-based position
 * into the group's section label.
 */
package com.qualatec.ellearn.ui.result;

import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.net.entity.FollowReadDetailInfo;
import com.qualatec.ellearn.net.entity.RoleDetailInfo;
import com.qualatec.ellearn.net.entity.ScoreInfo;
import com.qualatec.ellearn.utils.ScoreParseUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonDetailBean {
    /**
     * 0 marks the first row of a group, the only one given titleNum; 1 marks every following row.
     */
    private int type;
    private String titleId;
    /**
     * The role-play factory fills this with the character id, and the follow-read factory fills it
     * with the question id.
     */
    private String charactarId;
    private String section;
    private String content;
    private String voiceRecordPath;
    private String sound;
    private int sort;
    /**
     * Copied straight from the entity, while the three ratings below it are derived from
     * analysisResult.
     */
    private float score;
    private float pronunciation;
    private float fluency;
    private float integrity;
    /**
     * Parsed from the entity's analysis string and used as the source of the three ratings.
     */
    private ScoreInfo analysisResult;

    private int titleNum;	 	//当前题目的序号
    private int max;			//播放进度条声音最大值
    private int progress;		//播放进度条声音进度
    private String playTime;	//播放时间
    private boolean showPlay;	//是否显示播放
    /**
     * Starts false in both factories.
     */
    private boolean isStartAnim;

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
     * An int value is widened to float and stored in the same field as the float setter.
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
     * Example: a dialog list of three lines at position 1 gives three beans. The first has type 0
     * and titleNum 2, the other two have type 1, and all three get makeSection(2), the Chinese
     * numeral two.
     */
    public static List<CommonDetailBean> makeListInfoToBean(RoleDetailInfo.DetailListBean detailListBean, int position) {
        List<CommonDetailBean> beanList = new ArrayList<>();
        // A null detail yields an empty list.
        if (Check.isNotNull(detailListBean)){
            for (int i = 0; i < detailListBean.getDialogList().size(); i++) {
                CommonDetailBean bean = new CommonDetailBean();
                RoleDetailInfo.DetailListBean.DialogListBean info = detailListBean.getDialogList().get(i);
                if (i == 0){
                    bean.setType(0);
                    bean.setTitleNum(position + 1);
                } else { bean.setType(1); }
                // Parsed first because the three rating lines below read analysisResult.
                bean.analysisResult = ScoreInfo.JsonToObject(info.getAnalysisResult());
                bean.charactarId = detailListBean.getCharactarId();
                bean.content = info.getContent();
                // Selector 1 gives fluency, 2 pronunciation and 3 integrity, all from the same
                // parsed result.
                bean.fluency = ScoreParseUtils.getRating(1, bean.analysisResult);
                bean.pronunciation = ScoreParseUtils.getRating(2, bean.analysisResult);
                bean.integrity = ScoreParseUtils.getRating(3, bean.analysisResult);
                bean.voiceRecordPath = info.getVoiceRecordPath();
                bean.titleId = info.getTitleId();
                bean.sound = info.getSound();
                bean.sort = info.getSort();
                bean.score = info.getScore();
                // Every bean in the group shares one section label.
                bean.section = makeSection(position + 1);
                //下面是需要的初始化数据
                bean.max = 0;
                bean.progress = 0;
                bean.playTime = "00:00";
                bean.showPlay = false;
                bean.isStartAnim = false;
                beanList.add(bean);
            }
        }
        return beanList;
    }

    /**
     * Same flattening as the role-play variant, with different sources. The question id fills
     * charactarId, the sentence's sort number becomes titleId as text, and voice, sound and score
     * come from the sentence fields.
     */
    public static List<CommonDetailBean> makeListInfoToBean(FollowReadDetailInfo.ResultListBean detailListBean, int position) {
        List<CommonDetailBean> beanList = new ArrayList<>();
        if (Check.isNotNull(detailListBean)){
            for (int i = 0; i < detailListBean.getSentenceList().size(); i++) {
                CommonDetailBean bean = new CommonDetailBean();
                FollowReadDetailInfo.ResultListBean.SentenceListBean info = detailListBean.getSentenceList().get(i);
                if (i == 0){
                    bean.setType(0);
                    bean.setTitleNum(position + 1);
                } else { bean.setType(1); }
                bean.analysisResult = ScoreInfo.JsonToObject(info.getAnalysisResult());
                bean.charactarId = detailListBean.getQuestionId();
                bean.content = info.getContent();
                bean.fluency = ScoreParseUtils.getRating(1, bean.analysisResult);
                bean.pronunciation = ScoreParseUtils.getRating(2, bean.analysisResult);
                bean.integrity = ScoreParseUtils.getRating(3, bean.analysisResult);
                bean.voiceRecordPath = info.getSentenceVoice();
                // Concatenating with an empty string turns the int sort into its decimal text,
                // e.g. 3 becomes "3".
                bean.titleId = info.getSort() + "";
                bean.sound = info.getSentenceSound();
                bean.sort = info.getSort();
                bean.score = info.getSentenceScore();
                bean.section = makeSection(position + 1);
                //下面是需要的初始化数据
                bean.max = 0;
                bean.progress = 0;
                bean.playTime = "00:00";
                bean.showPlay = false;
                bean.isStartAnim = false;
                beanList.add(bean);
            }
        }
        return beanList;
    }

    /**
     * Positions 1 to 6 map to the Chinese numerals one to six; for example, makeSection(3) returns
     * the numeral three. Any other value, such as 0 or 7, falls to the default and returns the
     * same label as 1.
     */
    public static String makeSection(int position) {
        String section;
        switch (position){
            case 1: section = "一"; break;
            case 2: section = "二"; break;
            case 3: section = "三"; break;
            case 4: section = "四"; break;
            case 5: section = "五"; break;
            case 6: section = "六"; break;
            default: section = "一"; break;
        }
        return section;
    }
}
