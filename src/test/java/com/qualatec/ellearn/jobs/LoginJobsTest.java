/*
 * Covers the app's entry and session flows. These are the splash screen routing to login or main,
 * logging in with good and wrong passwords, resetting a password by SMS code, the dialog shown
 * when the server no longer knows the token, and logging out from settings. splash() builds the
 * splash screen and advances the main looper by its delay, after which the screen must be
 * finishing; most tests go on from there to the started LoginActivity. The test server supplies
 * accounts, SMS codes and sessions, and tests read or clear them directly to set up and check each
 * case.
 */
package com.qualatec.ellearn.jobs;

import android.app.Activity;

import com.qualatec.ellearn.AppTestCase;
import com.qualatec.ellearn.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.qualatec.ellearn.ui.login.LoginActivity;
import com.qualatec.ellearn.ui.main.MainActivity;
import com.qualatec.ellearn.ui.me.ForgetPasswordActivity;
import com.qualatec.ellearn.ui.me.SettingActivity;
import com.qualatec.ellearn.ui.splash.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and routing, log in, forgot password, forced re-login, log out. */
public class LoginJobsTest extends AppTestCase {

    private Activity splash() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Idling the main looper by the splash's own delay runs its pending start without any real
        // waiting.
        ShadowLooper.idleMainLooper(SplashScreenActivity.DEFAULT_DELAY, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void startWithoutLoginOpensLogin() {
        next(splash(), LoginActivity.class);
    }

    @Test
    public void startWithStoredLoginOpensMain() throws Exception {
        // A stored login made before the splash runs routes it to main instead of login.
        loggedIn();
        next(splash(), MainActivity.class);
    }

    /** Left for another app before its delay, the splash screen opens nothing; back again, it goes on to the login. */
    @Test
    public void splashLeftBeforeItsDelayWaitsForItsReturn() {
        // The controller pauses and stops the splash before its delay has elapsed.
        ActivityController<SplashScreenActivity> c = Robolectric.buildActivity(SplashScreenActivity.class).setup().pause().stop();
        ShadowLooper.idleMainLooper(SplashScreenActivity.DEFAULT_DELAY, TimeUnit.MILLISECONDS);
        // Nothing has started while the splash is stopped; after a restart and another full delay
        // it must reach login.
        assertNull(shadowOf(c.get()).peekNextStartedActivity());
        c.restart().resume();
        ShadowLooper.idleMainLooper(SplashScreenActivity.DEFAULT_DELAY, TimeUnit.MILLISECONDS);
        next(c.get(), LoginActivity.class);
    }

    @Test
    public void logInWithGoodPasswordOpensMainWithName() {
        LoginActivity login = next(splash(), LoginActivity.class);
        type(login, R.id.edit_login_username, ACCOUNT);
        type(login, R.id.edit_login_password, PASSWORD);
        click(login, R.id.btn_login);
        waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        // Page 3 is the me tab, whose name view may not exist until the page is built, hence the
        // null check before reading it.
        main.setCurrentPageIndex(3);
        waitFor("name", () -> main.findViewById(R.id.tv_user_name) != null && text(main, R.id.tv_user_name).length() > 0);
        assertEquals(server.state.studentByLogin(ACCOUNT).get("userName").getAsString(), text(main, R.id.tv_user_name));
    }

    @Test
    public void logInWithWrongPasswordShowsServerMessage() {
        LoginActivity login = next(splash(), LoginActivity.class);
        type(login, R.id.edit_login_username, ACCOUNT);
        type(login, R.id.edit_login_password, "wrong99");
        click(login, R.id.btn_login);
        // The toast shows the server's message, and no screen may have started.
        waitFor("message", () -> "密码错误".equals(lastToast()));
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void forgotPasswordBySmsCodeSetsItAndLogsIn() {
        LoginActivity login = next(splash(), LoginActivity.class);
        click(login, R.id.tv_login_forget_pw);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        type(forget, R.id.find_psw_phone, "13800000001");
        click(forget, R.id.get_code_retry);
        // The server records the codes it sends per phone number.
        waitFor("sms code", () -> server.lastSmsCode("13800000001") != null);
        // the number corrected during the countdown asks again; the countdown goes on (it used to crash the app)
        List<Throwable> crashes = new ArrayList<>();
        // Uncaught exceptions on this thread are collected rather than thrown. The device handler
        // is restored once the second code is sent, before the test checks that none came.
        Thread.UncaughtExceptionHandler device = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        // Shortening and then restoring the number edits it during the countdown, after which the
        // retry button must be enabled for the full number.
        type(forget, R.id.find_psw_phone, "1380000000");
        type(forget, R.id.find_psw_phone, "13800000001");
        assertTrue(forget.findViewById(R.id.get_code_retry).isEnabled());
        click(forget, R.id.get_code_retry);
        // Two sent messages in all show that the second request got through.
        waitFor("second sms code", () -> server.state.smsSent.size() == 2);
        Thread.currentThread().setUncaughtExceptionHandler(device);
        assertEquals("[]", crashes.toString());
        type(forget, R.id.validate_code, server.lastSmsCode("13800000001"));
        type(forget, R.id.new_psw, "new456");
        click(forget, R.id.login);
        waitFor("main screen", () -> shadowOf(forget).peekNextStartedActivity() != null);
        next(forget, MainActivity.class);
        // The new password is checked against the account on the server.
        assertTrue(server.checkPassword(ACCOUNT, "new456"));
    }

    @Test
    public void unknownTokenForcesLoginAgain() throws Exception {
        loggedIn();
        // Clearing every server session makes the stored token unknown on the next request.
        server.state.sessions.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("expiry dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录已失效，请重新登录", dialog.getContentView().getText().toString());
        click(dialog.getActionButton(DialogAction.POSITIVE));
        next(main, LoginActivity.class);
        // Confirming the dialog opens login and leaves the stored token marked unused.
        assertFalse(com.qualatec.ellearn.model.PreferencesModel.getInstance().isTokenUsed(main));
    }

    @Test
    public void logOutFromSettingsEndsTheSession() throws Exception {
        loggedIn();
        String token = com.qualatec.ellearn.model.PreferencesModel.getInstance().getToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentPageIndex(3);
        waitFor("me tab", () -> main.findViewById(R.id.layout_setting) != null);
        click(main, R.id.layout_setting);
        SettingActivity settings = next(main, SettingActivity.class);
        click(settings, R.id.layout_exit_login);
        waitFor("login screen", () -> shadowOf(settings).peekNextStartedActivity() != null);
        next(settings, LoginActivity.class);
        assertTrue(main.isFinishing());
        // The session of the token read before logging out is revoked on the server, and the app
        // no longer reports a login.
        assertTrue(server.state.sessions.get(token).revoked);
        assertFalse(com.qualatec.ellearn.model.PreferencesModel.getInstance().isLogin());
    }
}
