/*
 * Maps speech-evaluation scores to display resources, HTML-coloured text and star ratings, and
 * scores picture-choice, dictation, role-play and follow-read exercises. Most score mappings go
 * through getScoreLevel, which splits a 0–100 score at 85 and 60 into EXCELLENT, COMMON or BAD.
 * Callers that get per-word or per-syllable scores multiply them by 10 first. The sentence and
 * syllable formatters wrap text in font tags built from the header constants, making markup for an
 * HTML-capable view. The answer helpers compare the user's chosen image path with the picture
 * flagged "Y" in the bean's list. All members are static, and no method writes any field.
 */
package com.qualatec.ellearn.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;

import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.bean.DictationBean;
import com.qualatec.ellearn.data.bean.FollowReadBean;
import com.qualatec.ellearn.data.bean.PicSelectBean;
import com.qualatec.ellearn.data.bean.RoleBean;
import com.qualatec.ellearn.net.entity.ExamMockScoreInfo;
import com.qualatec.ellearn.net.entity.ScoreInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Contract;

public class ScoreParseUtils {

    /**
     * Opening font tags for the three levels; each one is closed with html_end.
     */
    private static String html_excellent_header = "<font color='#06D298'>";
    private static String html_common_header = "<font color='#4A90E2'>";
    private static String html_bad_header = "<font color='#FF774F'>";
    private static String html_end = "</font>";

    /**
     * Level codes returned by getScoreLevel and getLevelForScore; only getLevelForScore returns
     * NEGATIVE, for scores below zero.
     */
    public static final int EXCELLENT = 1;
    public static final int COMMON = 2;
    public static final int BAD = 3;
    public static final int NEGATIVE = 4;
                
    /**
     * Selectors for getRating(int, ScoreInfo), choosing which sub-score of the first line is
     * rated.
     */
    public static final int FLUENCY = 1;
    public static final int PRONUNCIATION = 2;
    public static final int INTEGRITY = 3;

    /**
     * Icon for a 0–100 score by level; for example 72 is COMMON and yields score_common.
     */
    public static int getDrawableForScore(double score){
        int result;
        switch (getScoreLevel(score)){
        case EXCELLENT:
            result = R.drawable.score_excellent;
            break;
        case COMMON:
            result = R.drawable.score_common;
            break;
        case BAD:
            result = R.drawable.icon_bad;
            break;
        default:
            result = R.drawable.icon_voice_disabled;
            break;
        }
        return result;
    }

    /**
     * Record-item background by level; green is also the starting value.
     */
    public static int getDrawableForRecoredeScore(double score){
        int resultId = R.drawable.item_recorde_green;
        switch (getScoreLevel(score)){
        case EXCELLENT:
            resultId = R.drawable.item_recorde_green;
            break;
        case COMMON:
            resultId = R.drawable.item_recorde_purple;
            break;
        case BAD:
            resultId = R.drawable.item_recorde_red;
            break;
        }
        return resultId;
    }

    /**
     * Cycles through five colours by position, so positions 0 and 5 share a colour; a negative pos
     * gives a negative remainder in Java, matches no case and keeps color_fa.
     */
    public static int getColorRandom(int pos){
        int resColor = R.color.color_fa;
        switch (pos%5){
        case 0:
            resColor = R.color.color_type_1;
            break;
        case 1:
            resColor = R.color.color_type_2;
            break;
        case 2:
            resColor = R.color.color_type_3;
            break;
        case 3:
            resColor = R.color.color_type_4;
            break;
        case 4:
            resColor = R.color.color_type_5;
            break;
        }
        return resColor;
    }

    /**
     * Like getScoreLevel, but relative to fullValue and with a NEGATIVE band: with fullValue 10,
     * 8.5 and up is EXCELLENT, 6 up to 8.5 is COMMON, 0 up to 6 is BAD and below 0 is NEGATIVE.
     */
    public static int getLevelForScore(double score,double fullValue){
        if (score>=fullValue*0.85){
            return EXCELLENT;
        }else if(score>=fullValue*0.6){
            return COMMON;
        }else if (score>=0){
            return BAD;
        }else {
            return NEGATIVE;
        }
    }

