/*
 * Exercises the homework tab of MainActivity and the screens it leads to, against the test
 * server's state, which tests also edit directly through result(). The helpers build each stage:
 * homeworkTab() opens the tab and keeps its fragment view in tab, history() goes on to the
 * homework history, and detail() and paperDetail() open detail screens from its rows. Screens that
 * would start a player or recorder are checked only through their start intent in started(), while
 * answer() and the exam loop drive real question screens to their result. homeworkTab() sets main
 * and tab, so it must run before choose() or any lookup on tab.
 */
package com.qualatec.ellearn.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualatec.ellearn.AppTestCase;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.ui.history.HomeworkDetailActivity;
import com.qualatec.ellearn.ui.history.HomeworkExamDetailActivity;
import com.qualatec.ellearn.ui.history.HomeworkHistoryActivity;
import com.qualatec.ellearn.ui.history.PracDetailsActivity;
import com.qualatec.ellearn.ui.main.HomeWorkFragment;
import com.qualatec.ellearn.ui.main.MainActivity;
import com.qualatec.ellearn.ui.mockExam.TakeExamActivity;
import com.qualatec.ellearn.ui.mockExam.result.ExamResultActivity;
import com.qualatec.ellearn.ui.ranking.RankingListActivity;
import com.qualatec.ellearn.ui.result.ListenAfterChooseResultActivity;
import com.qualatec.ellearn.ui.result.PicSelectSubjectResultActivity;
import com.qualatec.ellearn.ui.subject.BaseSubjectActivity;
import com.qualatec.ellearn.ui.subject.ListeningAfterChoose;
import com.qualatec.ellearn.ui.subject.PicSelectActivity;
import com.qualatec.ellearn.utils.RecorderUtils;
import com.qualatec.ellearn.view.recycler.PullRecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Homework tab, homework chains, homework history and ranking. */
public class HomeworkJobsTest extends AppTestCase {
    /**
     * Titles the tests expect: H2 is the homework the tab first shows, H1 is chosen through the
     * picker, and H3 appears only in the history.
     */
    private static final String H1 = "Unit 1 Section A 课后练习", H2 = "Unit 2 同步听说作业", H3 = "Unit 1 Section B 练习";
    private MainActivity main;
    private View tab;

