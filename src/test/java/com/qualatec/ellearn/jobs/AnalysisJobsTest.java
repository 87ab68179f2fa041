/*
 * Drives the learning-analysis tab end to end against the stub server. records replaces the
 * student's stored results with records built by train or J.obj. analysisTab logs in and opens
 * MainActivity on page 2, and each test then uses the AppTestCase helpers and compares texts read
 * from views. rows reads only the RecyclerView children that are attached, so the expected lists
 * cover laid-out rows only.
 */
package com.qualatec.ellearn.jobs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualatec.ellearn.AppTestCase;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.ui.learnanalysis.ExamResultCountActivity;
import com.qualatec.ellearn.ui.learnanalysis.ExamResultDetailActivity;
import com.qualatec.ellearn.ui.learnanalysis.PowerfulActivity;
import com.qualatec.ellearn.ui.learnanalysis.wrong_topic.WrongTopicActivity;
import com.qualatec.ellearn.ui.main.MainActivity;
import com.qualatec.ellearn.view.progress.CircleProgress;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.J;

import static org.junit.Assert.assertEquals;

/** The learning-analysis tab: weekly summary, abilities, test-score statistics, the wrong-topic book. */
public class AnalysisJobsTest extends AppTestCase {

    private MainActivity analysisTab() throws Exception {
        // Logs in first, so MainActivity starts with a stored token and user.
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentPageIndex(2);
        // The tab's count view appearing marks that the page has been built.
        waitFor("analysis tab", () -> main.findViewById(R.id.sync_exercise_count) != null);
        return main;
    }

    /** Replaces the student's records by these practice records and paper attempts. */
    private void records(JsonObject... added) {
        // Clears only the rows of user 10001, the id that train and the tests give their records,
        // and leaves other users' data in place.
        server.state.practiceRecords.removeIf(x -> x.get("userId").getAsString().equals("10001"));
        server.state.homeworkResults.removeIf(x -> x.get("userId").getAsString().equals("10001"));
        server.state.examRecords.removeIf(x -> x.get("userId").getAsString().equals("10001"));
        for (JsonObject x : added) {
            (x.has("paperId") ? server.state.examRecords : server.state.practiceRecords).add(x);
        }
    }