    /**
     * Uses the same bands as getLevelForScore, mapped straight to colours, with color_c2 for
     * negative scores.
     */
    public static int getColorForScore(double score,double fullValue){
        if (score>=fullValue*0.85){
            return R.color.color_excellent;
        }else if(score>=fullValue*0.6){
            return R.color.color_common;
        }else if (score>=0){
            return R.color.color_text_bad;
        }else {
            return R.color.color_c2;
        }
    }

    /**
     * Colour for a 0–100 score; COMMON's colour is also the fallback.
     */
    public static int getColorForScore(double score){
        int resultId = R.color.color_common;
        switch (getScoreLevel(score)){
        case EXCELLENT:
            resultId = R.color.color_excellent;
            break;
        case COMMON:
            resultId = R.color.color_common;
            break;
        case BAD:
            resultId = R.color.color_text_bad;
            break;
        case NEGATIVE:
            resultId = R.color.color_common;
            break;
        }
        return resultId;
    }

    /**
     * Button background for a 0–100 score; for example 90 gives shape_bg_excellent.
     */
    public static int getDrawableBtnForScore(double score){
        int resultId = R.drawable.shape_bg_common;
        switch (getScoreLevel(score)){
        case EXCELLENT:
            resultId = R.drawable.shape_bg_excellent;
            break;
        case COMMON:
            resultId = R.drawable.shape_bg_common;
            break;
        case BAD:
            resultId = R.drawable.shape_bg_bad;
            break;
        case NEGATIVE:
            resultId = R.drawable.shape_bg_common;
            break;
        }
        return resultId;
    }

    public static int getDrawableForScoreRect(double score){
        int resultId = R.drawable.score_excellent_rect;
        switch (getScoreLevel(score)){
        case EXCELLENT:
            resultId = R.drawable.score_excellent_rect;
            break;
        case COMMON:
            resultId = R.drawable.score_common_rect;
            break;
        case BAD:
            resultId = R.drawable.score_bad_rect;
            break;
        }
        return resultId;
    }

    /**
     * Gives rounded score text for levels COMMON and up, and an empty string for BAD so that low
     * scores show no number; 84.6 gives "85", and 59.9 gives "".
     */
    public static String getScoreInt(double score){
        String resultStr = "";
        switch (getScoreLevel(score)){
            case EXCELLENT:
                resultStr = (int) Math.round(score)+"";
                break;
            case COMMON:
                resultStr = (int) Math.round(score)+"";
                break;
            case BAD:
                resultStr = "";
                break;
        }
        return resultStr;
    }

    /**
     * Splits a 0–100 score: 85 and up is EXCELLENT, 60 up to 85 is COMMON, and everything lower,
     * negatives included, is BAD.
     */
    public static int getScoreLevel(double score){
       int level = EXCELLENT;
       if (score>=85){
           level = EXCELLENT;
       }else if (score>=60){
           level = COMMON;
       }else {
           level = BAD;
       }
       return level;
   }

    /**
     * Applies the same 85/60 thresholds to an int score to pick an image.
     */
    public static int getScoreTypeImage(int level){
        int resultId = 0 ;
        if (level >= 85){
            resultId = R.drawable.score_excellent_image;
        }else if (level >= 60){
            resultId = R.drawable.score_common_image;
        }else {
            resultId = R.drawable.score_bad_image;
        }

        return resultId;
    }

