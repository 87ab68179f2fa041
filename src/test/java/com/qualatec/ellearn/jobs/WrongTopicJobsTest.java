/*
 * Checks, for each kind of exercise, that redoing a wrong item from the wrong-topic book marks it
 * resolved on the test server and shows the correct mark. Every test reaches its screen through
 * one chain. book() opens the book from MainActivity's analysis tab, open() taps the row with a
 * given kind label and resource name, and follow() and started() tap a button and take over the
 * explicit screen it starts. The screen left behind is paused, so its views stay available for
 * later checks. Some tests look up seeded topics with topic(), while others add their own with
 * wrong() and read the returned object. The class runs on a 2000dp-high screen, so the list lays
 * out more rows as children for open() to scan.
 */
package com.qualatec.ellearn.jobs;

import android.Manifest;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.qualatec.ellearn.AppTestCase;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.WrongTopicActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTBaseSubjectActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTDictationActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTDictionPracActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTFollowReadDetailActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTFollowReadSubmitPActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTListenAfterChooseActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTPicSelectActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTPracDetailsActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTRoleDetailActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.wrong_topic_inheritance.WTRoleSubjectActivity;
import com.qualatec.ellearn.ui.main.MainActivity;
import com.qualatec.ellearn.ui.mockExam.TakeExamActivity;
import com.qualatec.ellearn.ui.mockExam.result.ExamResultActivity;
import com.qualatec.ellearn.ui.subject.RoleSubjectActivity;
import com.qualatec.ellearn.ui.subject.followRead.FollowReadSubjectActivity;
import com.qualatec.ellearn.utils.RecorderUtils;
import com.qualatec.ellearn.view.listview.OptionListView;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.J;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A wrong item's detail from the wrong-topic book, and its redo, per kind. */
@Config(qualifiers = "h2000dp")
public class WrongTopicJobsTest extends AppTestCase {

    /** A fresh recorder, as in a fresh app process (an earlier test's one may still be recording). */
    @Before
    public void freshRecorder() throws Exception {
        // The recorder is a static singleton that outlives a test; it is stopped first because,
        // once the field is nulled, nothing holds the running instance to stop it, and the next
        // getInstance builds a fresh one.
        if (RecorderUtils.getInstance().isRecording()) {
            RecorderUtils.getInstance().stop();
        }
        setStatic(RecorderUtils.class, "instance", null);
    }

    /** The book, opened from the learning-analysis tab, with its rows loaded. */
    private WrongTopicActivity book() throws Exception {
        // Login is skipped when a test already logged in itself, as the dictation test must do
        // before posting with its token.
        if (!PreferencesModel.getInstance().isLogin()) {
            loggedIn();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 is the learning-analysis tab; its wrong_topic entry appears only once the tab
        // has loaded, hence the wait.
        main.setCurrentPageIndex(2);
        waitFor("analysis tab", () -> main.findViewById(R.id.wrong_topic) != null);
        click(main, R.id.wrong_topic);
        WrongTopicActivity book = next(main, WrongTopicActivity.class);
        // Rows arrive after the book loads its list, so at least one laid-out row must exist
        // before a test scans them.
        waitFor("rows", () -> rows(book).getChildCount() > 0);
        return book;
    }

    private static RecyclerView rows(WrongTopicActivity book) {
        return ((PullRecyclerView) book.findViewById(R.id.wrong_topic_list)).getRecycler();
    }

    /** Taps the row of this kind and resource, and follows the detail screen it opens. */
    private static <T extends Activity> T open(WrongTopicActivity book, String kind, String name, Class<T> screen) {
        // The one-slot array carries the match out of the lambda. Each poll rescans the laid-out
        // rows and stops at the first whose type label and name both match, so 听后选择 under Unit 1
        // Section A and under 听力专项训练（一） are different rows.
        View[] found = new View[1];
        waitFor("row " + kind + " " + name, () -> {
            RecyclerView list = rows(book);
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                View row = list.getChildAt(i);
                found[0] = text(row, R.id.item_type).equals(kind) && text(row, R.id.item_name).equals(name) ? row : null;
            }
            return found[0] != null;
        });
        click(found[0]);
        return started(book, screen);
    }

    /** Taps the button and follows the screen it starts. */
    private static <T extends Activity> T follow(Activity from, int button, Class<T> screen) {
        click(from, button);
        return started(from, screen);
    }

