/*
 * Drives the Me tab screens of a logged-in student under Robolectric, checking what each screen
 * shows and what the stub server holds afterwards for student 10001. Most tests reach their screen
 * through meTab or settings. These log in, build MainActivity, switch to page index 3 and wait
 * until the class text is filled, so later steps see loaded data. Started screens are followed
 * with the inherited next helper, and results for-result screens return are handed back by hand
 * with receiveResult. Popups and dialogs are reached through the application's latest popup window
 * or the latest dialog.
 */
package com.qualatec.ellearn.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualatec.appframework.util.FileUtils;
import com.qualatec.ellearn.AppTestCase;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.ui.login.LoginActivity;
import com.qualatec.ellearn.ui.main.MainActivity;
import com.qualatec.ellearn.ui.me.AboutActivity;
import com.qualatec.ellearn.ui.me.BindPhoneActivity;
import com.qualatec.ellearn.ui.me.HelpCenterActivity;
import com.qualatec.ellearn.ui.me.ModifyAccountActivity;
import com.qualatec.ellearn.ui.me.ModifyPswActivity;
import com.qualatec.ellearn.ui.me.MyClassActivity;
import com.qualatec.ellearn.ui.me.OpinionFeedBackActivity;
import com.qualatec.ellearn.ui.me.PersonalDataActivity;
import com.qualatec.ellearn.ui.me.SettingActivity;
import com.qualatec.ellearn.ui.me.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.Media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, personal data, class, settings, password, phone, about/help/feedback, cache. */
public class MeJobsTest extends AppTestCase {

    /**
     * Reads the stub server's live record of student 10001, so assertions check what the app sent
     * rather than what a screen shows.
     */
    private JsonObject me() {
        return server.state.student("10001");
    }

