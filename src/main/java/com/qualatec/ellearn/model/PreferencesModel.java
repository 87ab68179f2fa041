/*
 * Stores and restores the learner's session and selections (login info, user profile, account
 * name, textbook, question type, coursework package, chosen ids and per-type test data) through
 * PreferencesHelper, each under a string key from the constants below. Objects are saved as their
 * toJsonString() output and rebuilt with JsonToObject on every read. Each read also refreshes a
 * cached field, and getToken, getTypePoi and getTextBookPoi read that field only after calling the
 * matching getter, so that call must come first. A shared instance is created lazily with
 * double-checked locking, though the public constructor also allows separate instances.
 */
package com.qualatec.ellearn.model;

import android.content.Context;

import com.qualatec.appframework.tools.Check;
import com.qualatec.ellearn.MainApplication;
import com.qualatec.ellearn.event.EventSelectTextBook;
import com.qualatec.ellearn.net.entity.LoginInfo;
import com.qualatec.ellearn.net.entity.MainTaskInfo;
import com.qualatec.ellearn.net.entity.PracUnitList;
import com.qualatec.ellearn.net.entity.TextBookInfo;
import com.qualatec.ellearn.net.entity.UserInfo;
import com.qualatec.appframework.util.PreferencesHelper;

import java.util.List;

/**
 * Description:用户模型单
 */

public class PreferencesModel {
    /**
     * volatile is required by the double-checked locking in getInstance so another thread never
     * sees a partly constructed instance.
     */
    private static volatile PreferencesModel instance;
    public static final String USER_INFOS = "userInfo";
    public static final String CURRENT_LOGIN_INFO = "currentLoginInfo";//用户信息
    /**
     * Key used by setPracUnitId/getPracUnitId, separate from the UNITID key that getUnitIdPoi
     * reads.
     */
    public static final String UNIT_ID = "selectPracType";
    public static final String CURRENT_TEXTBOOK_INFO = "current_textbook_info"; //教材信息
    public static final String CURRENT_TYPE_INFO = "current_type_info";//题型信息
    public static final String CURRENT_HOMEWORK_INFO = "current_homework_info";//课件包
    public static final String USER_ACCOUNT = "userAccount";
    public static final String WT_INTELLIGENT = "wt_intelligent";//智能考试
    public static final String WT_LISTEN_PIC= "wt_ls_pic";//听图选词
    public static final String WT_LISTEN_WORD_SELECT = "wt_ls_select";
    public static final String WT_ROLE = "wt_role";//角色朗读
    public static final String WT_SENTENCE = "wt_sentence";//情景对话
    public static final String WT_WORD = "wt_word";//单词训练
    public static final String  WT_FOLLOW_READ = "wt_follow_read";//跟读朗读
    public static final String VOLUMEID = "volumeid";//教材id
    public static final String UNITID = "unitid";//模块ID
    public static final String TOKEN_USED = "token_used";

    /**
     * Cache refreshed by setCurrentLoginInfo and by each getCurrentLoginInfo call; getToken reads
     * it right after that refresh.
     */
    LoginInfo mCurrentLoginInfo;
    UserInfo mUserInfo;
    TextBookInfo textBookInfo;

    MainTaskInfo mHomework;
    EventSelectTextBook mTextBook;

    /**
     * Written by getCurrentTypeInf and then compared by getTypePoi.
     */
    String mType;
    Context context;



    public static PreferencesModel getInstance() {
        if(instance == null){
            synchronized (PreferencesModel.class){
                if(instance == null){
                    // Bound to the context from MainApplication.getApplication(), which all
                    // instance-context methods use.
                    instance = new PreferencesModel(MainApplication.getApplication());
                }
            }
        }
        return instance;
    }

    /**
     * With a null context the save methods that check context do nothing.
     */
    public PreferencesModel (Context mContext){
        this.context =mContext;
    }

    /**
     * A null argument is ignored, so the previously stored login stays in place.
     */
    public void setCurrentLoginInfo(LoginInfo mCurrentLoginInfo) {
        if (mCurrentLoginInfo != null) {
            this.mCurrentLoginInfo = mCurrentLoginInfo;
            saveCurrentLoginInfo();
        }
    }
    public boolean isTokenUsed(Context mContext){
        // Reads through the passed context, not the stored one; false when the key was never
        // written.
        boolean result = (Boolean) PreferencesHelper.getParam(mContext, TOKEN_USED, false);
        return result;
    }
    public void setTokenUsed(boolean mTokenUsed,Context mContext){
        if(mContext!=null){
            PreferencesHelper.setParam(mContext, TOKEN_USED, mTokenUsed);
        }
    }
    private void saveCurrentLoginInfo() {
        if (mCurrentLoginInfo != null) {
            saveLoginInfo(mCurrentLoginInfo);
        }
    }

