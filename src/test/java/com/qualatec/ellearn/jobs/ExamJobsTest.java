/*
 * Exercises the mock-exam screens: downloading a paper, continuing or retaking the open attempt,
 * playing a whole exam, and pausing timed steps. It also covers browsing past attempts down to
 * per-question results. summary() is the shared entry point. The exam tests poll in loops that
 * advance the main looper's clock and sleep briefly in real time, so work on other threads and
 * stub-server replies can land between steps. Outcomes are checked in the server's examRecords and
 * wrongTopics lists as well as in screen text.
 */
package com.qualatec.ellearn.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualatec.ellearn.AppTestCase;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.data.bean.ExamPaperContentBean;
import com.qualatec.ellearn.rxaudio.RxAudioPlayer;
import com.qualatec.ellearn.ui.history.ExamPaperHistoryActivity;
import com.qualatec.ellearn.ui.main.MainActivity;
import com.qualatec.ellearn.ui.mockExam.ExamDetailsActivity;
import com.qualatec.ellearn.ui.mockExam.ExamSummaryActivity;
import com.qualatec.ellearn.ui.mockExam.TakeExamActivity;
import com.qualatec.ellearn.ui.mockExam.result.ExamResultActivity;
import com.qualatec.ellearn.view.listview.OptionListView;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exam summary, taking an exam, results per big question, exam history and one attempt's detail.
 * RxJava's periodic timers read System.currentTimeMillis, which follows Robolectric's clock only in instrumented code.
 */
@Config(instrumentedPackages = "rx.")
public class ExamJobsTest extends AppTestCase {

    /** The summary of a paper with its package downloaded. */
    private ExamSummaryActivity summary(String paperId) throws Exception {
        loggedIn();
        ExamSummaryActivity a = Robolectric.buildActivity(ExamSummaryActivity.class, new Intent().putExtra("paperId", paperId)).setup().get();
        // The download button appears once the summary has loaded.
        waitFor("summary", () -> a.findViewById(R.id.id_btn_download).isShown());
        click(a, R.id.id_btn_download);
        // The download is taken as finished once both the button and the progress bar are hidden.
        waitFor("download", () -> !a.findViewById(R.id.id_btn_download).isShown() && !a.findViewById(R.id.id_download_progress).isShown());
        return a;
    }

    /** The student's open mock attempt of a paper. */
    private JsonObject open(String paperId) {
        // Returns the first record of student 10001 for the paper that is not homework (no
        // homeworkResultId) and still has status "N"; it returns null when there is none, and
        // callers then fail on .get.
        for (JsonObject x : server.state.examRecords) {
            if (x.get("userId").getAsString().equals("10001") && x.get("paperId").getAsString().equals(paperId)
                    && !x.has("homeworkResultId") && x.get("status").getAsString().equals("N")) {
                return x;
            }
        }
        return null;
    }

