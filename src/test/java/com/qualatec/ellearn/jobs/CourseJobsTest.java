/*
 * Drives the student's course screens under Robolectric against a stub server whose state the
 * tests read and edit directly. Most tests start from home(), which logs in and waits for Home's
 * course cards. They then click through to the add, remove, detail or module screens and follow
 * each started activity with next(). Changes are checked both on screen and in the server's record
 * for student 10001 (courses, currentVolumeId). backHome depends on the main field set by home(),
 * so within a test it must come after home().
 */
package com.qualatec.ellearn.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualatec.ellearn.AppTestCase;
import com.qualatec.ellearn.Constant;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.net.entity.ModuleInfo;
import com.qualatec.ellearn.ui.course.CourseActivity;
import com.qualatec.ellearn.ui.course.CourseDeleteActivity;
import com.qualatec.ellearn.ui.course.CourseDetailActivity;
import com.qualatec.ellearn.ui.main.MainActivity;
import com.qualatec.ellearn.ui.subject.BaseSubjectActivity;
import com.qualatec.ellearn.ui.subject.Dictation.DictationActivity;
import com.qualatec.ellearn.ui.subject.ListeningAfterChoose;
import com.qualatec.ellearn.ui.subject.PicSelectActivity;
import com.qualatec.ellearn.ui.subject.RoleSubjectActivity;
import com.qualatec.ellearn.ui.subject.followRead.FollowReadSubjectActivity;
import com.qualatec.ellearn.ui.unitdetail.UnitDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.Arrays;
import java.util.List;

import stubserver.J;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add textbooks to my courses, remove a course, course detail, module detail. */
public class CourseJobsTest extends AppTestCase {
    /**
     * Controller of the Home activity built by home(); backHome pauses and resumes it after a
     * child screen closes.
     */
    private ActivityController<MainActivity> main;

    /** MainActivity of the logged-in student, on Home once its course cards are there. */
    private MainActivity home() throws Exception {
        loggedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The course list arrives asynchronously, so Home is read only once at least one textbook
        // name is shown.
        waitFor("my courses", () -> !texts(main.get(), R.id.text_book_name).isEmpty());
        return main.get();
    }

    /** Back on Home from a screen it opened. */
    private List<String> backHome(Activity from, int cards) {
        from.finish();
        // Finishing the child screen alone leaves Home paused; resuming it and then waiting for
        // the exact card count makes the returned names reflect the server's current courses.
        main.pause().resume();
        waitFor("home courses", () -> texts(main.get(), R.id.text_book_name).size() == cards);
        return texts(main.get(), R.id.text_book_name);
    }

    private JsonArray courses() {
        // The live course-id array of student 10001 in the stub server; tests edit it before
        // screens load to change what they see.
        return server.state.student("10001").getAsJsonArray("courses");
    }

    /** Presses a button of the app's latest dialog. */
    static void confirm(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Finds the button by its text inside the dialog's view tree and clicks the first match;
        // get(0) throws if no view carries that text.
        click(find(d.getWindow().getDecorView(), button).get(0));
    }

    /**
     * Opens the "筛选" popup, picks a grade cell and a press row by position, and confirms with the
     * select button.
     */
    private static void filter(CourseActivity course, int grade, int press) {
        click(find(course.getWindow().getDecorView(), "筛选").get(0));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The press list fills asynchronously; more than one entry means the positions the test is
        // about to click exist.
        waitFor("grades and presses", () -> ((AdapterView<?>) popup.findViewById(R.id.textbook_list)).getCount() > 1);
        AdapterView<?> g = popup.findViewById(R.id.grid_view), p = popup.findViewById(R.id.textbook_list);
        // With a null view, performItemClick only passes the position and id; here the id is the
        // position itself.
        g.performItemClick(null, grade, grade);
        p.performItemClick(null, press, press);
        click(popup.findViewById(R.id.selectBtn));
    }