    /**
     * Builds a bracketed string with each syllable coloured, but only when isWord judges the first
     * line's sample to be a single word; otherwise, or for null input, returns "". Only the first
     * word of the first line is read. Sub-scores are scaled by 10 before the level check, so a
     * syllable score of 9 becomes 90 and gets the green header.
     */
    public static String getSyllableResult (ScoreInfo result){
        String str = "";
        if (result!=null) {
            if (isWord(result.getLines().get(0).getSample())){
                str+= "[";
                List<ScoreInfo.LinesBean.WordsBean.SubwordsBean> subwordsBeanList = new ArrayList<>();
                subwordsBeanList.addAll(result.getLines().get(0).getWords().get(0).getSubwords());

                for (ScoreInfo.LinesBean.WordsBean.SubwordsBean Subword : subwordsBeanList){
                    // After scaling, anything from 60 up to 85 falls through to the blue common
                    // header.
                    if (getScoreLevel(Subword.getScore()*10)==BAD){
                        str+=html_bad_header+Subword.getSubtext()+html_end;
                    }else if (getScoreLevel(Subword.getScore()*10)==EXCELLENT){
                        str+=html_excellent_header+Subword.getSubtext()+html_end;
                    }else {
                        str+=html_common_header+Subword.getSubtext()+html_end;
                    }
                }
                str+= "]";
            }
        }
        return str;
    }


    /**
     * Returns the first line's sample text with each scored word replaced in place by a
     * colour-tagged copy; null input gives "".
     */
    public static String getSentencerResult (ScoreInfo result){
        String str = "";
        if (result!=null){
            List<ScoreInfo.LinesBean.WordsBean> subwordsBeanList = new ArrayList<>();
            subwordsBeanList.addAll(result.getLines().get(0).getWords());
            StringBuilder mResultStr = new StringBuilder(result.getLines().get(0).getSample());
            int increasLastIndex,increasNewIndex,increasLength;
            increasLastIndex = increasNewIndex = increasLength = 0;
            // Words are matched left to right, and each search starts after the markup inserted
            // last, so tags already inserted are never searched again and repeated words map to
            // successive occurrences. For sample "go go" with two "go" words, the first is
            // replaced at index 0 and the second is then found in the remaining " go".
            for (ScoreInfo.LinesBean.WordsBean word : subwordsBeanList){
                // Words of type 4 or 7 are skipped and stay as plain sample text.
                if (word.getType()==4||word.getType()==7){
                    continue;
                }
                // Symbols are never coloured red or green; they always get the common header.
                if (getScoreLevel(word.getScore()*10)==BAD&&!isSymbol(word.getText())){
                    str = html_bad_header+word.getText()+html_end;
                }else if(getScoreLevel(word.getScore()*10)==EXCELLENT&&!isSymbol(word.getText())){
                    str = html_excellent_header+word.getText()+html_end;
                    }else {
                    str = html_common_header+word.getText()+html_end;
                    }
                increasLength = word.getText().length();
                int newLength = str.length();
                // A word not found past the last index stays untouched and does not move the
                // search position.
                increasNewIndex = mResultStr.indexOf(word.getText(), increasLastIndex);
                if (increasNewIndex<0){ continue; }
                mResultStr.replace(increasNewIndex, increasNewIndex + increasLength, str);

                // Advances past the inserted markup (newLength, not the word's length) because the
                // replacement made the builder longer.
                increasLastIndex = increasNewIndex +newLength;
            }
            str = mResultStr.toString();
        }
        return str;
    }


    /**
     * Uses the same algorithm as getSentencerResult, applied to the mock-exam result type.
     */
    public static String getSentencerResultExamMock (ExamMockScoreInfo result){
        String str = "";
        if (result!=null){
            List<ExamMockScoreInfo.LinesBean.WordsBean> subwordsBeanList = new ArrayList<>();
            subwordsBeanList.addAll(result.getLines().get(0).getWords());
            StringBuilder mResultStr = new StringBuilder(result.getLines().get(0).getSample());
            int increasLastIndex,increasNewIndex,increasLength;
            increasLastIndex = increasNewIndex = increasLength = 0;
            for (ExamMockScoreInfo.LinesBean.WordsBean word : subwordsBeanList){
                if (word.getType()==4||word.getType()==7){
                    continue;
                }
                if (getScoreLevel(word.getScore()*10)==BAD&&!isSymbol(word.getText())){
                    str = html_bad_header+word.getText()+html_end;
                }else if(getScoreLevel(word.getScore()*10)==EXCELLENT&&!isSymbol(word.getText())){
                    str = html_excellent_header+word.getText()+html_end;
                    }else {
                    str = html_common_header+word.getText()+html_end;
                    }
                increasLength = word.getText().length();
                int newLength = str.length();
                increasNewIndex = mResultStr.indexOf(word.getText(), increasLastIndex);
                if (increasNewIndex<0){ continue; }
                mResultStr.replace(increasNewIndex, increasNewIndex + increasLength, str);

                increasLastIndex = increasNewIndex +newLength;
            }
            str = mResultStr.toString();
        }
        return str;
    }