    /** The history row (newest first) at a position: its detail button. */
    private static View historyRow(Activity a, int position) {
        // The first shown RecyclerView is the history list.
        List<RecyclerView> lists = shown(a.getWindow().getDecorView(), RecyclerView.class);
        // A view holder exists only after the row is bound and laid out, so the test waits for it
        // before reaching into it.
        waitFor("history rows", () -> lists.get(0).findViewHolderForAdapterPosition(position) != null);
        // right_layout is the row's clickable detail part.
        return lists.get(0).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.right_layout);
    }

    @Test
    public void summaryContinuesOrRetakesTheOpenAttempt() throws Exception {
        ExamSummaryActivity a = summary("p1");
        assertEquals("七年级上学期期中听说测试", text(a, R.id.id_text_title));
        assertTrue(a.findViewById(R.id.id_layout_continue).isShown());
        click(a, R.id.id_btn_right);
        waitFor("continue", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        // Paper p1's seeded open attempt e4 resumes at question 1.
        assertEquals(1, i.getIntExtra("currentDo", 0));
        assertEquals("e4", ((ExamPaperContentBean) i.getSerializableExtra("Serializables")).getTaskResultId());
        click(a, R.id.id_btn_left);
        // Retaking asks for confirmation; the dialog's "sure" button lets it proceed.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.sure)).get(0));
        waitFor("retake", () -> shadowOf(a).peekNextStartedActivity() != null);
        TakeExamActivity exam = next(a, TakeExamActivity.class);
        String id = open("p1").get("examId").getAsString();
        // The open attempt found now must be a newly created one, and its id is what
        // TakeExamActivity receives.
        assertNotEquals("e4", id);
        assertEquals(id, ((ExamPaperContentBean) exam.getIntent().getSerializableExtra("Serializables")).getTaskResultId());
        click(find(a.getWindow().getDecorView(), a.getString(R.string.past_grade)).get(0));
        Intent past = shadowOf(a).getNextStartedActivity();
        assertEquals(ExamPaperHistoryActivity.class.getName(), past.getComponent().getClassName());
        assertEquals("p1", past.getStringExtra("paperId"));
    }

    @Test
    public void takeExamAnswersListeningAndOralAndIsGraded() throws Exception {
        ExamSummaryActivity a = summary("p3");
        click(a, R.id.id_btn_start);
        waitFor("start", () -> shadowOf(a).peekNextStartedActivity() != null);
        TakeExamActivity exam = next(a, TakeExamActivity.class);
        boolean chosen = false, typed = false;
        // At most 1000 rounds, each advancing 500 ms of looper time and sleeping 20 ms of real
        // time; the loop ends early once the exam finishes itself.
        for (int t = 0; t < 1000 && !exam.isFinishing(); t++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            View root = exam.getWindow().getDecorView();
            List<OptionListView> options = shown(root, OptionListView.class);
            // Answers are given only once: options 2 and 1 when the two choice lists appear, and "
            // bob " and "Rex" (spaces included) when the two text boxes appear.
            if (!chosen && options.size() == 2) {
                options.get(0).performItemClick(options.get(0).getChildAt(2), 2, 2);
                options.get(1).performItemClick(options.get(1).getChildAt(1), 1, 1);
                chosen = true;
            }
            List<EditText> edits = shown(root, EditText.class);
            if (!typed && edits.size() == 2) {
                edits.get(0).setText(" bob ");
                edits.get(1).setText("Rex");
                typed = true;
            }
        }
        assertTrue(exam.isFinishing());
        JsonObject rec = server.state.examRecords.get(server.state.examRecords.size() - 1);
        assertEquals("Y", rec.get("status").getAsString());
        JsonObject listen = rec.getAsJsonArray("bq").get(0).getAsJsonObject(), oral = rec.getAsJsonArray("bq").get(1).getAsJsonObject();
        // The listening big question must score its full 10 from these answers.
        assertEquals(10, listen.get("score").getAsDouble(), 0);
        for (int k = 0; k < 2; k++) {
            JsonObject ans = oral.getAsJsonArray("answers").get(k).getAsJsonObject();
            // Each oral answer must have been uploaded under /media/uploads/ and carry an
            // evaluation result.
            assertTrue(ans.toString(), ans.getAsJsonArray("answer").get(0).getAsString().contains("/media/uploads/") && ans.has("resultContent"));
        }
        assertTrue(oral.get("score").getAsDouble() > 0);
        int wrong = 0;
        for (JsonObject w : server.state.wrongTopics) {
            // Counts wrong topics of this exam from source "PP" whose section id plus question
            // type is exactly p3s101 or p3s203; exactly two must exist.
            wrong += w.get("taskResultId").getAsString().equals(rec.get("examId").getAsString()) && w.get("sourceType").getAsString().equals("PP")
                    && (w.get("sectionId").getAsString() + w.get("questionType").getAsString()).matches("p3s101|p3s203") ? 1 : 0;
        }
        assertEquals(2, wrong);
        // After grading, the exam screen opens the history, where the new record's title must
        // appear.
        ExamPaperHistoryActivity past = next(exam, ExamPaperHistoryActivity.class);
        waitFor("new record", () -> texts(past).contains("Unit 2 同步听说练习"));
    }

    /** Plays the exam until the step hint shows the given text. */
    private static void until(TakeExamActivity exam, int hint) throws Exception {
        // Gives up to 3000 steps of 100 ms looper time; if the hint never appears it returns
        // quietly and the caller's next assertion fails.
        for (int t = 0; t < 3000 && !text(exam, R.id.id_bottom_text).equals(exam.getString(hint)); t++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** Pauses through the overlay for 30 s, then continues. */
    private void pauseAndContinue(TakeExamActivity exam) {
        click(exam, R.id.id_img_black);
        // The 30 s pass while the overlay is up; the following assertions check that this time is
        // not charged to the step.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        click(shadowOf(exam.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_btn_continue));
    }

    @Test
    public void pausedStepsResumeWithTheirRemainingTime() throws Exception {
        ExamSummaryActivity a = summary("p2");
        click(a, R.id.id_btn_start);
        waitFor("start", () -> shadowOf(a).peekNextStartedActivity() != null);
        TakeExamActivity exam = next(a, TakeExamActivity.class);
        until(exam, R.string.broad_content);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pauseAndContinue(exam);
        until(exam, R.string.broad_next_audio);
        assertEquals("00:03", text(exam, R.id.id_text_time));
        until(exam, R.string.answer_time);
        // Answer time runs 4 s, pauses for 30 s, then runs 5 s more. With "00:01" left, the step
        // is 10 s long, and 1.2 s more moves on to prompt time.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        pauseAndContinue(exam);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(exam.getString(R.string.answer_time), text(exam, R.id.id_bottom_text));
        assertEquals("00:01", text(exam, R.id.id_text_time));
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertEquals(exam.getString(R.string.prompt_time), text(exam, R.id.id_bottom_text));
    }

    @Test
    public void historyListOpensTheSummaryOfAnUnfinishedAttempt() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.id_prac_history);
        ExamPaperHistoryActivity list = next(main, ExamPaperHistoryActivity.class);
        // Row 0, the newest, is p1's unfinished attempt.
        View unfinished = historyRow(list, 0);
        assertTrue(texts(list), texts(list).contains("七年级上学期期中听说测试|") && texts(list).contains("听力专项训练（一）|"));
        click(unfinished);
        assertEquals("p1", next(list, ExamSummaryActivity.class).getIntent().getStringExtra("paperId"));
    }

    /** History left before its rows arrive: the rows reach no closed screen (the request used to outlive it). */
    @Test
    public void historyLeftBeforeItsRowsArriveTakesNone() throws Exception {
        loggedIn();
        ActivityController<ExamPaperHistoryActivity> c;
        BaseRecyclerAdapter<?> rows;
        List<Object> before = new ArrayList<>();
        // Holding the server's monitor keeps the rows from arriving before the screen is
        // destroyed, so the snapshot shows the adapter as it was before any reply.
        synchronized (server) { // the server answers no request meanwhile
            c = Robolectric.buildActivity(ExamPaperHistoryActivity.class).setup();
            rows = (BaseRecyclerAdapter<?>) shown(c.get().getWindow().getDecorView(), RecyclerView.class).get(0).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                before.add(rows.getItem(i));
            }
            c.pause().stop().destroy();
        }
        // About two seconds of real time with the looper idled lets any late reply land; the
        // adapter's items must still equal the snapshot.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        List<Object> after = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            after.add(rows.getItem(i));
        }
        assertEquals(before, after);
    }

    @Test
    public void attemptDetailShowsScoresPerBigQuestion() throws Exception {
        loggedIn();
        ExamPaperHistoryActivity list = Robolectric.buildActivity(ExamPaperHistoryActivity.class).setup().get();
        // Row 1 is a finished attempt of "听力专项训练（一）".
        click(historyRow(list, 1));
        ExamDetailsActivity d = next(list, ExamDetailsActivity.class);
        waitFor("detail", () -> text(d, R.id.get_score).length() > 0 && texts(d).contains("/20.0"));
        assertEquals("听力专项训练（一）", text(d, R.id.details_title));
        // The total 31.0 of 40.0 is the sum of its two big questions, 15.0 and 16.0 of 20.0 each.
        assertEquals("31.0/40.0", text(d, R.id.get_score));
        assertTrue(texts(d), texts(d).contains("15.0/20.0") && texts(d).contains("16.0/20.0"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void resultsShowAnswersPerBigQuestionAndReplay() throws Exception {
        loggedIn();
        ExamPaperHistoryActivity list = Robolectric.buildActivity(ExamPaperHistoryActivity.class).setup().get();
        click(historyRow(list, 1));
        ExamDetailsActivity d = next(list, ExamDetailsActivity.class);
        waitFor("detail", () -> texts(d).contains("/20.0"));
        ListView rows = d.findViewById(R.id.id_list);
        // Position 1 of the detail list opens the listening big question's results.
        rows.performItemClick(null, 1, 1);
        ExamResultActivity r = next(d, ExamResultActivity.class);
        waitFor("listen results", () -> texts(r).contains("Where is the schoolbag?"));
        assertTrue(texts(r), texts(r).contains("正确答案：school|我的答案：school|"));
        // Clicks the first shown play label and waits until the shared player reports playback.
        click(shown(r.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> t.getId() == R.id.id_text_play).findFirst().get());
        waitFor("replay", () -> RxAudioPlayer.getInstance().isPlaying());
        long now = SystemClock.uptimeMillis();
        // A leftward drag of 100 px (x 300 to 200) within 100 ms; after it, the scores 8.5 and 7.5
        // out of 10.0 must be shown.
        r.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 200, 450, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(texts(r), texts(r).contains("8.5|/10.0") && texts(r).contains("7.5|/10.0"));
    }
}