    private void saveLoginInfo(LoginInfo mCurrentLoginInfo) {
        if (context != null && mCurrentLoginInfo != null) {
            // Stored as a JSON string; getCurrentLoginInfo parses it back.
            PreferencesHelper.setParam(context, CURRENT_LOGIN_INFO, mCurrentLoginInfo.toJsonString());
        }
    }

    /**
     * 清除用户信息
     */
    public void clearLoginInfo() {
        // Removes only the stored string; isLogin and getToken re-read storage, so they report
        // logged out afterwards.
        PreferencesHelper.remove(context, CURRENT_LOGIN_INFO);
    }

    public void clearUserInfo(){
        PreferencesHelper.remove(context, USER_INFOS);
    }

    public LoginInfo getCurrentLoginInfo() {
        // An empty string, the default for a missing key, means no login and gives null without
        // touching the cached field.
        String mLoginInfoStr = (String) PreferencesHelper.getParam(context, CURRENT_LOGIN_INFO, "");
        if (Check.isNotEmpty(mLoginInfoStr)) {
            mCurrentLoginInfo = LoginInfo.JsonToObject(mLoginInfoStr);
            return mCurrentLoginInfo;
        }
        return null;
    }


    public void saveUserInfo(UserInfo info) {
        if (context != null && info != null) {
            PreferencesHelper.setParam(context, USER_INFOS, info.toJsonString());
        }
    }

    public UserInfo getUserInfo() {
        String mUserInfo = (String) PreferencesHelper.getParam(context, USER_INFOS, "");
        if (Check.isNotEmpty(mUserInfo)) {
            this.mUserInfo = UserInfo.JsonToObject(mUserInfo);
            return this.mUserInfo;
        }
        return null;
    }

    public String getToken() {
        // This call refreshes mCurrentLoginInfo, which the else branch then reads; "" is returned
        // when nothing is stored.
        if(getCurrentLoginInfo() == null){
            return "";
        }else {
            return mCurrentLoginInfo.getToken();
        }
    }

