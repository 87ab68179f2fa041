/*
 * Runs the registration and SMS sign-in screens by building them directly and checks what the stub
 * server stored. Both flows type the code the server last recorded for the phone number.
 */
package com.qualatec.ellearn.jobs;

import android.content.Intent;

import com.qualatec.ellearn.AppTestCase;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.ui.login.LoginActivity;
import com.qualatec.ellearn.ui.me.RegisterActivity;
import com.qualatec.ellearn.ui.me.SmsLoginActivity;
import com.qualatec.ellearn.ui.me.SmsLoginPreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register and SMS login (screens the manifest declares and nothing starts), through TWLoginManager. */
public class SignInJobsTest extends AppTestCase {
    /**
     * Differs from 13800000001, the logged-in student's number in the other tests, so registration
     * adds a student instead of matching one.
     */
    private static final String NEW_PHONE = "13900000007";

    @Test
    public void registerByPhoneThenOpensLoginWithTheAccount() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.edit_register_phoneNumber, NEW_PHONE);
        click(reg, R.id.btn_register_getauth);
        waitFor("sms code", () -> server.lastSmsCode(NEW_PHONE) != null);
        type(reg, R.id.edit_register_authnumber, server.lastSmsCode(NEW_PHONE));
        type(reg, R.id.edit_register_nickname, "小新");
        type(reg, R.id.edit_register_password, "abc12345");
        click(reg, R.id.btn_register_next);
        // Registration must end by starting LoginActivity with the phone as the userName extra.
        // The server must hold the nickname as userName and accept the new password.
        waitFor("login screen", () -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent login = shadowOf(reg).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(NEW_PHONE, login.getStringExtra("userName"));
        assertEquals("小新", server.state.studentByMobile(NEW_PHONE).get("userName").getAsString());
        assertTrue(server.checkPassword(NEW_PHONE, "abc12345"));
    }

    @Test
    public void smsLoginSendsCodeAndSignsIn() {
        SmsLoginPreActivity pre = Robolectric.buildActivity(SmsLoginPreActivity.class).setup().get();
        type(pre, R.id.sms_login_phone, "13800000001");
        click(pre, R.id.sms_login_next_btn);
        waitFor("code screen", () -> shadowOf(pre).peekNextStartedActivity() != null);
        SmsLoginActivity sms = next(pre, SmsLoginActivity.class);
        type(sms, R.id.sms_login_code_et, server.lastSmsCode("13800000001"));
        click(sms, R.id.sms_login_btn);
        // A session appearing marks the sign-in. Its userId must be 10001, the student whose
        // mobile is 13800000001.
        waitFor("signed in", () -> !server.state.sessions.isEmpty());
        assertEquals("10001", server.state.sessions.values().iterator().next().userId);
    }
}