    /** MainActivity of the logged-in student on the homework tab. */
    private void homeworkTab() throws Exception {
        loggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentPageIndex(1);
        // Draining the started-activity queue removes the permission intents, so later
        // peekNextStartedActivity checks see only screens the test triggers.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission requests
        }
        // The loop visits every page's fragment, keeps the view of the HomeWorkFragment and leaves
        // tab unchanged for the others.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof HomeWorkFragment ? f.getView() : tab;
        }
    }

    /** The student's recorded result of a homework. */
    private JsonObject result(String homeworkId) {
        JsonObject res = null;
        // The scan does not stop at a match, so the last result for this homework and student
        // 10001 wins, and null comes back if none matches. The object returned is the list element
        // itself, so changes made to it stay in the server state.
        for (JsonObject x : server.state.homeworkResults) {
            res = x.get("homeworkId").getAsString().equals(homeworkId) && x.get("userId").getAsString().equals("10001") ? x : res;
        }
        return res;
    }

    /** An earlier attempt at the paper homework h2 whose listening part was committed. */
    private void answeredListeningOfH2() throws Exception {
        // Calls the server directly with the stored token to start h2's result and commit one
        // answer for p3q1, so that a later download of h2 offers to continue or retake.
        String id = result("h2").get("homeworkResultId").getAsString(), token = PreferencesModel.getInstance().getToken();
        call("GET", "service/app/homeworkpaper/start?taskResultId=" + id, null, token);
        call("POST", "service/app/homeworkpaper/commit/app", "{\"taskResultId\":\"" + id + "\",\"answerList\":[{\"questionId\":\"p3q1\","
                + "\"questionAnswer\":[\"p3q1c\"]}]}", token);
    }

    private static RecyclerView rows(Activity a) {
        // The pull-to-refresh wrapper holds the RecyclerView, whose children are the visible rows.
        return ((PullRecyclerView) a.findViewById(R.id.pullrecyclerview)).getRecycler();
    }

    /** Taps the list row of data index i (the list has a header row). */
    private static void tapRow(ListView l, int i) {
        // Child 0 is the header, so data index i is child i+1; for example, i=3 waits for five
        // children and clicks child 4.
        waitFor("row " + i, () -> l.getChildCount() > i + 1);
        l.performItemClick(l.getChildAt(i + 1), i + 1, 0);
    }

    /** The intent of the screen started (not run: its player or recorder would outlive the test). */
    private static Intent started(Activity from, Class<?> screen) {
        // Peeking leaves the intent in the queue during the wait; the following get removes it, so
        // the next check starts empty.
        waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The toolbar's right text (its click filter needs 500 ms of real time since the last). */
    private static void clickRight(Activity a) throws InterruptedException {
        Thread.sleep(500);
        click(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.right_text_btn).getActionView());
    }

    /** Chooses the homework at a position of the title's picker. */
    private void choose(int position, String name) {
        click(tab.findViewById(R.id.id_text_pop));
        // The picker opens as a popup, and its recycler is expected to hold two open homeworks; in
        // these tests position 1 is H1.
        RecyclerView list = ((PullRecyclerView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recycle_homework)).getRecycler();
        waitFor("open homework", () -> list.getChildCount() == 2);
        click(list.getChildAt(position));
        waitFor("chosen homework", () -> name.equals(text(tab, R.id.id_text_title)));
    }

    /** Picks the item at each page's index (a picture, or the first item's option) and submits. */
    private static <T extends Activity> T answer(Activity a, int pager, String tag, int list, Class<T> result) {
        ViewPager p = a.findViewById(pager);
        for (int q = 0; q < p.getAdapter().getCount(); q++) {
            p.setCurrentItem(q);
            shadowOf(Looper.getMainLooper()).idle();
            // The tag is either the string tag+q, such as picList2, or the boxed Integer q; the
            // Object cast keeps q from being joined into a string.
            View page = p.findViewWithTag(tag == null ? (Object) q : tag + q);
            // With list 0 the page itself is the recycler; otherwise the recycler sits in the
            // first item of the page's list.
            RecyclerView r = list == 0 ? (RecyclerView) page : ((RecyclerView) page.findViewById(list)).getChildAt(0).findViewById(R.id.child_item_recycler);
            // Child q % 2 alternates the choice between the first and second item, so page 3, for
            // example, clicks item 1.
            click(r.getChildAt(q % 2));
        }
        // The toolbar's right action submits the answers, and the result screen must have started
        // before next() asks for it.
        click(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.right_text_btn).getActionView());
        waitFor("result", () -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a, result);
    }

    /** The homework history (T) opened from the tab, with its rows loaded. */
    private HomeworkHistoryActivity history() throws Exception {
        homeworkTab();
        waitFor("current homework", () -> H2.equals(text(tab, R.id.id_text_title)));
        click(tab.findViewById(R.id.id_prac_history));
        HomeworkHistoryActivity h = next(main, HomeworkHistoryActivity.class);
        // The history opens on the T tab, which lists two homeworks, H1 and H3.
        waitFor("rows", () -> rows(h).getChildCount() == 2);
        return h;
    }

    /** The P detail of the n-th row of the history's P tab. */
    private HomeworkExamDetailActivity paperDetail(int n) throws Exception {
        HomeworkHistoryActivity h = history();
        click(h, R.id.exam_relativelayout);
        // The wait needs three rows with H2 first, so the old T rows are not read by mistake.
        waitFor("P rows", () -> rows(h).getChildCount() == 3 && H2.equals(text(rows(h).getChildAt(0), R.id.id_type)));
        click(rows(h).getChildAt(n).findViewById(R.id.id_btn));
        HomeworkExamDetailActivity d = next(h, HomeworkExamDetailActivity.class);
        // Four big questions in the adapter mark the detail as loaded.
        waitFor("big questions", () -> ((ListView) d.findViewById(R.id.id_list)).getAdapter().getCount() == 4);
        return d;
    }

    /** The T detail of the n-th history row. */
    private static HomeworkDetailActivity detail(HomeworkHistoryActivity h, int n) {
        click(rows(h).getChildAt(n).findViewById(R.id.id_btn));
        HomeworkDetailActivity d = next(h, HomeworkDetailActivity.class);
        // The adapter counts two rows besides the types (see the -2 in
        // seeCurrentHomeworkAndSwitchToAnother), so more than two means the types arrived.
        waitFor("types", () -> ((ListView) d.findViewById(R.id.id_list)).getAdapter().getCount() > 2);
        return d;
    }

    @Test
    public void seeCurrentHomeworkAndSwitchToAnother() throws Exception {
        homeworkTab();
        waitFor("current homework", () -> H2.equals(text(tab, R.id.id_text_title)));
        choose(1, H1);
        ListView types = tab.findViewById(R.id.id_list);
        // Since the adapter holds two rows besides the types, eight entries mean six types.
        assertEquals(6, types.getAdapter().getCount() - 2);
        assertEquals("听后选择", text(types.getAdapter().getView(6, null, types), R.id.id_type));
    }

    @Test
    public void noHomeworkShowsEmptyViewThatGoesHome() throws Exception {
        // Moving the student to class c2 leaves the tab with no homework, so it shows its empty
        // view.
        server.state.student("10001").addProperty("classId", "c2");
        homeworkTab();
        waitFor("empty view", () -> tab.findViewById(R.id.empty_view_btn) != null && tab.findViewById(R.id.empty_view_btn).isShown());
        click(tab.findViewById(R.id.empty_view_btn));
        // The empty view's button returns the pager to page 0, the home tab.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vPager_activityMain_content)).getCurrentItem());
    }

    @Test
    public void typeHomeworkRunsTheUndoneTypesAndEndsWithItsScore() throws Exception {
        JsonObject res = result("h1");
        // Every type except selectPicl and listens is marked completed with score 90, which leaves
        // just those two for the chain that follows.
        for (JsonElement e : res.getAsJsonArray("typeStates")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("type").getAsString().matches("selectPicl|listens")) {
                t.addProperty("isCompeted", "Y");
                t.addProperty("score", 90);
            }
        }
        homeworkTab();
        waitFor("current homework", () -> H2.equals(text(tab, R.id.id_text_title)));
        choose(1, H1);
        // Row 3 of the type list starts the first undone type, the picture selection.
        tapRow(tab.findViewById(R.id.id_list), 3);
        waitFor("pictures", () -> shadowOf(main).peekNextStartedActivity() != null);
        PicSelectSubjectResultActivity first = answer(next(main, PicSelectActivity.class), R.id.viewpager_pic, "picList", 0,
                PicSelectSubjectResultActivity.class);
        // The right button on the first result goes on to the next undone type, the listening.
        click(first, R.id.id_btn_right);
        waitFor("listening", () -> shadowOf(first).peekNextStartedActivity() != null);
        ListenAfterChooseResultActivity last = answer(next(first, ListeningAfterChoose.class), R.id.viewpager_listen, null,
                R.id.listen_list, ListenAfterChooseResultActivity.class);
        click(last, R.id.id_btn_back);
        // Leaving the last result completes the whole homework on the server. The score dialog's
        // texts, joined by |, must begin with the homework's score.
        assertEquals("Y", res.get("isCompeted").getAsString());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith(res.get("score").getAsString() + "|"));
    }

    @Test
    public void paperHomeworkContinuedRetakenAndCommitted() throws Exception {
        homeworkTab();
        waitFor("current homework", () -> H2.equals(text(tab, R.id.id_text_title)));
        answeredListeningOfH2();
        // The commit came after the tab had loaded, so switching away and back makes the tab
        // reload and see it.
        main.setCurrentPageIndex(0);
        main.setCurrentPageIndex(1);
        waitFor("download", () -> tab.findViewById(R.id.id_btn_download).isShown());
        click(tab.findViewById(R.id.id_btn_download));
        waitFor("continue or retake", () -> tab.findViewById(R.id.id_layout_continue).isShown());
        click(tab.findViewById(R.id.id_btn_right));
        waitFor("continued exam", () -> shadowOf(main).peekNextStartedActivity() != null);
        // Continuing starts the exam with currentDo 1 after the one committed part; the intent is
        // taken, not run.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("currentDo", 0));

        // The left button retakes the paper, which asks for confirmation in a dialog.
        click(tab.findViewById(R.id.id_btn_left));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").get(0));
        waitFor("start again", () -> tab.findViewById(R.id.id_btn_start).isShown());
        click(tab.findViewById(R.id.id_btn_start));
        waitFor("exam", () -> shadowOf(main).peekNextStartedActivity() != null);
        TakeExamActivity exam = next(main, TakeExamActivity.class);
        assertEquals("P", exam.getIntent().getStringExtra("type"));
        // the student skips each step, a recording once it has run a second (the exam's clocks are real time)
        long rec = 0;
        // Runs for at most 90 seconds of real time. Each pass advances the main looper by 200 ms,
        // notes when a recording began, and presses skip when it is shown and nothing is
        // recording, or the recording has run over a second.
        for (long end = System.currentTimeMillis() + 90000; !exam.isFinishing() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            // rec is 0 while not recording; otherwise it keeps, across passes, the time the
            // recording started.
            rec = !RecorderUtils.getInstance().isRecording() ? 0 : rec == 0 ? System.currentTimeMillis() : rec;
            View skip = exam.findViewById(R.id.id_text_next);
            if (skip.isShown() && (rec == 0 || System.currentTimeMillis() - rec > 1000)) {
                skip.performClick();
            }
        }
        // Finishing the exam marks h2 complete on the server and opens the history on its P tab.
        assertEquals("Y", result("h2").get("isCompeted").getAsString());
        HomeworkHistoryActivity h = next(main, HomeworkHistoryActivity.class);
        assertEquals("P", h.getIntent().getStringExtra("type"));
        waitFor("P rows", () -> rows(h).getChildCount() == 3 && H2.equals(text(rows(h).getChildAt(0), R.id.id_type)));
    }

    @Test
    public void homeworkHistoryHasTAndPTabs() throws Exception {
        HomeworkHistoryActivity h = history();
        assertEquals(H1, text(rows(h).getChildAt(0), R.id.id_type));
        assertEquals(H3, text(rows(h).getChildAt(1), R.id.id_type));
        click(h, R.id.exam_relativelayout);
        waitFor("P rows", () -> rows(h).getChildCount() == 3 && H2.equals(text(rows(h).getChildAt(0), R.id.id_type)));
    }

    @Test
    public void homeworkDetailShowsTypeScoresAndOpensThem() throws Exception {
        HomeworkHistoryActivity h = history();
        HomeworkDetailActivity d = detail(h, 1);
        // Row 1 is H3, whose detail shows its score and the teacher's comment.
        assertEquals("83", text(d, R.id.id_img_score));
        assertEquals("完成得不错，注意单词发音。", text(d, R.id.teacher_comment));
        ListView types = d.findViewById(R.id.id_list);
        assertEquals("听后选择", text(types.getAdapter().getView(3, null, types), R.id.id_type));
        tapRow(types, 0);
        // A finished type opens its practice details by result id; only the intent is checked.
        assertEquals("hr3-10001", started(d, PracDetailsActivity.class).getStringExtra("result_id"));

        // Row 0 is H1, which is still open, so tapping its type row starts the exercise itself.
        HomeworkDetailActivity open = detail(h, 0);
        tapRow(open.findViewById(R.id.id_list), 1);
        assertEquals("sentencer", started(open, BaseSubjectActivity.class).getStringExtra("type"));
    }

    @Test
    public void rankingOfAHomeworkFromTheClassScores() throws Exception {
        HomeworkHistoryActivity h = history();
        HomeworkDetailActivity d = detail(h, 1);
        clickRight(d);
        RankingListActivity r = next(d, RankingListActivity.class);
        ListView top = r.findViewById(R.id.id_list);
        // Six entries in the ranking adapter mean the class scores have loaded.
        waitFor("ranking", () -> top.getAdapter().getCount() == 6);
        assertTrue(texts(top).contains("李华|"));
        // The student's own row is the parent of the redo button.
        View mine = (View) r.findViewById(R.id.id_btn_redo).getParent();
        assertEquals("83分", text(mine, R.id.id_text_score));

        HomeworkDetailActivity open = detail(h, 0);
        clickRight(open);
        RankingListActivity undone = next(open, RankingListActivity.class);
        // For the unfinished homework the ranking shows redo, which starts an exercise of type
        // wordr.
        waitFor("redo", () -> undone.findViewById(R.id.id_btn_redo).isShown());
        click(undone, R.id.id_btn_redo);
        assertEquals("wordr", started(undone, BaseSubjectActivity.class).getStringExtra("type"));
    }

    @Test
    public void paperHomeworkDetailOpensResultsPerBigQuestion() throws Exception {
        HomeworkExamDetailActivity d = paperDetail(1);
        assertEquals("23.0/40.0", text(d, R.id.get_score));
        tapRow(d.findViewById(R.id.id_list), 0);
        ExamResultActivity r = next(d, ExamResultActivity.class);
        // The id joins the homework result id and the big question id with ~.
        assertEquals("hr4-10001~p1b1", r.getIntent().getStringExtra("taskresultid"));
        waitFor("listening results", () -> texts(r.getWindow().getDecorView()).contains("Whose pencil is that?"));
    }

    /**
     * The summary of an unfinished paper shows each big question's full marks; a paper finished elsewhere while it is
     * open shows its scores on return (the reload used to crash).
     */
    @Test
    public void paperSummaryShowsScoresOnceThePaperIsFinished() throws Exception {
        HomeworkExamDetailActivity d = paperDetail(0);
        assertEquals(Arrays.asList("(共20分)", "(共20分)"), texts(d, R.id.id_text_state));
        // The server's h2 result changes while the detail is open, and pausing then resuming the
        // activity makes it reload and show 30 of 40.
        result("h2").addProperty("isCompeted", "Y");
        result("h2").addProperty("score", 30);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(d);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(d);
        waitFor("scores", () -> "30.0/40.0".equals(text(d, R.id.get_score)));
    }

    @Test
    public void redoFromThePaperRankingOpensTheUnfinishedPaper() throws Exception {
        HomeworkExamDetailActivity d = paperDetail(0);
        waitFor("summary", () -> d.findViewById(R.id.id_btn_download).isShown());
        clickRight(d);
        RankingListActivity r = next(d, RankingListActivity.class);
        waitFor("my row", () -> r.findViewById(R.id.id_btn_redo).isShown());
        click(r, R.id.id_btn_redo);
        HomeworkExamDetailActivity again = next(r, HomeworkExamDetailActivity.class);
        waitFor("summary again", () -> again.findViewById(R.id.id_btn_download).isShown());
        // The partial commit comes after the detail reopened, so the download then offers to
        // continue or retake.
        answeredListeningOfH2();
        click(again, R.id.id_btn_download);
        waitFor("continue or retake", () -> again.findViewById(R.id.id_layout_continue).isShown());
    }
}