    /**
     * Builds one practice record of module m1 with one row per score, and the record's own score
     * is the first score. For example, train(t, 80, 40) gives rows m1w1 at 80 and m1w2 at 40 with
     * score 80. At least one score is needed, since scores[0] throws otherwise.
     */
    private static JsonObject train(long time, int... scores) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < scores.length; i++) {
            rows.add(J.obj("titleId", "m1w" + (i + 1), "score", scores[i]));
        }
        return J.obj("practiceId", "t" + time, "userId", "10001", "moduleId", "m1", "type", "wordr", "fromType", "train",
                "completeTime", time, "score", scores[0], "rows", rows);
    }

    private static List<String> rows(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without this id are skipped.
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    @Test
    public void weeklySummaryShowsAveragesAndChangeAgainstLastWeek() throws Exception {
        long now = System.currentTimeMillis();
        // The expected figures below rest on these student records: practice scored 90 now,
        // practice scored 60 seven days earlier, and one finished paper attempt scored 30.
        records(train(now, 90), train(now - 7 * 86400000L, 60), J.obj("examId", "x", "userId", "10001", "paperId", "p1",
                "status", "Y", "completeTime", now, "score", 30, "bq", new ArrayList<>()));
        MainActivity main = analysisTab();
        waitFor("averages", () -> text(main, R.id.sync_exercise_count).equals("90"));
        assertEquals("75", text(main, R.id.mockexam_count));
        assertEquals("0", text(main, R.id.homework_count));
        // The change against last week is read by reflection from CircleProgress's private mUnit
        // field.
        Field unit = CircleProgress.class.getDeclaredField("mUnit");
        unit.setAccessible(true);
        assertEquals("较上周提升了38%", unit.get(main.findViewById(R.id.circle_progress)));
    }

    @Test
    public void abilitiesShowEachKnowledgePointWithRateAndCount() throws Exception {
        records(train(System.currentTimeMillis(), 80, 40));
        MainActivity main = analysisTab();
        click(main, R.id.my_powerful);
        PowerfulActivity power = next(main, PowerfulActivity.class);
        RecyclerView table = power.findViewById(R.id.power_recycler);
        waitFor("table", () -> table.getChildCount() == 2);
        assertEquals("[词汇, 语音]", rows(table, R.id.knowledge).toString());
        assertEquals("[2, 2]", rows(table, R.id.count_do).toString());
        assertEquals("[0.6, 0.6]", rows(table, R.id.avarage).toString());
    }

    @Test
    public void testScoreStatisticsListPaperHomeworkAndOpenItsBigQuestions() throws Exception {
        // There is no records call, so the history comes from the stub server's seeded data.
        MainActivity main = analysisTab();
        click(main, R.id.test_score_statistical);
        ExamResultCountActivity count = next(main, ExamResultCountActivity.class);
        RecyclerView list = ((PullRecyclerView) count.findViewById(R.id.exam_result_list)).getRecycler();
        waitFor("history", () -> list.getChildCount() == 2);
        assertEquals("[期中听说测试, 听力专项作业]", rows(list, R.id.exam_name).toString());
        assertEquals("[23.0分, 31.0分]", rows(list, R.id.score).toString());
        // Clicks the detail button inside the first attached row to open that entry's big
        // questions.
        click(list.getChildAt(0).findViewById(R.id.detail));
        ExamResultDetailActivity detail = next(count, ExamResultDetailActivity.class);
        waitFor("detail", () -> text(detail, R.id.details_title).length() > 0);
        assertEquals("期中听说测试", text(detail, R.id.details_title));
        assertEquals("23.0/40.0", text(detail, R.id.get_score));
        assertEquals(2, ((ListView) detail.findViewById(R.id.content_listview)).getAdapter().getCount());
    }

    /**
     * The h2000dp screen height lets the list lay out every group at once, since rows only sees
     * attached children.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void wrongTopicBookListsOpenGroupsNewestFirstUnderTimeHeaders() throws Exception {
        // Marks the third seeded wrong topic resolved before the app loads the book; the expected
        // lists are for the seed with that change.
        server.state.wrongTopics.get(2).addProperty("resolved", true);
        MainActivity main = analysisTab();
        click(main, R.id.wrong_topic);
        WrongTopicActivity book = next(main, WrongTopicActivity.class);
        RecyclerView list = ((PullRecyclerView) book.findViewById(R.id.wrong_topic_list)).getRecycler();
        waitFor("groups", () -> list.getChildCount() > 0);
        assertEquals("[听单词选图片, 单词跟读, 听单词选图片, 听后选择, 听后记录, 口语题, 听后选择]", rows(list, R.id.item_type).toString());
        assertEquals("[3天前, 一周前]", rows(list, R.id.time_line).toString());
    }

    @Test
    public void wrongTopicBookLoadsEveryPageOfGroups() throws Exception {
        // Adds 13 open wrong topics one minute apart, newest first, so the book needs more than
        // one page.
        for (int i = 0; i < 13; i++) {
            server.state.wrongTopics.add(J.obj("wrongQuestionId", "w" + i, "userId", "10001", "sourceType", "CP", "questionType", "01",
                    "taskResultId", "r" + i, "recordId", "r" + i, "resourceName", "Unit 1 Section A", "itemId", "m1w1",
                    "createdAt", System.currentTimeMillis() - i * 60000, "resolved", false, "attempts", 0));
        }
        MainActivity main = analysisTab();
        click(main, R.id.wrong_topic);
        WrongTopicActivity book = next(main, WrongTopicActivity.class);
        RecyclerView list = ((PullRecyclerView) book.findViewById(R.id.wrong_topic_list)).getRecycler();
        BaseRecyclerAdapter rows = (BaseRecyclerAdapter) list.getAdapter();
        for (int page = 2; page <= 3; page++) {
            // The test expects pages of 10 groups. It waits for 10 and then 20 loaded groups,
            // scrolling to the end after each to trigger the next page.
            int shown = (page - 1) * 10;
            waitFor("page " + (page - 1), () -> rows.getCount() == shown);
            list.smoothScrollToPosition(rows.getItemCount() - 1);
            // Two seconds of main-looper time let the scroll finish and the next page request
            // start.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        // After the third page, the adapter should hold 21 groups in all.
        waitFor("last page", () -> rows.getCount() == 21);
    }
}