    @Test
    public void addTextbookChosenByGradeShowsOnHome() throws Exception {
        MainActivity home = home();
        // The seeded student starts with two courses, in this order.
        assertEquals(Arrays.asList("七年级上册", "八年级上册"), texts(home, R.id.text_book_name));
        click(home, R.id.id_add_courses);
        CourseActivity course = next(home, CourseActivity.class);
        waitFor("all textbooks", () -> texts(course, R.id.course_name).size() == 4);
        // Grade position 1 with press position 0 narrows the four textbooks to the two grade-7
        // ones.
        filter(course, 1, 0);
        waitFor("grade 7 textbooks", () -> texts(course, R.id.course_name).size() == 2);
        assertEquals(Arrays.asList("七年级上册", "七年级下册"), texts(course, R.id.course_name));
        assertEquals(Arrays.asList("已添加", "添加"), texts(course, R.id.btn));
        click(find(course.getWindow().getDecorView(), "添加").get(0));
        confirm("确定");
        waitFor("added", () -> "添加成功".equals(lastToast()));
        // The added textbook v3 is appended after v1 and v2, so Home later lists it third: 七年级上册,
        // 八年级上册, 七年级下册.
        assertEquals("[\"v1\",\"v2\",\"v3\"]", courses().toString());
        waitFor("added mark", () -> texts(course, R.id.btn).equals(Arrays.asList("已添加", "已添加")));
        assertEquals(Arrays.asList("七年级上册", "八年级上册", "七年级下册"), backHome(course, 3));
    }

    @Test
    public void filterWithoutTextbooksShowsEmpty() throws Exception {
        MainActivity home = home();
        click(home, R.id.id_add_courses);
        CourseActivity course = next(home, CourseActivity.class);
        waitFor("all textbooks", () -> texts(course, R.id.course_name).size() == 4);
        // Grade 1 with press position 2 matches no textbook, so the list empties and the empty
        // view must show.
        filter(course, 1, 2);
        waitFor("empty view", () -> texts(course, R.id.course_name).isEmpty());
        assertTrue(course.findViewById(R.id.empty_view_tv).isShown());
    }

    @Test
    public void removeCourseLeavesHome() throws Exception {
        MainActivity home = home();
        click(home, R.id.layout_all_courses);
        CourseDeleteActivity mine = next(home, CourseDeleteActivity.class);
        waitFor("my courses", () -> texts(mine, R.id.course_name).size() == 2);
        // Index 1 removes the second course (v2), which leaves ["v1"] on the server and one card
        // on Home.
        click(find(mine.getWindow().getDecorView(), "移除").get(1));
        confirm("确定");
        waitFor("one course", () -> texts(mine, R.id.course_name).size() == 1);
        assertEquals("[\"v1\"]", courses().toString());
        assertEquals(Arrays.asList("七年级上册"), backHome(mine, 1));
    }

    @Test
    public void removeLastCourseShowsEmptyAndAddOnHome() throws Exception {
        // Dropping v2 before Home loads leaves a single course, so removing it reaches the
        // no-courses state.
        courses().remove(1);
        MainActivity home = home();
        click(home, R.id.layout_all_courses);
        CourseDeleteActivity mine = next(home, CourseDeleteActivity.class);
        waitFor("my courses", () -> texts(mine, R.id.course_name).size() == 1);
        click(find(mine.getWindow().getDecorView(), "移除").get(0));
        confirm("确定");
        // The null check guards the condition, since findViewById returns null while no view with
        // that id exists yet.
        waitFor("empty view", () -> mine.findViewById(R.id.empty_view_tv) != null && mine.findViewById(R.id.empty_view_tv).isShown());
        assertEquals(0, courses().size());
        backHome(mine, 0);
        // With zero courses, Home shows its no-courses layout in place of the cards.
        assertTrue(home.findViewById(R.id.id_layout_non_courses).isShown());
    }

    /**
     * Climbs from a view to the direct child of its RecyclerView, which is the whole row; the
     * start view must lie inside a RecyclerView.
     */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Opens course detail directly with the two extras a caller supplies, a title and a volume id,
     * without going through Home.
     */
    private static CourseDetailActivity detail(String title, String volumeId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        return Robolectric.buildActivity(CourseDetailActivity.class, i.putExtra("titleName", title).putExtra("volumeId", volumeId)).setup().get();
    }

