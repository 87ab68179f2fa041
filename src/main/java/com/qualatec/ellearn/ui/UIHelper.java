/*
 * Static navigation helpers and shared intent-extra keys. Most helpers build an explicit intent
 * for one screen and start it from the given context without adding extras or flags. The
 * two-argument login and main helpers instead retarget an intent the caller supplies, so its
 * extras are kept. The two login prompts show a dialog through DialogHelper. Its positive button
 * opens login and finishes the calling activity, and its negative button does nothing. Because
 * these helpers add no FLAG_ACTIVITY_NEW_TASK, the context they get should be an Activity.
 */
package com.qualatec.ellearn.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualatec.appframework.tools.DialogHelper;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.ui.SelectTextBook.SelectTextBookPopActivity;
import com.qualatec.ellearn.ui.login.LoginActivity;
import com.qualatec.ellearn.ui.main.MainActivity;
import com.qualatec.ellearn.ui.me.AboutActivity;
import com.qualatec.ellearn.ui.me.BindPhoneActivity;
import com.qualatec.ellearn.ui.me.HelpCenterActivity;
import com.qualatec.ellearn.ui.me.ModifyPswActivity;
import com.qualatec.ellearn.ui.me.MyClassActivity;
import com.qualatec.ellearn.ui.me.OpinionFeedBackActivity;
import com.qualatec.ellearn.ui.me.SettingActivity;

public class UIHelper {

    /**
     * These key strings must match on both the sending and the reading side; changing a value
     * breaks any screen that reads the old key.
     */
    public static final String GROUP_NAME = "groupName";
    public static final String CONVERSATION_ID = "index";
    public static final String USER_ID = "UserId";
    public static final String USER_TAG = "UserTag";
    public static final String USER_AVATOR = "UserAvator";
    public static final String USER_CLASSES = "classes";
    public static final String USER_NIKENAME = "UserNikeName";
    public static final String TO_ACTIVITY_CLAZZ = "toActivityClazz";
    public static final String HAS_BACK_BTN ="hasBackBtn";
    public static final String HAS_RIGHT_BTN ="hasRightBtn";
    public static final String FEED_ID = "feedId";
    public static final String REASONS = "reasons";
    public static final String HOMEWORK_ID = "homeworkId";
    public static final String MARKER_ID = "markerId";



    public static void startMainActivity(Context context, String tabName){
    }

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * setClass keeps the caller's extras and flags but replaces any component already set on the
     * intent.
     */
    public static void startMainActivity(Context context, Intent intent) {
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * An empty intent is passed, so login opens with no extras.
     */
    public static void startLoginActivity(Context context){
        Intent intent = new Intent();
        startLoginActivity(context, intent);
    }

    public static void startLoginActivity(Context context, Intent intent){
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void startSelectTextBookActivity(Context context){
        Intent intent = new Intent(context, SelectTextBookPopActivity.class);
        context.startActivity(intent);
    }

    /**
     * The token-used flag is cleared before the dialog appears, so it stays cleared whichever
     * button the user picks.
     */
    public static void startLoginActivityForToken(final Activity context,String content) {
        PreferencesModel.getInstance().setTokenUsed(false,context);
        DialogHelper.showPromptDialog(context, null, content, new DialogHelper.IDialogButtonCallback() {
            @Override
            public void onPositiveBtnClick() {
                Intent intent = new Intent();
                startLoginActivity(context, intent);
                // Finishing the caller removes the screen that hit the token problem, so Back from
                // login does not return to it; this is why the parameter is an Activity rather
                // than a Context.
                context.finish();
            }

            @Override
            public void onNegativeBtnClick() {

            }
        },false);
    }

    /**
     * Same dialog flow as the token prompt, but with a fixed single-point message and no change to
     * stored preferences.
     */
    public static void startLoginActivityForSinglePoint(final Activity context) {
        DialogHelper.showPromptDialog(context, null, context.getString(R.string.single_point_invalid_alert), new DialogHelper.IDialogButtonCallback() {
            @Override
            public void onPositiveBtnClick() {
                Intent intent = new Intent();
                startLoginActivity(context, intent);
                context.finish();
            }

            @Override
            public void onNegativeBtnClick() {

            }
        },false);
    }

    /**
     * Like the helpers below, it opens one screen with no extras; a context that is not an
     * Activity would need FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    public static void startSettingActivity(Context context){
        Intent intent = new Intent(context,SettingActivity.class);
        context.startActivity(intent);
    }
    public static void startModifyPswActivity(Context context){
        Intent intent = new Intent(context,ModifyPswActivity.class);
        context.startActivity(intent);
    }
    public static void startBindPhoneActivity(Context context) {
        Intent intent = new Intent(context,BindPhoneActivity.class);
        context.startActivity(intent);
    }
    public static void startAboutUsActivity(Context context) {
        Intent intent = new Intent(context,AboutActivity.class);
        context.startActivity(intent);
    }
    public static void startHelpCenterActivity(Context context) {
        Intent intent = new Intent(context,HelpCenterActivity.class);
        context.startActivity(intent);
    }
    public static void startOpinionFeedbackActivity(Context context) {
        Intent intent = new Intent(context,OpinionFeedBackActivity.class);
        context.startActivity(intent);
    }
    public static void startMyClassActivity(Context context) {
        Intent intent = new Intent(context,MyClassActivity.class);
        context.startActivity(intent);
    }
}