    /**
     * Counts spaces plus sentence-ending marks, counting a run of '.', '!' or '?' once; "Hello
     * world!!" gives one space plus one mark, so 2. "cat" gives 0, and null gives -1.
     */
    private static int getSampleCount (String Sample){
        if (Sample==null) {
            return -1;
        }
        int WN = 0;
        for (int i=0;i<Sample.length();i++) {
            char c = Sample.charAt(i);
            if (c==' ') {
                WN++;
            }
            if (c=='.'||c=='!'||c=='?') {
                if (i>0&&Sample.charAt(i-1)!='.'&&Sample.charAt(i-1)!='?'&&Sample.charAt(i-1)!='!'){
                    WN++;
                }
            }
        }
        return WN;
    }

    /**
     * True only for a non-null sample with no spaces and no counted end marks; "cat." counts one
     * mark and so is not a word.
     */
    public static boolean isWord(String Sample){
        return getSampleCount(Sample)==0;
    }

    /**
     * Matches exactly one space or one punctuation character; the question mark checked is the
     * full-width one, not the ASCII one. text must not be null.
     */
    public static boolean isSymbol (String text){
        return text.equals(" ")||text.equals("!")||text.equals("？")||text.equals(".")||text.equals(",")||text.equals("\"")||text.equals("\'");
    }

    /**
     * Star count 1–3 from the chosen sub-score of the first line. A null info or null lines gives
     * 1, and an unknown pos leaves the score at 0, which is BAD and also gives 1.
     */
    public static float getRating(int pos,ScoreInfo info){
        float result = 1;
        if (info==null||info.getLines()==null){
            return result;
        }
        double score=0;
        switch (pos){
        case INTEGRITY:
            score = info.getLines().get(0).getIntegrity();
            break;
        case FLUENCY:
            score = info.getLines().get(0).getFluency();
            break;
        case PRONUNCIATION:
            score = info.getLines().get(0).getPronunciation();
            break;
        }
        switch (getScoreLevel(score)){
        case EXCELLENT:
            result = 3f;
            break;
        case COMMON:
            result = 2f;
            break;
        case BAD:
            result = 1f;
            break;
        }
        return result;
    }

    /**
     * Star count 3, 2 or 1 for a 0–100 score, using the getScoreLevel bands.
     */
    public static float getRating(float score){
        float result = 0f;
        switch (getScoreLevel(score)){
        case EXCELLENT:
            result = 3f;
            break;
        case COMMON:
            result = 2f;
            break;
        case BAD:
            result = 1f;
            break;
        }
        return result;
    }

    /**
     * Rounds half up for non-negative scores and cuts negatives toward zero: 84.5 gives 85, 84.4
     * gives 84, and -2.7 gives -2.
     */
    public static int getScore(double score){
        int result = 0;
        if (score<0){
            result = (int) score;
        }else {
            result = (int) (score+0.5);
        }
        return result;
    }

