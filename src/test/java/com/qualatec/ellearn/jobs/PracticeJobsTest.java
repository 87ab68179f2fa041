/*
 * Runs question types of course module m1 from the unit detail list, through answering and
 * submitting, to the result screens, and checks the practice record the stub server stored. unit
 * builds UnitDetailActivity with a Gson-parsed ModuleInfo and RECORD_AUDIO granted. open taps a
 * type's row and follows the screen that starts, and submitted follows the result screen.
 * Recording tests feed simulated voice through speak together with the shared heard counter, which
 * recordFor resets and waits on. Sound durations and playback failures are set through
 * ShadowMediaPlayer and ShadowMediaMetadataRetriever before the screen loads.
 */
package com.qualatec.ellearn.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualatec.ellearn.AppTestCase;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.net.entity.ModuleInfo;
import com.qualatec.ellearn.net.entity.UnitDetailInfo;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.result.DictationSubjectResultActivity;
import com.qualatec.ellearn.ui.result.FollowReadSubjectResultActivity;
import com.qualatec.ellearn.ui.result.ListenAfterChooseResultActivity;
import com.qualatec.ellearn.ui.result.PicSelectSubjectResultActivity;
import com.qualatec.ellearn.ui.result.RoleSubjectResultActivity;
import com.qualatec.ellearn.ui.result.SubjectResultActivity;
import com.qualatec.ellearn.ui.subject.Dictation.DictationActivity;
import com.qualatec.ellearn.ui.subject.ListeningAfterChoose;
import com.qualatec.ellearn.ui.subject.PicSelectActivity;
import com.qualatec.ellearn.ui.subject.RoleSubjectActivity;
import com.qualatec.ellearn.ui.subject.RoleSubmitPreviewActivity;
import com.qualatec.ellearn.ui.subject.followRead.FollowReadSubjectActivity;
import com.qualatec.ellearn.ui.subject.followRead.FollowReadSubmitPreviewActivity;
import com.qualatec.ellearn.ui.subject.BaseSubjectActivity;
import com.qualatec.ellearn.ui.unitdetail.UnitDetailActivity;
import com.qualatec.ellearn.utils.RecorderUtils;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Practice by question type from a course module, and the result screens. */
public class PracticeJobsTest extends AppTestCase {
    /**
     * Shared with speak through the inherited helper; recordFor compares it against 16000 per
     * second of take.
     */
    private final AtomicLong heard = new AtomicLong();