    /** Waits for the next screen (system intents such as permission requests dropped) and follows it; the first one pauses. */
    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        waitFor(screen.getSimpleName(), () -> {
            // Started intents with no component, such as a permission request, are drained first,
            // so only an explicit screen launch ends the wait.
            while (shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        // Pausing, not finishing, the screen left behind keeps it alive, which lets tests check
        // the detail screen's correct_right view after the redo screen finishes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        return next(from, screen);
    }

    /** Records for the given seconds: the student speaks (a tone) for half a second, then is silent. */
    private static void record(View button, int seconds) {
        AtomicLong heard = new AtomicLong();
        // Granted before the tap so recording can start without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        speak(heard, 8000);
        click(button);
        // The counter must pass 16000 per requested second plus one more, 64000 for 3 seconds; the
        // main looper then runs the tasks due within those seconds.
        waitFor("voice heard", () -> heard.get() > 16000L * (seconds + 1));
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** A wrong topic of the course module m1 just recorded for this item, as a practice commit records it. */
    private JsonObject wrong(String code, String itemId) {
        // Ids derive from the item, so item m1r1 gives wrong topic wt-m1r1 and practice record
        // pr-m1r1, unresolved with no attempts. Tests read resolved from the returned reference,
        // which shows the server's update only because the server list holds this same object.
        JsonObject t = J.obj("wrongQuestionId", "wt-" + itemId, "userId", "10001", "sourceType", "CP", "questionType", code,
                "taskResultId", "pr-" + itemId, "recordId", "pr-" + itemId, "resourceName", "Unit 1 Section A", "itemId", itemId,
                "createdAt", System.currentTimeMillis(), "resolved", false, "attempts", 0);
        server.state.wrongTopics.add(t);
        return t;
    }

    /**
     * Linear search of the server's wrong topics by id; null when absent, which makes a test's
     * get("resolved") throw.
     */
    private JsonObject topic(String id) {
        for (JsonObject t : server.state.wrongTopics) {
            if (t.get("wrongQuestionId").getAsString().equals(id)) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void listenChooseRedoneRightLeavesTheBook() throws Exception {
        WTListenAfterChooseActivity detail = open(book(), "听后选择", "Unit 1 Section A", WTListenAfterChooseActivity.class);
        WTListenAfterChooseActivity redo = follow(detail, R.id.wrong_topic_bottom_btn, WTListenAfterChooseActivity.class);
        // The option whose text is C.578 and then the submit button are found by their text
        // anywhere in the window.
        click(find(redo.getWindow().getDecorView(), "C.578").get(0));
        click(find(redo.getWindow().getDecorView(), redo.getString(R.string.submit)).get(0));
        // The result shows in a further instance of the same screen class.
        WTListenAfterChooseActivity result = started(redo, WTListenAfterChooseActivity.class);
        assertTrue(result.findViewById(R.id.correct_right).isShown());
        assertTrue(topic("wt3").get("resolved").getAsBoolean());
    }

    @Test
    public void pictureSelectRedoneRightLeavesTheBook() throws Exception {
        WTPicSelectActivity detail = open(book(), "听单词选图片", "Unit 1 Section A", WTPicSelectActivity.class);
        WTPicSelectActivity redo = follow(detail, R.id.wrong_topic_bottom_btn, WTPicSelectActivity.class);
        // The tap goes to the view holding the B label, not to the label itself.
        click((View) find(redo.getWindow().getDecorView(), "B").get(0).getParent());
        click(find(redo.getWindow().getDecorView(), redo.getString(R.string.submit)).get(0));
        WTPicSelectActivity result = started(redo, WTPicSelectActivity.class);
        assertTrue(result.findViewById(R.id.correct_right).isShown());
        assertTrue(topic("wt2").get("resolved").getAsBoolean());
    }

    @Test
    public void dictationRedoneRightLeavesTheBook() throws Exception {
        loggedIn();
        // A practice commit for module m1 with three dictated words creates the wrong topic that
        // this test redoes. It is posted straight to the server with the logged-in token, and the
        // test expects that topic to be the last-added one, for item m1d3.
        call("POST", "service/app/train/IntelligencelCommit", "{\"moduleId\":\"m1\",\"fromType\":\"train\",\"subjectReqs\":[{\"titleId\":\"m1d1\","
                + "\"content\":\"name\"},{\"titleId\":\"m1d2\",\"content\":\"nice\"},{\"titleId\":\"m1d3\",\"content\":\"meat\"}]}", PreferencesModel.getInstance().getToken());
        WTDictionPracActivity detail = open(book(), "智能听写", "Unit 1 Section A", WTDictionPracActivity.class);
        WTDictationActivity redo = follow(detail, R.id.wrong_topic_bottom_btn, WTDictationActivity.class);
        type(redo, R.id.id_edit_dictation, "meet");
        click(find(redo.getWindow().getDecorView(), redo.getString(R.string.submit)).get(0));
        waitFor("redo done", redo::isFinishing);
        // The newest topic is read from the end of the list, so this relies on the server
        // appending topics in order.
        JsonObject t = server.state.wrongTopics.get(server.state.wrongTopics.size() - 1);
        assertEquals("m1d3", t.get("itemId").getAsString());
        assertTrue(t.get("resolved").getAsBoolean());
        assertTrue(detail.findViewById(R.id.correct_right).isShown());
    }

    @Test
    public void wordRedoneRightLeavesTheBook() throws Exception {
        WTPracDetailsActivity detail = open(book(), "单词跟读", "Unit 1 Section A", WTPracDetailsActivity.class);
        WTBaseSubjectActivity redo = follow(detail, R.id.wrong_topic_bottom_btn, WTBaseSubjectActivity.class);
        record(redo.findViewById(R.id.id_record), 3);
        // The score arrives after recording ends, so submit waits until mBean holds it.
        waitFor("score", () -> redo.mBean.getScoreInfo() != null);
        click(redo, R.id.id_btn_submit);
        waitFor("redo done", redo::isFinishing);
        assertTrue(topic("wt1").get("resolved").getAsBoolean());
        assertTrue(detail.findViewById(R.id.correct_right).isShown());
    }

    @Test
    public void rolePlayRedoneRightLeavesTheBook() throws Exception {
        // Question type 03 on item m1r1 gives this test its own role-play topic, wt-m1r1.
        JsonObject t = wrong("03", "m1r1");
        WTRoleDetailActivity detail = open(book(), "角色扮演", "Unit 1 Section A", WTRoleDetailActivity.class);
        // The redo runs through the ordinary role-play screen; playing it through leads to the
        // wrong-topic submit screen.
        RoleSubjectActivity role = follow(detail, R.id.wrong_topic_bottom_btn, RoleSubjectActivity.class);
        play(role, R.id.start_play);
        WTRoleSubjectActivity redo = next(role, WTRoleSubjectActivity.class);
        click(redo, R.id.id_submit);
        waitFor("redo done", redo::isFinishing);
        assertTrue(t.get("resolved").getAsBoolean());
        assertTrue(detail.findViewById(R.id.correct_right).isShown());
    }

    @Test
    public void followReadRedoneRightLeavesTheBook() throws Exception {
        // Each of the three ids gets a 1500 ms duration for its audio, its beforeSound audio and
        // its recording, nine paths in all, since the shadow retriever knows no duration for a
        // file it was not told about.
        for (String id : new String[]{"m1f1", "m1f1s1", "m1f1s2"}) {
            for (String path : new String[]{Constant.FOLLOW_READ_AUDIO_PATH + id, Constant.FOLLOW_READ_AUDIO_PATH + id + "beforeSound",
                    Constant.FOLLOW_READ_RECORD_PATH + id}) {
                ShadowMediaMetadataRetriever.addMetadata(path + ".mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
            }
        }
        JsonObject t = wrong("06", "m1f1");
        WTFollowReadDetailActivity detail = open(book(), "逐句跟读", "Unit 1 Section A", WTFollowReadDetailActivity.class);
        // The detail screen must list its sections, one showing 短文1|, before redo is tapped.
        waitFor("sections", () -> texts(detail).contains("短文1|"));
        FollowReadSubjectActivity follow = follow(detail, R.id.wrong_topic_bottom_btn, FollowReadSubjectActivity.class);
        play(follow, R.id.start_follow);
        WTFollowReadSubmitPActivity redo = next(follow, WTFollowReadSubmitPActivity.class);
        click(redo, R.id.btn_commit);
        waitFor("redo done", redo::isFinishing);
        assertTrue(t.get("resolved").getAsBoolean());
        assertTrue(detail.findViewById(R.id.correct_right).isShown());
    }

    @Test
    @Config(instrumentedPackages = "rx.")
    public void paperListeningRedoneRightLeavesTheBook() throws Exception {
        ExamResultActivity detail = open(book(), "听后选择", "听力专项训练（一）", ExamResultActivity.class);
        // The redo button exists only once the original answers are shown.
        waitFor("original answers", () -> detail.findViewById(R.id.id_btn_redo) != null);
        click(detail, R.id.id_btn_redo);
        TakeExamActivity exam = started(detail, TakeExamActivity.class);
        // Up to 1000 rounds, each advancing the main looper by 500 ms and letting other threads
        // run for 20 ms, until the exam finishes. Whenever a page shows exactly two option lists
        // with nothing checked, the first list gets its second option and the second list its
        // first. The checked count keeps a page from being answered twice.
        for (int t = 0; t < 1000 && !exam.isFinishing(); t++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            List<OptionListView> options = shown(exam.getWindow().getDecorView(), OptionListView.class);
            if (options.size() == 2 && options.get(0).getCheckedItemCount() == 0) {
                options.get(0).performItemClick(options.get(0).getChildAt(1), 1, 1);
                options.get(1).performItemClick(options.get(1).getChildAt(0), 0, 0);
            }
        }
        ExamResultActivity result = started(exam, ExamResultActivity.class);
        // The right-state view appears only after the result loads, so the wait comes before
        // checking that it is shown.
        waitFor("result", () -> result.findViewById(R.id.id_wt_state_right) != null);
        assertTrue(result.findViewById(R.id.id_wt_state_right).isShown());
        assertTrue(topic("wt5").get("resolved").getAsBoolean());
    }
}