    /**
     * 判断用户是否登录
     * @return
     */
    public boolean isLogin() {
        // Logged in means only that a non-empty login JSON is stored; the token itself is not
        // checked.
        if (getCurrentLoginInfo() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 存储选择id
     * @param type
     * @param unitId
     */
    public void saveCurrentId(String type,String unitId){
        if(context != null){
            // type is used directly as the preference key, so callers choose keys such as VOLUMEID
            // or UNITID.
            PreferencesHelper.setParam(context, type,unitId);
        }
    }

    /**
     * 取出选择的ID
     * @param type
     * @return
     */
    public String getCurrentId(String type,int defau){
        String id = "";
        // Concatenating "" turns whatever comes back into text; if the helper returns the default
        // for a missing key, defau 0 yields "0".
        id = PreferencesHelper.getParam(context, type,defau)+"";
        return id;
    }

    /**
     * 存储选择的练习的类型
     * @param selectType
     * @param mContext
     */
    public void setPracUnitId(String selectType,Context mContext){
        if(mContext!=null){
            PreferencesHelper.setParam(mContext, UNIT_ID, selectType);
        }
    }

    /**
     * 取出选择的练习的类型
     * @param mContext
     * @return
     */
    public String getPracUnitId(Context mContext){
        // Returns "" when setPracUnitId has never stored a value.
        return (String) PreferencesHelper.getParam(mContext, UNIT_ID,"");
    }



    /**
     * 取出选择的ID
     * @param type
     * @return
     */
    public String getCurrentId(String type,String defau){
        return (String) PreferencesHelper.getParam(context, type,defau);
    }



    /**
     * 返回上一次选中
     * @param data
     * @return
     */
    public int getUnitIdPoi(List<PracUnitList.UnitListBean>data){
        // Returns the index of the first unit whose id equals the id saved under UNITID, for
        // example saved "u2" with ids ["u1","u2"] gives 1; no match, null or an empty list give 0,
        // the same as a match at the first item.
        int poi = 0;
        String unitid = getCurrentId(UNITID,"");
        if(data!=null&&data.size()>0){
            for (int i = 0; i < data.size(); i++) {
                if(unitid.equals(data.get(i).getUnitId())){
                    return i;
                }
            }
        }

        return poi;
    }

    /**
     * 存储登录账号
     * @param mAccount
     */
    public void setUserAccount(String mAccount){
        if(context != null && mAccount != null){
            PreferencesHelper.setParam(context, USER_ACCOUNT, mAccount);
        }
    }

    /**
     * 取登录的账号
     * @return
     */
    public String getUserAccount(){
        // "" when no account has been saved.
        return (String) PreferencesHelper.getParam(context, USER_ACCOUNT,"");
    }


    /**
     * 存储台题型
     * @param data
     */
    public void setTypeInfo(String data){
        // Stored as a raw string, with no JSON conversion; getCurrentTypeInf reads it back.
        if(context != null && data != null){
            PreferencesHelper.setParam(context, CURRENT_TYPE_INFO, data);
        }
    }

    /**
     * 口头测试数据存储
     * @param type
     * @param data
     */
    public void setWTData(String type,String data){
        if(context!=null&&type!=null&&data!=null){
            PreferencesHelper.setParam(context,type,data);
        }
    }

    /**
     * 口头测试数据读取
     * @param type
     * @return
     */
    public String getWTData(String type){
        // An empty stored value is treated as absent and reported as null.
        String mWTData = (String) PreferencesHelper.getParam(context, type, "");
        if (Check.isNotEmpty(mWTData)) {
           return mWTData;
        }else{
            return null;
        }
    }

    /**
     * 清除信息
     * @param type
     */
    public void clearData(String type){
        // Removes whichever key is passed, including the WT_ keys or the id keys.
        PreferencesHelper.remove(context, type);
    }



    /**
     * 存储教材
     * @param data
     */
    public void setTextBookInfo(TextBookInfo data){
        // Both overloads write the same key, so the later call wins; getCurrentTextBookInfo always
        // parses the value with EventSelectTextBook.JsonToObject.
        if(context != null && data != null){
            PreferencesHelper.setParam(context, CURRENT_TEXTBOOK_INFO, data.toJsonString());
        }
    }

    /**
     * 存储教材
     * @param data
     */
    public void setTextBookInfo(EventSelectTextBook data){
        if(context != null && data != null){
            PreferencesHelper.setParam(context, CURRENT_TEXTBOOK_INFO, data.toJsonString());
        }
    }

    /**
     * 获取课本类型
     * @return
     */
    public String getCurrentTypeInf(){
        // The "" default means a missing type comes back as "", not null; the value is cached in
        // mType for getTypePoi.
        mType = (String) PreferencesHelper.getParam(context, CURRENT_TYPE_INFO, "");
        if(mType!=null){
            return mType;
        }
        return null;
    }

    /**
     * 获取教材信息
     * @return
     */
    public EventSelectTextBook getCurrentTextBookInfo() {
        // Caches the parsed book in mTextBook, which getTextBookPoi compares against.
        String mTextbookInfo = (String) PreferencesHelper.getParam(context, CURRENT_TEXTBOOK_INFO, "");
        if (Check.isNotEmpty(mTextbookInfo)) {
            mTextBook = EventSelectTextBook.JsonToObject(mTextbookInfo);
            return this.mTextBook;
        }
        return null;
    }

    /**
     * 用于保存选择类型的位置
     * @return
     */
    public int getTypePoi(List<String>data){
        int poi = 0;
        // getCurrentTypeInf refreshes mType before the loop reads it; stored "B" with ["A","B"]
        // returns 1, and no match returns 0.
        if(getCurrentTypeInf()!=null&&data!=null){
            for (int i = 0; i < data.size(); i++) {
                if(mType!=null&&data.get(i).toString().equals(mType)){
                    return i;
                }
            }
            return poi;
        }
        return 0;

    }

    /**
     * 返回上一次的选择项
     * @param data
     * @return
     */
    public int  getTextBookPoi(List<String> data){
        // Matches list entries against the stored textbook name, for example "Book 2" in ["Book
        // 1","Book 2"] gives 1; unlike the other position lookups, no match or no stored book
        // gives -1.
        if(getCurrentTextBookInfo()!=null&&data!=null){
            for (int i = 0; i < data.size(); i++) {
                if(mTextBook!=null&&data.get(i).toString().equals(mTextBook.getTextbookName())){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 设置课件包
     */
    public void setHomeworkInfo(MainTaskInfo data){
        if(context != null && data != null){
            // Saved as JSON; getCurrentHomeworkInfo parses it back and caches it in mHomework.
            PreferencesHelper.setParam(context, CURRENT_HOMEWORK_INFO, data.toJsonString());
        }
    }

    /**
     * 获取课件包信息
     * @return
     */
    public MainTaskInfo getCurrentHomeworkInfo() {
        String info = (String) PreferencesHelper.getParam(context, CURRENT_HOMEWORK_INFO, "");
        if (Check.isNotEmpty(info)) {
            mHomework = MainTaskInfo.JsonToObject(info);
            return this.mHomework;
        }
        return null;
    }

    /**
     * 清除课件包信息
     */
    public void clearCurrentHomeworkInfo(){
        // Only the package entry is removed; login and textbook data stay.
        PreferencesHelper.remove(context, CURRENT_HOMEWORK_INFO);
    }

}