    @Test
    public void courseDetailShowsUnitsAndModulesWithProgress() throws Exception {
        MainActivity home = home();
        // Setting another volume first lets the later assertion prove that opening v1's detail
        // writes v1 back as the current volume.
        server.state.student("10001").addProperty("currentVolumeId", "v2");
        click(row(find(home.getWindow().getDecorView(), "七年级上册").get(0)));
        CourseDetailActivity course = next(home, CourseDetailActivity.class);
        // "/2" is the unit-count label, and volume v1 has two units.
        waitFor("units", () -> "/2".equals(text(course, R.id.id_text_count)));
        assertTrue(texts(course), texts(course).contains("|1|/2|"));
        assertEquals("Unit 1", texts(course, R.id.id_unit_name).get(0));
        assertEquals(Arrays.asList("Section A", "Section B"), texts(course, R.id.id_module_name).subList(0, 2));
        assertEquals("v1", server.state.student("10001").get("currentVolumeId").getAsString());
        click(row(find(course.getWindow().getDecorView(), "Section A").get(0)));
        // The module row starts the unit screen with a ModuleInfo extra; its module id m1, train 3
        // and total type 7 come from the seed.
        ModuleInfo m = (ModuleInfo) shadowOf(course).getNextStartedActivity().getSerializableExtra("ModuleInfo");
        assertEquals(Arrays.asList("m1", 3, 7), Arrays.asList(m.getModuleId(), m.getTrain(), m.getTotalType()));
    }

    @Test
    public void courseWithoutUnitsOrTypesShowsNothingToPractise() throws Exception {
        loggedIn();
        // Volume v4 has no units, so detail shows its empty view with "暂无练习".
        CourseDetailActivity empty = detail("八年级下册", "v4");
        waitFor("empty view", () -> empty.findViewById(R.id.empty_view_tv) != null && empty.findViewById(R.id.empty_view_tv).isShown());
        assertEquals("暂无练习", text(empty, R.id.empty_view_tv));
        CourseDetailActivity course = detail("七年级下册", "v3");
        waitFor("units", () -> "/1".equals(text(course, R.id.id_text_count)));
        // Section A of v3 has no types, so tapping it only toasts "暂无数据" and starts no activity.
        click(row(find(course.getWindow().getDecorView(), "Section A").get(0)));
        assertEquals("暂无数据", lastToast());
        assertNull(shadowOf(course).getNextStartedActivity());
    }

    /** The device reads the length of a downloaded follow-read MP3 (32 kbit/s: bytes / 4 = ms). */
    private void duration(String id, String media) throws Exception {
        // The duration is keyed by the path where the app stores the file, so the shadow answers
        // the app's lookup; for example, an 8000-byte file reports 2000 ms.
        ShadowMediaMetadataRetriever.addMetadata(Constant.FOLLOW_READ_AUDIO_PATH + id + ".mp3",
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(server.media.bytes(media).length / 4));
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void moduleDetailOpensEachTypesExercise() throws Exception {
        loggedIn();
        CourseDetailActivity course = detail("七年级上册", "v1");
        waitFor("units", () -> "/2".equals(text(course, R.id.id_text_count)));
        click(row(find(course.getWindow().getDecorView(), "Section A").get(0)));
        UnitDetailActivity unit = next(course, UnitDetailActivity.class);
        waitFor("types", () -> texts(unit, R.id.id_type).size() == 7);
        assertEquals(Arrays.asList("3个单词", "3个句子"), texts(unit, R.id.id_count).subList(0, 2));
        assertEquals(4, texts(unit, R.id.id_btn).size());
        // Expected screen for each type row, in list order; the first two types share
        // BaseSubjectActivity.
        List<Class<?>> screens = Arrays.asList(BaseSubjectActivity.class, BaseSubjectActivity.class, DictationActivity.class,
                PicSelectActivity.class, RoleSubjectActivity.class, FollowReadSubjectActivity.class, ListeningAfterChoose.class);
        // Every sbsr item of m1, and each of its sentences, gets a duration before any exercise
        // opens.
        for (JsonObject q : server.seed.items("m1", "sbsr")) {
            duration(J.s(q, "questionId"), J.s(q, "sound"));
            for (JsonObject x : J.list(q.get("sentenceList"))) {
                duration(J.s(x, "sentenceId"), J.s(x, "sentenceSound"));
            }
        }
        AdapterView<?> list = unit.findViewById(R.id.xlv_listview);
        for (int i = 0; i < screens.size(); i++) {
            // Type rows sit at positions 1 to 7 of this list, hence i + 1.
            list.performItemClick(null, i + 1, 0);
            waitFor("exercise " + i, () -> shadowOf(unit).peekNextStartedActivity() != null);
            Intent started = shadowOf(unit).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            // Each exercise receives its three items in the "Serializables" list.
            assertEquals(3, ((List<?>) started.getSerializableExtra("Serializables")).size());
        }
    }
}
