package com.qualatec.ellearn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatec.appframework.tools.ClickFliter;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.net.entity.LoginInfo;
import com.qualatec.ellearn.net.entity.UserInfo;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh server replacement per test. The harness plays the device:
 * media info for every MediaPlayer data source and a tone for AudioRecord.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String ACCOUNT = "student01";
    public static final String PASSWORD = "abc123";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        setStatic(PreferencesModel.class, "instance", null);
        // click filters of an earlier test: ButterKnife re-arms with a post its end may have dropped; ClickFliter's 500 ms
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(ClickFliter.class, "lastClickTime", 0L);
        // the player is a singleton: a screen of an earlier test would still get its progress
        RxAudioPlayer.getInstance().setSeekBar(null);
        server = new StubServer().start(0);
        server.pointApp();
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            private long n;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean block) {
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    short v = (short) (8000 * Math.sin(n++ * 2 * Math.PI * 440 / 16000));
                    data[i] = (byte) v;
                    data[i + 1] = (byte) (v >> 8);
                }
                return size;
            }

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean block) {
                for (int i = offset; i < offset + size; i++) {
                    data[i] = (short) (8000 * Math.sin(n++ * 2 * Math.PI * 440 / 16000));
                }
                return size;
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the seed's student in against the server, storing what LoginPresenter stores. */
    protected void loggedIn() throws Exception {
        JsonObject login = call("POST", "student/login", "{\"userName\":\"" + ACCOUNT + "\",\"password\":\"" + PASSWORD + "\"}", "");
        PreferencesModel prefs = PreferencesModel.getInstance();
        prefs.setCurrentLoginInfo(LoginInfo.JsonToObject(login.get("data").toString()));
        prefs.setTokenUsed(true, RuntimeEnvironment.getApplication());
        prefs.setUserAccount(ACCOUNT);
        prefs.saveUserInfo(UserInfo.JsonToObject(call("GET", "service/app/user/getUserByToken", null, prefs.getToken()).get("data").toString()));
    }

    /** One request to the server replacement, as the app makes it; returns the envelope. */
    protected JsonObject call(String method, String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", token);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) {
                o.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    /** Runs the main looper and lets background work finish until the condition holds (15 s at most). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks like the user; ButterKnife's debouncer re-arms on the next main-looper turn. */
    protected static void click(View v) {
        assertTrue("clickable " + v, v.isShown());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The shown views of this type under root, in view order. */
    protected static <T extends View> List<T> shown(View root, Class<T> c) {
        List<T> out = new ArrayList<>();
        if (c.isInstance(root) && root.isShown()) {
            out.add(c.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(shown(((ViewGroup) root).getChildAt(i), c));
        }
        return out;
    }

    /** The texts the user sees under root, each followed by '|'. */
    protected static String texts(View root) {
        StringBuilder s = new StringBuilder();
        for (TextView t : shown(root, TextView.class)) {
            s.append(t.getText()).append('|');
        }
        return s.toString();
    }

    protected static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The shown text views under root with this text, in view order; there is one at least. */
    protected static List<View> find(View root, String text) {
        List<View> out = new ArrayList<>();
        for (TextView t : shown(root, TextView.class)) {
            if (text.equals(t.getText().toString())) {
                out.add(t);
            }
        }
        assertFalse("no view with " + text, out.isEmpty());
        return out;
    }

    /** The texts of the shown text views with this id, in view order. */
    protected static List<String> texts(Activity a, int id) {
        List<String> out = new ArrayList<>();
        for (TextView t : shown(a.getWindow().getDecorView(), TextView.class)) {
            if (t.getId() == id) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** Lets time pass in small steps until the screen opens another, tapping any shown button that starts a round. */
    protected static void play(Activity a, int... startButtons) throws InterruptedException {
        long end = System.currentTimeMillis() + 90000;
        while (shadowOf(a).peekNextStartedActivity() == null) {
            assertTrue("next screen from " + a, System.currentTimeMillis() < end);
            for (int id : startButtons) {
                View b = a.findViewById(id);
                if (b != null && b.isShown()) {
                    click(b);
                }
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** The student speaks from now on: a tone for the first samples AudioRecord reads (counted in heard), then silence. */
    protected static void speak(AtomicLong heard, long samples) {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean block) {
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    long n = heard.getAndIncrement();
                    short v = n < samples ? (short) (8000 * Math.sin(n * 2 * Math.PI * 220 / 16000)) : 0;
                    data[i] = (byte) v;
                    data[i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the given one starts (system intents skipped), created and resumed as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName() + " started from " + from, () -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && i.getComponent() == null) {
                i = shadowOf(from).getNextStartedActivity();
            }
            started[0] = i;
            return i != null;
        });
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        T a = Robolectric.buildActivity(expected, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Draws the screen into target/screens/NAME.png. */
    protected static void screenshot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap bm = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bm));
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    protected static void setStatic(Class<?> c, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