    /**
     * Index 3 selects the Me page.
     */
    private MainActivity meTab() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentPageIndex(3);
        // The null check covers the time before the page's views exist. Waiting for a non-empty
        // class text means the profile has loaded before any test reads or clicks.
        waitFor("class", () -> main.findViewById(R.id.text_myclass) != null && text(main, R.id.text_myclass).length() > 0);
        return main;
    }

    /**
     * Opens settings the way a user does, from the Me page row, so SettingActivity starts with
     * whatever the main page hands it.
     */
    private SettingActivity settings() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.layout_setting);
        return next(main, SettingActivity.class);
    }

    /**
     * Only sees the popup window the application showed last, so call it right after the click
     * that opens the wanted popup.
     */
    private static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * When several views in the dialog carry the label, the last one in the decor view's search
     * order is clicked. When none do, get(-1) throws IndexOutOfBoundsException.
     */
    private static void clickText(Dialog d, String label) {
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        click(found.get(found.size() - 1));
    }

    @Test
    public void mePageShowsNameClassAndSchool() throws Exception {
        MainActivity main = meTab();
        assertEquals("张小明", text(main, R.id.tv_user_name));
        assertEquals("初一(1)班", text(main, R.id.text_myclass));
        assertEquals("启明实验中学", text(main, R.id.text_school));
    }

    /**
     * Album path: title_two starts an ACTION_PICK, a PNG written to the cache dir is returned as
     * its data, and the crop screen is built from the intent main started. Its result goes back to
     * main, which uploads it. The mobile check shows that saving the avatar leaves the other
     * cached user fields in place.
     */
    @Test
    public void avatarFromAlbumIsCroppedUploadedAndSaved() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.layout_take_photo);
        click(popup(R.id.title_two));
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.write(photo.toPath(), Media.png(0x3366cc));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        IntentForResult cropping = shadowOf(main).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping.intent).setup().get();
        click(crop, R.id.id_btn_sure);
        // The crop screen's own result code and intent are passed on, so main handles exactly what
        // the crop produced.
        shadowOf(main).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor("new avatar", () -> me().get("headImg").getAsString().startsWith("/media/uploads/"));
        // endsWith rather than equals lets the cached head image carry something in front of the
        // server's path.
        waitFor("cached", () -> PreferencesModel.getInstance().getUserInfo().getHeadImg().endsWith(me().get("headImg").getAsString()));
        assertTrue(server.media.bytes(me().get("headImg").getAsString()).length > 0);
        assertEquals("13800000001", PreferencesModel.getInstance().getUserInfo().getStuMobile());
    }

    /**
     * In the sex popup, title_one gives 女 on screen and "F" on the server. The account screen must
     * finish with REFRESH_CODE, and the account kept in preferences must follow the change while
     * the cached mobile stays.
     */
    @Test
    public void personalDataChangesSexAndAccount() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.personal_data);
        PersonalDataActivity data = next(main, PersonalDataActivity.class);
        assertEquals("男", text(data, R.id.sex));
        click(data, R.id.layout_sex);
        click(popup(R.id.title_one));
        waitFor("sex", () -> "女".equals(text(data, R.id.sex)));
        assertEquals("F", me().get("sex").getAsString());
        click(data, R.id.modify_account);
        ModifyAccountActivity account = next(data, ModifyAccountActivity.class);
        type(account, R.id.edit_account, "xiaoming12");
        click(account, R.id.modify_save);
        waitFor("saved", account::isFinishing);
        assertEquals("xiaoming12", me().get("stuAccount").getAsString());
        assertEquals(PersonalDataActivity.REFRESH_CODE, shadowOf(account).getResultCode());
        assertEquals("13800000001", PreferencesModel.getInstance().getUserInfo().getStuMobile());
        assertEquals("xiaoming12", PreferencesModel.getInstance().getUserAccount());
    }

    /**
     * Built directly with the account extra instead of through the Me page. "xiaoming" has letters
     * only, so the refusal shows as a toast and the server account stays ACCOUNT.
     */
    @Test
    public void accountWithoutDigitsIsRefusedOnScreen() throws Exception {
        loggedIn();
        ModifyAccountActivity account = Robolectric.buildActivity(ModifyAccountActivity.class,
                new Intent().putExtra("account", ACCOUNT)).setup().get();
        type(account, R.id.edit_account, "xiaoming");
        click(account, R.id.modify_save);
        assertEquals("必须字母加数字组成", lastToast());
        assertEquals(ACCOUNT, me().get("stuAccount").getAsString());
    }

    /**
     * MyClassActivity is built from the intent main started for a result. Handing back
     * RESULT_CANCELED later must still make the Me page reload the class name.
     */
    @Test
    public void myClassShowsItAndJoinsAnotherByNumber() throws Exception {
        MainActivity main = meTab();
        click(main, R.id.my_class);
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        MyClassActivity mine = Robolectric.buildActivity(MyClassActivity.class, opened.intent).setup().get();
        waitFor("class", () -> "初一(1)班".equals(text(mine, R.id.class_grade)));
        assertEquals("王老师", text(mine, R.id.class_grade_teacher));
        // frames paced by the clock, as on a display: the popup lays itself out again on every frame
        ShadowChoreographer.setPaused(true);
        click(mine, R.id.class_modify);
        ((TextView) popup(R.id.edit_class)).setText("1002");
        // Number 1002 is expected to move the student to class c2, shown as 初一(2)班.
        click(popup(R.id.sure));
        ShadowChoreographer.setPaused(false);
        // Once frames run again, the 100 ms of idling lets the pending layout and the join
        // request's callbacks proceed.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitFor("joined", () -> "初一(2)班".equals(text(mine, R.id.class_grade)));
        assertEquals("c2", me().get("classId").getAsString());
        // The result data is null, so the Me page's refresh cannot depend on anything the class
        // screen returns.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        waitFor("me page refreshed", () -> "初一(2)班".equals(text(main, R.id.text_myclass)));
    }

    /**
     * Nothing was written to the cache folders in this test, so the size reads 0B. The version row
     * fills in later, so it is waited for.
     */
    @Test
    public void settingsShowPhoneCacheAndNewVersion() throws Exception {
        SettingActivity settings = settings();
        assertEquals("13800000001", text(settings, R.id.bind_phone_number));
        assertEquals("0B", text(settings, R.id.cache));
        waitFor("version row", () -> "发现新版本".equals(text(settings, R.id.version_content)));
    }

    /**
     * A wrong old password only raises the 原密码错误 toast. The correct one stores xyz789, finishes
     * both the password and settings screens, opens LoginActivity and clears the login flag.
     */
    @Test
    public void changePasswordChecksTheOldOneThenLogsOut() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.layout_modify_psw);
        ModifyPswActivity psw = next(settings, ModifyPswActivity.class);
        type(psw, R.id.current_psw, "wrong1");
        type(psw, R.id.new_psw, "xyz789");
        click(psw, R.id.modify_psw_save);
        waitFor("refused", () -> "原密码错误".equals(lastToast()));
        type(psw, R.id.current_psw, PASSWORD);
        click(psw, R.id.modify_psw_save);
        waitFor("login", () -> psw.isFinishing());
        next(psw, LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertTrue(server.checkPassword(ACCOUNT, "xyz789"));
        assertFalse(PreferencesModel.getInstance().isLogin());
    }

    /**
     * The code typed is the one the stub server last recorded for that number. The settings screen
     * must show the new number without being reopened.
     */
    @Test
    public void bindNewPhoneBySmsCode() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.layout_bind_phone);
        BindPhoneActivity bind = next(settings, BindPhoneActivity.class);
        type(bind, R.id.input_phone, "13900000009");
        click(bind, R.id.get_code_retry);
        waitFor("sms code", () -> server.lastSmsCode("13900000009") != null);
        type(bind, R.id.input_validate_code, server.lastSmsCode("13900000009"));
        click(bind, R.id.modify_phone_save);
        waitFor("bound", bind::isFinishing);
        assertEquals("13900000009", me().get("stuMobile").getAsString());
        assertEquals("13900000009", text(settings, R.id.bind_phone_number));
    }

    @Test
    public void aboutShowsAppNameAndVersion() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.layout_about_us);
        assertEquals("英语听说v1.0.0", text(next(settings, AboutActivity.class), R.id.version));
    }

    @Test
    public void helpCentreOpens() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.layout_help_center);
        assertEquals("帮助中心", text(next(settings, HelpCenterActivity.class), R.id.toolbar_title));
    }

    /**
     * Tapping send with nothing typed must leave the feedback screen open.
     */
    @Test
    public void feedbackOpensWithSendLabel() throws Exception {
        SettingActivity settings = settings();
        click(settings, R.id.layout_opinion_feedback);
        OpinionFeedBackActivity feedback = next(settings, OpinionFeedBackActivity.class);
        assertEquals("意见反馈", text(feedback, R.id.toolbar_title));
        TextView send = (TextView) ((Toolbar) feedback.findViewById(R.id.toolbar)).getMenu().findItem(R.id.right_text_btn).getActionView();
        assertEquals("发送", send.getText().toString());
        click(send);
        assertFalse(feedback.isFinishing());
    }

    /**
     * The 2048-byte file is written before settings opens, so its size is measured on opening:
     * 2048 / 1024 = 2.0, shown as 2.0KB. Confirming 确定 in the dialog must delete the file and
     * reset the row to 0B.
     */
    @Test
    public void clearCacheEmptiesTheFoldersAndShowsZero() throws Exception {
        File audio = new File(FileUtils.getSDCardPath() + "com.qualatec.ellearn/audio/record/a.mp3");
        // mkdirs creates the audio/record folders, which a fresh test environment lacks.
        audio.getParentFile().mkdirs();
        Files.write(audio.toPath(), new byte[2048]);
        SettingActivity settings = settings();
        assertEquals("2.0KB", text(settings, R.id.cache));
        click(settings, R.id.layout_clear_cache);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("0B", text(settings, R.id.cache));
        assertFalse(audio.exists());
    }
}
