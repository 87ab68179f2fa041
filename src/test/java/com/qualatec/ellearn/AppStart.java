package com.qualatec.ellearn;

import android.app.Activity;
import android.content.Intent;

import com.qualatec.ellearn.ui.login.LoginActivity;
import com.qualatec.ellearn.ui.main.MainActivity;
import com.qualatec.ellearn.ui.splash.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README: mvn test -Dtest=AppStart): the server replacement and the app under Robolectric as its host.
 * Launches the manifest's launcher, runs its delay, logs the seed's student in on the screen it opens, and writes
 * a PNG of each screen it reaches under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        screenshot(splash, "1-splash");
        ShadowLooper.idleMainLooper(SplashScreenActivity.DEFAULT_DELAY, TimeUnit.MILLISECONDS);
        LoginActivity login = next(splash, LoginActivity.class);
        screenshot(login, "2-login");
        type(login, R.id.edit_login_username, ACCOUNT);
        type(login, R.id.edit_login_password, PASSWORD);
        click(login, R.id.btn_login);
        waitFor("main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        waitFor("home page", () -> main.findViewById(R.id.vPager_activityMain_content) != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screenshot(main, "3-main");
        System.out.println("Screens written to target/screens/");
    }
}
