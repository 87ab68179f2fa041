/*
 * Checks the practice history of volume v1. It reads the rows as "type unit" labels, loads further
 * pages, and opens each type's review screen. Tests can first post practice commits to the stub
 * server through call() with the saved token, so extra records exist before the screen loads.
 * rows() and review() scroll each position into view and idle the main looper, because a view
 * holder exists only for a laid-out row.
 */
package com.qualatec.ellearn.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualatec.ellearn.AppTestCase;
import com.qualatec.ellearn.R;
import com.qualatec.ellearn.model.PreferencesModel;
import com.qualatec.ellearn.ui.history.DictationPracDetailsActivity;
import com.qualatec.ellearn.ui.history.FollowReadDetailActivity;
import com.qualatec.ellearn.ui.history.PracDetailsActivity;
import com.qualatec.ellearn.ui.history.PracHistoryActivity;
import com.qualatec.ellearn.ui.history.RoleDetailActivity;
import com.qualatec.ellearn.ui.subject.ListeningAfterChoose;
import com.qualatec.ellearn.ui.subject.PicSelectActivity;
import com.qualatec.ellearn.view.recycler.BaseRecyclerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The practice history of a volume and the review of one past practice per type. */
public class HistoryJobsTest extends AppTestCase {

    /** The history screen as the course detail screen opens it (volume v1). */
    private PracHistoryActivity history() throws Exception {
        loggedIn();
        PracHistoryActivity h = Robolectric.buildActivity(PracHistoryActivity.class, new Intent().putExtra("volumeId", "v1")).setup().get();
        // Waits until the adapter is attached and holds at least one row.
        waitFor("history rows", () -> list(h).getAdapter() != null && list(h).getAdapter().getItemCount() > 0);
        return h;
    }

    private static RecyclerView list(Activity a) {
        return shown(a.getWindow().getDecorView(), RecyclerView.class).get(0);
    }

    /** The labels (type, unit) of the rows, top to bottom. */
    private static List<String> rows(Activity a) {
        RecyclerView l = list(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getItemCount(); i++) {
            View row = row(l, i);
            // Each label is the type text, a space and the unit name, for example "<type> Unit 1",
            // the form review() searches for.
            out.add(((TextView) row.findViewById(R.id.id_type)).getText() + " " + ((TextView) row.findViewById(R.id.id_unit_name)).getText());
        }
        return out;
    }

    private static View row(RecyclerView l, int i) {
        l.scrollToPosition(i);
        // Idling lets the scroll lay the row out, so findViewHolderForAdapterPosition can return
        // its holder.
        shadowOf(Looper.getMainLooper()).idle();
        return l.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps the details of the first row of a type and follows the screen it opens. */
    private static <T extends Activity> T review(PracHistoryActivity h, int typeLabel, Class<T> screen, String shown) {
        // The row must exist: indexOf gives -1 otherwise, and no view holder is found at -1.
        int i = rows(h).indexOf(h.getString(typeLabel) + " Unit 1");
        click(row(list(h), i).findViewById(R.id.right_layout));
        waitFor(screen.getSimpleName(), () -> shadowOf(h).peekNextStartedActivity() != null);
        T a = next(h, screen);
        waitFor(shown + " in " + screen.getSimpleName(), () -> texts(a).contains(shown));
        return a;
    }

    private void commit(String path, String json) throws Exception {
        // The server must answer code 0, or the commit is treated as failed.
        assertEquals(0, call("POST", "service/app/" + path, json, PreferencesModel.getInstance().getToken()).get("code").getAsInt());
    }

    @Test
    public void volumeHistoryListsPracticesNewestFirstAndOpensOne() throws Exception {
        PracHistoryActivity h = history();
        // rows cached by an earlier screen show first, then the server's four
        waitFor("four rows", () -> list(h).getAdapter().getItemCount() == 4);
        assertEquals("[" + h.getString(R.string.unit_type2) + " Unit 2, " + h.getString(R.string.unit_listen_select) + " Unit 1, "
                + h.getString(R.string.unit_selectpic) + " Unit 1, " + h.getString(R.string.unit_type1) + " Unit 1]", rows(h).toString());
        // The review lists each dictation word with its result, such as "name|".
        PracDetailsActivity d = review(h, R.string.unit_type1, PracDetailsActivity.class, "name|");
        assertTrue(texts(d), texts(d).contains("nice|[nice]|"));
    }

    /** A volume with 21 practices lists them all, page by page (it stopped after two pages of ten). */
    @Test
    public void volumeHistoryLoadsEveryPage() throws Exception {
        loggedIn();
        // 17 commits plus the four seeded practices make 21 rows: two full pages of ten and one
        // more row.
        for (int i = 0; i < 17; i++) {
            commit("train/IntelligencelCommit", "{\"fromType\":\"train\",\"moduleId\":\"m1\",\"spendTime\":40,\"subjectReqs\":["
                    + "{\"titleId\":\"m1d1\",\"content\":\"name\"}]}");
        }
        PracHistoryActivity h = history();
        RecyclerView l = list(h);
        BaseRecyclerAdapter rows = (BaseRecyclerAdapter) l.getAdapter();
        for (int page = 2; page <= 3; page++) {
            // Page 2 expects 10 rows before scrolling to the end, and page 3 expects 20; the final
            // wait needs all 21.
            int shown = (page - 1) * 10;
            waitFor("page " + (page - 1), () -> rows.getCount() == shown);
            l.smoothScrollToPosition(rows.getItemCount() - 1);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        waitFor("last page", () -> rows.getCount() == 21);
    }

    @Test
    public void pastPracticesAreReviewedPerType() throws Exception {
        loggedIn();
        // The second dialog line is committed with an empty voice path.
        commit("train/roleCommit", "{\"fromType\":\"train\",\"moduleId\":\"m1\",\"spendTime\":40,\"subjectReqs\":[{\"charactarId\":\"m1r1\","
                + "\"dialogList\":[{\"titleId\":\"m1r1l1\",\"voiceRecordPath\":\"/media/sound/m1r1l1.mp3\"},{\"titleId\":\"m1r1l2\",\"voiceRecordPath\":\"\"}]}]}");
        commit("task/sbsCommit", "{\"fromType\":\"train\",\"moduleId\":\"m1\",\"spendTime\":40,\"subjectReqs\":[{\"questionId\":\"m1f1\","
                + "\"sentenceList\":[{\"sentenceId\":\"m1f1s1\",\"sentenceVoicePath\":\"/media/sound/m1f1s1.mp3\"}]}]}");
        // Three dictation answers: a misspelling, a correct word and an empty one.
        commit("train/IntelligencelCommit", "{\"fromType\":\"train\",\"moduleId\":\"m1\",\"spendTime\":40,\"subjectReqs\":["
                + "{\"titleId\":\"m1d1\",\"content\":\"nmae\"},{\"titleId\":\"m1d2\",\"content\":\"nice\"},{\"titleId\":\"m1d3\",\"content\":\"\"}]}");
        PracHistoryActivity h = history();
        review(h, R.string.unit_role, RoleDetailActivity.class, "Hello! I'm Gina.");
        review(h, R.string.unit_to_read, FollowReadDetailActivity.class, "My name's Gina.");
        // Each word shows the answer followed by the correct word: "nmae|name", "nice|nice", then
        // an empty answer before "meet".
        review(h, R.string.unit_dictation, DictationPracDetailsActivity.class, "nmae|name|nice|nice||meet|");
        review(h, R.string.unit_listen_select, ListeningAfterChoose.class, "What's the boy's name?");
        review(h, R.string.unit_selectpic, PicSelectActivity.class, "1/3|");
    }
}