    /** UnitDetailActivity as CourseDetailActivity opens it for module m1, with its type rows loaded. */
    private UnitDetailActivity unit() throws Exception {
        loggedIn();
        // The permission is granted before the screen is built because the practice screens record
        // from the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Gson fills the entity's fields directly from JSON, so no setters are needed; moduleId m1
        // selects the stub server's data.
        ModuleInfo m = new Gson().fromJson("{\"moduleId\":\"m1\",\"moduleName\":\"Section A\",\"train\":3,\"totalType\":7}", ModuleInfo.class);
        UnitDetailActivity u = Robolectric.buildActivity(UnitDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UnitDetailActivity.class).putExtra("ModuleInfo", m)).setup().get();
        // Waits until the list holds more than two rows, taken as the sign that the question-type
        // rows have arrived.
        waitFor("type rows", () -> ((ListView) u.findViewById(R.id.xlv_listview)).getCount() > 2);
        return u;
    }

    /** Scrolls to the type's row, taps its start (or redo) button and follows the screen it opens. */
    private <T extends Activity> T open(UnitDetailActivity u, String type, Class<T> screen) {
        ListView list = u.findViewById(R.id.xlv_listview);
        // The loop does not stop at the first match, so a type present in several rows would be
        // tapped once per row.
        for (int p = 0; p < list.getCount(); p++) {
            Object item = list.getItemAtPosition(p);
            if (item instanceof UnitDetailInfo.QuestionTypeListBean && type.equals(((UnitDetailInfo.QuestionTypeListBean) item).getType())) {
                list.setSelection(p);
                // setSelection only takes effect after a layout pass, and idling runs it so the
                // row becomes a child of the list.
                shadowOf(Looper.getMainLooper()).idle();
                // Child indexes count from the first visible row, so position p maps to child p -
                // firstVisiblePosition.
                View row = list.getChildAt(p - list.getFirstVisiblePosition()), b = row.findViewById(R.id.id_btn);
                // A hidden start button means the type was already done, and the score image then
                // serves as the redo button.
                click(b.isShown() ? b : row.findViewById(R.id.id_score_image));
            }
        }
        // The tap can start the screen only after a callback, so the started intent is polled with
        // peek, which leaves it for next to take.
        waitFor(screen.getSimpleName(), () -> shadowOf(u).peekNextStartedActivity() != null);
        return next(u, screen);
    }

    /** Clicks the view showing this text in the latest dialog. */
    private static void clickDialog(String text) {
        // Takes the first view matching the text and throws IndexOutOfBoundsException when there
        // is none.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).get(0));
    }

    /** Lets the recorder hear the voice, then the countdown run out. */
    private void recordFor(View record, int seconds) {
        // Resetting first makes the wait count only this take. For 3 seconds the count must pass
        // 16000 × 4 = 64000, and then idling the main looper by 3 seconds lets the countdown end.
        heard.set(0);
        click(record);
        waitFor("voice heard", () -> heard.get() > 16000L * (seconds + 1));
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /**
     * The newest record the stub server stored; with no commit the list is empty and get(-1)
     * throws.
     */
    private JsonObject lastRecord() {
        List<JsonObject> l = server.state.practiceRecords;
        return l.get(l.size() - 1);
    }

    /**
     * The toolbar's right_text_btn menu item is an action view, so the clickable view is taken
     * from it rather than from the menu item.
     */
    private static View rightText(Activity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.right_text_btn).getActionView();
    }

    /** Waits out the three-second "checking" dialog and the commit, and follows the result screen. */
    private static <T extends Activity> T submitted(Activity a, Class<T> result) {
        // peek does not consume the intent, so next can still pick it up.
        waitFor("result", () -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a, result);
    }

    @Before
    public void quietPlayer() {
        RxAudioPlayer.getInstance().setSeekBar(null);
    }

    /**
     * Each of the three cards is recorded for 3 seconds. The score wait also checks getOrder() ==
     * card, so a score left from the previous card does not count. The committed record must hold
     * three rows, and the result screen must show the record's own score.
     */
    @Test
    public void readWordsScoredAndCommitted() throws Exception {
        BaseSubjectActivity s = open(unit(), "wordr", BaseSubjectActivity.class);
        ViewPager pager = s.findViewById(R.id.view_pager);
        speak(heard, 8000);
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            recordFor(s.findViewById(R.id.id_record), 3);
            final int card = i;
            waitFor("score", () -> s.mBean.getScoreInfo() != null && s.mBean.getOrder() == card);
        }
        assertEquals(3f, ((RatingBar) s.findViewById(R.id.pronunciationBar)).getRating(), 0);
        TextView syllable = s.findViewById(R.id.id_syllable);
        assertEquals("[name]", syllable.getText().toString());
        // Only the first span over the first five characters of "[name]" is checked for colour
        // 0xFF06D298.
        assertEquals(0xFF06D298, ((Spanned) syllable.getText()).getSpans(0, 5, ForegroundColorSpan.class)[0].getForegroundColor());
        click(s, R.id.id_btn_submit);
        SubjectResultActivity result = submitted(s, SubjectResultActivity.class);
        JsonObject rec = lastRecord();
        assertEquals("wordr", rec.get("type").getAsString());
        assertEquals(3, rec.getAsJsonArray("rows").size());
        assertEquals(rec.get("score").getAsString(), text(result, R.id.score));
    }

    /**
     * The provider logs each data source opened and reports 1500 ms of sound. The third word is
     * left blank so submitting first warns of one unfinished item, and 继续答题 returns to it. The
     * stub server scores the three answers as 67 and records m1d3 as the latest wrong topic.
     */
    @Test
    public void dictationTypedWordsCommitted() throws Exception {
        List<DataSource> played = Collections.synchronizedList(new ArrayList<>());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1500, 0);
        });
        DictationActivity d = open(unit(), "listenwl", DictationActivity.class);
        type(d, R.id.id_edit_dictation, "name");
        click(d, R.id.id_btn_next);
        type(d, R.id.id_edit_dictation, "nice");
        click(d, R.id.id_btn_next);
        click(rightText(d));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "还有1题未完成，确定提交吗？").get(0));
        clickDialog("继续答题");
        type(d, R.id.id_edit_dictation, "meat");
        click(rightText(d));
        DictationSubjectResultActivity result = submitted(d, DictationSubjectResultActivity.class);
        JsonObject rec = lastRecord();
        assertEquals("listenwl", rec.get("type").getAsString());
        assertEquals(67, rec.get("score").getAsInt());
        assertEquals("67", text(result, R.id.score));
        assertEquals("m1d3", server.state.wrongTopics.get(server.state.wrongTopics.size() - 1).get("itemId").getAsString());
        // a word heard to its end plays again on the next tap (that tap used to stop nothing)
        View word = result.findViewById(R.id.id_list).findViewById(R.id.id_play);
        // Cleared so the counts below cover only taps on the result list.
        played.clear();
        click(word);
        waitFor("word played", () -> played.size() == 1 && RxAudioPlayer.getInstance().isPlaying());
        // With 1500 ms of sound, stepping device time lets playback reach its end, which real
        // idling alone would not.
        advanceUntil("word heard to its end", () -> !RxAudioPlayer.getInstance().isPlaying());
        click(word);
        waitFor("word played again", () -> played.size() == 2);
    }

    /**
     * Options 0, 1 and 0 are picked for questions 0 to 2, which the stub server scores as 67. Each
     * page's list is found by its tag picList plus the question number, without swiping.
     */
    @Test
    public void pictureChosenPerQuestionCommitted() throws Exception {
        PicSelectActivity p = open(unit(), "selectPicl", PicSelectActivity.class);
        ViewPager pager = p.findViewById(R.id.viewpager_pic);
        int[] choice = {0, 1, 0};
        for (int q = 0; q < 3; q++) {
            RecyclerView pics = pager.findViewWithTag("picList" + q);
            click(pics.getChildAt(choice[q]));
        }
        click(rightText(p));
        PicSelectSubjectResultActivity result = submitted(p, PicSelectSubjectResultActivity.class);
        assertEquals(67, lastRecord().get("score").getAsInt());
        assertEquals("67", text(result, R.id.score));
    }

    /**
     * Each page is made current and the looper idled so its views exist before its list is looked
     * up by tag q. Options 0, 1 and 0 score 67. Tapping grid item 2 on the result must open the
     * review on page 2.
     */
    @Test
    public void listenAndChooseCommittedThenReviewed() throws Exception {
        ListeningAfterChoose l = open(unit(), "listens", ListeningAfterChoose.class);
        ViewPager pager = l.findViewById(R.id.viewpager_listen);
        int[] choice = {0, 1, 0};
        for (int q = 0; q < 3; q++) {
            pager.setCurrentItem(q);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView items = pager.findViewWithTag(q).findViewById(R.id.listen_list);
            RecyclerView options = items.getChildAt(0).findViewById(R.id.child_item_recycler);
            click(options.getChildAt(choice[q]));
        }
        click(rightText(l));
        ListenAfterChooseResultActivity result = submitted(l, ListenAfterChooseResultActivity.class);
        assertEquals(67, lastRecord().get("score").getAsInt());
        assertEquals("67", text(result, R.id.score));
        GridView grid = result.findViewById(R.id.grid);
        // performItemClick passes the child view, position 2 and id 2, as the grid would on a tap.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        ListeningAfterChoose review = next(result, ListeningAfterChoose.class);
        assertEquals(2, ((ViewPager) review.findViewById(R.id.viewpager_listen)).getCurrentItem());
    }

    /**
     * The inherited play helper runs the role screen from start_play, and its end opens the submit
     * preview. The record must hold three rows.
     */
    @Test
    public void rolePlayRecordedScoredAndCommitted() throws Exception {
        RoleSubjectActivity role = open(unit(), "rolel", RoleSubjectActivity.class);
        play(role, R.id.start_play);
        RoleSubmitPreviewActivity preview = next(role, RoleSubmitPreviewActivity.class);
        click(preview, R.id.id_submit);
        RoleSubjectResultActivity result = submitted(preview, RoleSubjectResultActivity.class);
        JsonObject rec = lastRecord();
        assertEquals("rolel", rec.get("type").getAsString());
        assertEquals(3, rec.getAsJsonArray("rows").size());
        assertEquals(rec.get("score").getAsString(), text(result, R.id.score));
    }

    /** The follow-read screen of module m1, its sound files' durations known to the device. */
    private FollowReadSubjectActivity followRead() throws Exception {
        // Nine ids with three paths each give 27 entries, each 1500 ms long. The durations are
        // registered before the screen opens because the screen reads them from the metadata
        // retriever as it loads.
        for (String id : new String[]{"m1f1", "m1f1s1", "m1f1s2", "m1f2", "m1f2s1", "m1f2s2", "m1f3", "m1f3s1", "m1f3s2"}) {
            for (String path : new String[]{Constant.FOLLOW_READ_AUDIO_PATH + id, Constant.FOLLOW_READ_AUDIO_PATH + id + "beforeSound",
                    Constant.FOLLOW_READ_RECORD_PATH + id}) {
                ShadowMediaMetadataRetriever.addMetadata(path + ".mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
            }
        }
        return open(unit(), "sbsr", FollowReadSubjectActivity.class);
    }

    /** Lets device time pass in 100 ms steps until the condition holds (two minutes at most). */
    private static void advanceUntil(String what, Callable<Boolean> condition) throws Exception {
        // 1200 steps of 100 ms cap the wait at 120 s of device time, after which the assertion
        // fails with the given message.
        for (int i = 0; !condition.call(); i++) {
            assertTrue(what, i < 1200);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Taps "start" on the follow-read screen and lets it play until the first recording starts (animation frames don't move the clock). */
    private static void firstRecording(FollowReadSubjectActivity f) throws Exception {
        // While frames are paused, device time moves only through advanceUntil's 100 ms idling.
        ShadowChoreographer.setPaused(true);
        advanceUntil("start shown", () -> f.findViewById(R.id.start_follow).isShown());
        click(f, R.id.start_follow);
        advanceUntil("recording", () -> RecorderUtils.getInstance().isRecording());
    }

    /**
     * Sentences are listed in order m1f1s1, m1f1s2, m1f2s1, m1f2s2, so position 3 is m1f2s2, and
     * it is recorded again for 4 seconds. The committed rows must keep all six sentence ids in
     * their original order, which shows the new take replaced its own entry.
     */
    @Test
    public void followReadSentenceBySentenceCommitted() throws Exception {
        FollowReadSubjectActivity f = followRead();
        play(f, R.id.start_follow);
        FollowReadSubmitPreviewActivity preview = next(f, FollowReadSubmitPreviewActivity.class);
        // the second sentence of the second piece is recorded again and scored in its own place
        RecyclerView sentences = preview.findViewById(R.id.id_list);
        sentences.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        speak(heard, 16000);
        recordFor(sentences.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.start_recorder), 4);
        // The latest dialog closing is taken as the sign that the new take has been scored.
        waitFor("scored again", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(preview, R.id.btn_commit);
        FollowReadSubjectResultActivity result = submitted(preview, FollowReadSubjectResultActivity.class);
        JsonObject rec = lastRecord();
        assertEquals("sbsr", rec.get("type").getAsString());
        assertEquals(rec.get("score").getAsString(), text(result, R.id.score));
        List<String> sent = new ArrayList<>();
        for (JsonElement piece : rec.getAsJsonArray("rows")) {
            for (JsonElement sentence : piece.getAsJsonObject().getAsJsonArray("sentenceList")) {
                sent.add(sentence.getAsJsonObject().get("sentenceId").getAsString());
            }
        }
        assertEquals("[m1f1s1, m1f1s2, m1f2s1, m1f2s2, m1f3s1, m1f3s2]", sent.toString());
    }

    /**
     * Only the first sentence is recorded before submitting from page 2, so the 坚持提交 dialog must
     * be confirmed. On the result screen, that item's play button must open the recording path the
     * server stored for row 0.
     */
    @Test
    public void resultShowsItemScoresAndReplaysOwnRecording() throws Exception {
        List<DataSource> played = Collections.synchronizedList(new ArrayList<>());
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1500, 0);
        });
        BaseSubjectActivity s = open(unit(), "sentencer", BaseSubjectActivity.class);
        speak(heard, 24000);
        recordFor(s.findViewById(R.id.id_record), 3);
        waitFor("score", () -> s.mBean.getScoreInfo() != null);
        ((ViewPager) s.findViewById(R.id.view_pager)).setCurrentItem(2);
        click(s, R.id.id_btn_submit);
        clickDialog("坚持提交");
        SubjectResultActivity result = submitted(s, SubjectResultActivity.class);
        JsonObject row = lastRecord().getAsJsonArray("rows").get(0).getAsJsonObject();
        ListView list = result.findViewById(R.id.id_list);
        assertEquals(lastRecord().get("score").getAsString(), text(result, R.id.score));
        assertEquals(3f, ((RatingBar) list.findViewById(R.id.pronunciationBar)).getRating(), 0);
        click(list.findViewById(R.id.id_play));
        // The stored path's first character is dropped before it is appended to the server URL,
        // and DataSource equality then matches what the player opened.
        DataSource own = DataSource.toDataSource(server.url() + row.get("voiceRecordPath").getAsString().substring(1));
        waitFor("own recording played", () -> played.contains(own));
    }

    /** Another screen in front while recording pauses the take; back again, it records on (it used to end at once). */
    @Test
    public void followReadPausedRecordingResumesForItsRemainingTime() throws Exception {
        // A pause and resume one second into the first take must leave the recorder running one
        // second after the resume.
        FollowReadSubjectActivity f = followRead();
        firstRecording(f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(f);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("still recording", RecorderUtils.getInstance().isRecording());
        click(f, R.id.layout_recording);
    }

    /** A sentence whose sound fails to play moves the sequence on once: the recording starts after the prompt tone. */
    @Test
    public void followReadSentenceThatFailsToPlayMovesOnOnce() throws Exception {
        // The sound of sentence m1f1s1 reports an error 100 ms into playback. Reaching the first
        // recording and then finding the player idle shows the sequence moved on past the failed
        // sound to the prompt tone and then to recording.
        DataSource broken = DataSource.toDataSource(Constant.FOLLOW_READ_AUDIO_PATH + "m1f1s1.mp3");
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(1500, 0);
            if (ds.equals(broken)) {
                info.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
            }
            return info;
        });
        FollowReadSubjectActivity f = followRead();
        firstRecording(f);
        assertFalse("prompt tone over", RxAudioPlayer.getInstance().isPlaying());
        click(f, R.id.layout_recording);
    }
}
