/*
 * Drives the logged-in student's MainActivity under Robolectric against the test server from
 * AppTestCase. It checks the home tab's newest papers, its course rows and its undone-homework
 * banner, downloading one paper from its row, and the mock-exam list with its filter popup. Each
 * test starts from home(), which logs in, builds the activity and waits until four paper titles
 * have loaded; later steps pick papers through NEWEST. Changes to server state, such as adding
 * courses, are made before home() so that the first load already sees them.
 */
package com.qualatec.ellearn.jobs;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonArray;
import com.qualatec.ellearn.AppTestCase;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.download.DownState;
import com.qualatec.ellearn.ui.main.MainActivity;
import com.qualatec.ellearn.ui.mockExam.ExamSummaryActivity;
import com.qualatec.ellearn.ui.mockExam.MockExamActivity;
import com.qualatec.ellearn.utils.DownLoadUtils;
import com.qualatec.ellearn.view.progress.DownloadLinearProgress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.qualatec.ellearn.jobs.CourseJobsTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab, downloading a paper package from a row, the mock-exam list with its filter. */
public class HomeJobsTest extends AppTestCase {
    /**
     * Paper titles in the order the home tab lists them; the download and mock-exam tests pick
     * entries by index, so reordering this list changes which paper they use.
     */
    private static final List<String> NEWEST = Arrays.asList("Unit 2 同步听说练习", "听力专项训练（一）", "七年级上学期期中听说测试", "七年级上学期期末听说真题");

    private MainActivity home() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four titles signal that the home data arrived; an assertion made before this wait could
        // read an empty list.
        waitFor("new papers", () -> texts(main, R.id.exam_paper_title).size() == 4);
        return main;
    }

    @Test
    public void homeShowsNewPapersFirstThreeCoursesAndHomeworkBanner() throws Exception {
        // The student's course list on the server gains two entries before the activity loads, so
        // the home tab has more than three courses and the test can check that it shows three of
        // them.
        JsonArray c = server.state.student("10001").getAsJsonArray("courses");
        c.add("v3");
        c.add("v4");
        MainActivity main = home();
        waitFor("courses and banner", () -> texts(main, R.id.text_book_name).size() == 3 && main.findViewById(R.id.id_layout_undo_homework).isShown());
        assertEquals(NEWEST, texts(main, R.id.exam_paper_title));
        assertEquals(Arrays.asList("七年级上册", "八年级上册", "七年级下册"), texts(main, R.id.text_book_name));
        assertEquals(Arrays.asList("完成14%", "未开始", "未开始"), texts(main, R.id.id_text_progress_state));
        assertEquals("你有2份作业未完成", text(main, R.id.id_tv_undo_homework));
        click(main, R.id.id_layout_undo_homework);
        // Tapping the banner moves the pager to page 1, the homework tab, and hides the banner.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vPager_activityMain_content)).getCurrentItem());
        assertFalse(main.findViewById(R.id.id_layout_undo_homework).isShown());
    }

    @Test
    public void downloadPaperFromRowThenTapOpensSummary() throws Exception {
        MainActivity main = home();
        // The title's text view sits two levels under the row, so its grandparent is the clickable
        // row that also holds the progress bar.
        View row = (View) find(main.getWindow().getDecorView(), NEWEST.get(3)).get(0).getParent().getParent();
        DownloadLinearProgress bar = row.findViewById(R.id.id_download_progress);
        click(row);
        // confirm comes from CourseJobsTest and answers the dialog raised by the first tap; the
        // second tap, after the download, opens the summary instead.
        confirm("下载");
        // Both the download manager's state for p4 and the row's bar must reach FINISH, because
        // checking only one could race the other.
        waitFor("download", () -> DownLoadUtils.getInstance().getDownloadState("p4") == DownState.FINISH && bar.getState() == DownState.FINISH);
        assertFalse(bar.isShown());
        // A maximum of 1 matches the single audio file, which the paper's audio folder must hold
        // alone, beside the .out object file.
        assertEquals(1, (int) bar.getmMaxValue());
        assertTrue(new File(Constant.MOCK_EXAM_OBJECT_PATH + "p4.out").isFile());
        assertEquals(Arrays.asList("p4s1.mp3"), Arrays.asList(new File(Constant.MOCK_EXAM_AUDIO_PATH + "p4").list()));
        click(row);
        ExamSummaryActivity summary = next(main, ExamSummaryActivity.class);
        waitFor("summary", () -> summary.findViewById(R.id.id_btn_start).isShown());
        assertEquals(NEWEST.get(3), text(summary, R.id.id_text_title));
    }

    @Test
    public void mockExamListsPapersOfItsKindAndFilters() throws Exception {
        MainActivity main = home();
        click(main, R.id.id_img_testing_stage);
        MockExamActivity mock = next(main, MockExamActivity.class);
        // The stage-test list shows two papers, the third and fourth entries of NEWEST.
        waitFor("stage papers", () -> texts(mock, R.id.exam_paper_title).size() == 2);
        assertEquals(Arrays.asList("阶段测试", NEWEST.get(2), NEWEST.get(3)), Arrays.asList(text(mock, R.id.toolbar_title),
                texts(mock, R.id.exam_paper_title).get(0), texts(mock, R.id.exam_paper_title).get(1)));
        click(find(mock.getWindow().getDecorView(), "筛选").get(0));
        // The filter opens as a popup window, reached through the application's latest popup
        // rather than through the activity's views.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor("filter tags", () -> popup.findViewById(R.id.selecte_ok).isShown());
        assertEquals(1, find(popup, "听说考试").size());
        // The tag's text view sits inside its clickable container, so the parent is clicked; after
        // confirming, only the fourth paper remains.
        click((View) find(popup, "真题卷").get(0).getParent());
        click(popup.findViewById(R.id.selecte_ok));
        waitFor("real papers", () -> texts(mock, R.id.exam_paper_title).equals(NEWEST.subList(3, 4)));
    }
}