    /**
     * Each call loads a new Typeface from the named font file in assets.
     */
    public static Typeface getFontTypeFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/papyrus.ttf");
    }

    public static Typeface getFontTypeFaceOne(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/appleberry.ttf");
    }

    public static Typeface getFontTypeElwawa(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/elwawa.ttf");
    }

    /**
     * Gives the percentage of entries whose typed content matches the expected word after
     * formatContent, rounded half up; 2 of 3 correct gives 66.67 + 0.5, cast to 67. Entries with a
     * null word count as wrong. An empty list divides 0.0 by 0, giving NaN, which the int cast
     * turns into 0.
     */
    public static int getDictationScore(List<DictationBean> dictationBean){
        double fraction = 0; 
        int listSize = dictationBean.size();
        for(DictationBean dicbean:dictationBean){
            if(dicbean.getInfo().getWord()!=null&&formatContent(dicbean.getInfo().getWord()).equals(formatContent(dicbean.getContent()))){
                fraction++;
            }
        }
        return (int) (fraction/listSize*100+0.5);
    }

    /**
     * Keeps only ASCII letters, apostrophes and hyphens, so "Don't stop!" becomes "Don'tstop";
     * null becomes "".
     */
    @NonNull
    @Contract(pure = true)
    private static String formatContent(String content){
       return content==null?"":content.replaceAll("[^a-zA-Z'-]","");
    }

    /**
     * False when either side is empty per Check.isEmpty; otherwise compares both after
     * formatContent, so spaces, digits and punctuation are ignored but letter case still matters.
     */
    public static boolean isSameContent( String content,String src){
        if(!(Check.isEmpty(content))&&!(Check.isEmpty(src))){
            return formatContent(content).equals(formatContent(src));
        }else {
            return false;
        }
    }

    /**
     * Gives the percentage of questions whose chosen image path equals the answer from
     * getAnswerId, ignoring case, rounded as in getDictationScore; unanswered questions count as
     * wrong.
     */
    public static int getPicSelectScore(List<PicSelectBean> picSelectBeen){
        double fraction = 0;
        int listSize = picSelectBeen.size();
        for (PicSelectBean picSelectBean: picSelectBeen){
            if(!(Check.isEmpty(picSelectBean.getImagePath()))&&picSelectBean.getImagePath().equalsIgnoreCase(ScoreParseUtils.getAnswerId(picSelectBean))){
                fraction++;
            }
        }
        return (int) (fraction/listSize*100+0.5);
    }

    /**
     * Returns "undo" for a null bean or for no chosen image, otherwise "right" or "error"; these
     * are the strings getAnswerColor and getAnswerDraw test for.
     */
    public static String getAnswerState(PicSelectBean picSelectBean){
        if(picSelectBean==null){
            return "undo";
        }
        if(Check.isEmpty(picSelectBean.getImagePath())){
            return "undo";
        }else {
            return getAnswerId(picSelectBean).equalsIgnoreCase(picSelectBean.getImagePath())?"right":"error";
        }
    }


    /**
     * Returns the image path of the first picture whose isMatch is "Y" in either case, or "" when
     * none is flagged or the bean is null.
     */
    public static String getAnswerId(PicSelectBean picSelectBean){
        if (picSelectBean != null) {
            for (int i = 0 ; i<picSelectBean.getInfo().getPicList().size();i++){
                if (picSelectBean.getInfo().getPicList().get(i).getIsMatch().equalsIgnoreCase("Y")){
                    return picSelectBean.getInfo().getPicList().get(i).getImagePath();
                }
            }
            return "";
        }
        return "";
    }

    /**
     * Returns the index of that same first flagged picture, or -1.
     */
    public static int getAnswersId(PicSelectBean picSelectBean){
        if (picSelectBean != null) {
            for (int i = 0 ; i<picSelectBean.getInfo().getPicList().size();i++){
                if (picSelectBean.getInfo().getPicList().get(i).getIsMatch().equalsIgnoreCase("Y")){
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Gives a letter for the flagged picture's position; only indices 0–2 have letters, and a null
     * bean, no match or a match at index 3 or beyond falls back to "A".
     */
    public static String getAnswerForAbc(PicSelectBean picSelectBean){
        if (picSelectBean == null) {
            return "A";
        }
        for (int i = 0 ; i<picSelectBean.getInfo().getPicList().size(); i++){
            if (picSelectBean.getInfo().getPicList().get(i).getIsMatch().equalsIgnoreCase("Y")){
                switch (i){
                case 0 : return "A";
                case 1 : return "B";
                case 2 : return "C";
                }
            }
        }
        return "A";
    }

    /**
     * Returns the index of the picture whose path equals the user's chosen path, ignoring case, or
     * -1.
     */
    public static int getAnswerForPoi(PicSelectBean picSelectBean){
        if (picSelectBean != null) {
            for (int i = 0 ; i<picSelectBean.getInfo().getPicList().size();i++){
                if (picSelectBean.getInfo().getPicList().get(i).getImagePath().equalsIgnoreCase(picSelectBean.getImagePath())){
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Gives the letter of the picture matching picId, with the same "A" fallback as
     * getAnswerForAbc.
     */
    public static String getAnswerForUser(PicSelectBean picSelectBean,String picId){
        if (picSelectBean == null) {
            return "A";
        }
        for (int i = 0 ; i<picSelectBean.getInfo().getPicList().size(); i++){
            if (picSelectBean.getInfo().getPicList().get(i).getImagePath().equalsIgnoreCase(picId)){
                switch (i){
                case 0 : return "A";
                case 1 : return "B";
                case 2 : return "C";
                }
            }
        }
        return "A";
    }

    /**
     * Works like the two-argument version, but uses the bean's own chosen image path.
     */
    public static String getAnswerForUser(PicSelectBean picSelectBean){
        if (picSelectBean == null) {
            return "A";
        }
        for (int i = 0 ; i<picSelectBean.getInfo().getPicList().size(); i++){
            if (picSelectBean.getInfo().getPicList().get(i).getImagePath().equalsIgnoreCase(picSelectBean.getImagePath())){
                switch (i){
                case 0 : return "A";
                case 1 : return "B";
                case 2 : return "C";
                }
            }
        }
        return "A";
    }

    /**
     * Any state other than "undo" or "right" gets the error colour.
     */
    public static int getAnswerColor(@NonNull String state){
        return state.equals("undo")?R.color.color_b2:(state.equals("right")?R.color.color_excellent:R.color.color_pic_error);
    }

    public static int getAnswerDraw(@NonNull String state){
        return state.equals("undo")?R.drawable.shape_circle_undo:(state.equals("right")?R.drawable.shape_circle_right:R.drawable.shape_circle_error);
    }

    /**
     * Estimates recording seconds at 0.8 per token, rounded half up. Splitting on non-word
     * characters also counts the empty pieces between adjacent separators: "Hi, Tom" splits into
     * "Hi", "" and "Tom", and 3 × 0.8 = 2.4 gives 2. split drops trailing empty pieces.
     */
    public static int getSentenceRecordTime(String content){
        double time = 0.8;
        String[] wordCount = content.split("[^a-zA-Z'-]");
        return (int) (wordCount.length*time+0.5);
    }

    /**
     * Averages the scores of roles that have a title id and a score, rounded half up; 80 and 91
     * give 85.5 + 0.5, cast to 86. With no such roles, 0.0/0 is NaN and the result is 0.
     */
    public static int getRoleScore(List<RoleBean> roleBean){
        int listSize = 0;
        double fraction = 0;
        for(RoleBean rolebean:roleBean){
            if (!(Check.isEmpty(rolebean.getTitleId())) && !Check.isNull(rolebean.getScoreInfo())){
                listSize++;
                fraction +=rolebean.getScoreInfo().getScore();
            }
        }
        return (int) (fraction/listSize+0.5);
    }

    /**
     * Uses the same averaging as getRoleScore, over sentences that have an id and a score.
     */
    public static int getFollowReadScore(List<FollowReadBean> followReadBeanList){
        int listSize = 0;
        double fraction = 0;
        for(FollowReadBean followReadBean:followReadBeanList){
            if(!(Check.isEmpty(followReadBean.getSentenceId()))&& !Check.isNull(followReadBean.getScoreInfo())){
                listSize++;
                fraction +=followReadBean.getScoreInfo().getScore();
            }
        }
        return (int) (fraction/listSize+0.5);
    }
}
