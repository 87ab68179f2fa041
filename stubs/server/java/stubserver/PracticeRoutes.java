// Stand-in for the app's server (local runs and tests): speech scoring and the practice commits (course and homework T).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * A commit is scored here from the answers (speech: the uploaded recordings scored again by Scorer) and stored in
 * State.practiceRecords: rows = the app's subjectReqs items in seed order, with the server's scores and /media/ paths.
 * fromType "task": moduleId is the homework id; its result's type state is updated. Failed items become wrong topics.
 */
public class PracticeRoutes {
    /** Index + 1 = the wrong-topic question type code ("01" ...). */
    private static final List<String> CODES = Arrays.asList("wordr", "sentencer", "rolel", "listenwl", "selectPicl", "sbsr", "listens");

    interface Grader {
        /**
         * Grades one seed item and its answer row (or null), which it may complete: adds each scored part to
         * acc {points, count} one by one, in the app's order (so the mean rounds as the app's does). Returns "wrong".
         */
        boolean grade(Req r, JsonObject item, JsonObject row, double[] acc) throws Exception;
    }

    public static void register(final StubServer s) {
        s.post("app/train/score", r -> {
            Req.Part f = r.part("file");
            byte[] b = f == null ? new byte[0] : f.data;
            return Scorer.score(r.q("content", ""), b, r.q("scoreMode", "A"), r.url(s.media.save(f == null ? null : f.filename, b)));
        });
        s.post("app/train/commit", r -> commit(r, J.s(r.body(), "type"), (q, it, row, acc) -> {
            double p = row == null ? 0 : speech(q, row, J.s(it, "content"), "wordr".equals(J.s(it, "type")) ? "E" : "A", "voiceRecordPath");
            acc[0] += p;
            acc[1]++;
            return p < 60;
        }));
        s.post("app/train/IntelligencelCommit", r -> commit(r, "listenwl", (q, it, row, acc) -> {
            String typed = null;
            for (String k : new String[]{"content", "spellResult", "userWord", "answer"}) {
                typed = typed == null && row != null ? J.s(row, k) : typed;
            }
            boolean ok = typed != null && letters(typed).equals(letters(J.s(it, "word"))) && !letters(typed).isEmpty();
            return mark(row, ok, acc);
        }));
        s.post("app/train/selectPicCommit", r -> commit(r, "selectPicl", (q, it, row, acc) -> {
            boolean ok = false;
            for (JsonObject p : J.list(it.get("picList"))) {
                ok |= row != null && "Y".equalsIgnoreCase(J.s(p, "isMatch")) && (J.s(p, "imageId").equals(J.s(row, "imageId"))
                        || J.s(p, "imagePath").equalsIgnoreCase(Media.rel(J.s(row, "imagePath"))));
            }
            if (row != null && J.s(row, "imagePath") != null) {
                row.addProperty("imagePath", Media.rel(J.s(row, "imagePath")));
            }
            return mark(row, ok, acc);
        }));
        s.post("app/train/roleCommit", r -> commit(r, "rolel", (q, it, row, acc) -> lines(q, it, row, acc, "dialogList", "titleId", "voiceRecordPath")));
        s.post("app/task/sbsCommit", r -> commit(r, "sbsr", (q, it, row, acc) -> lines(q, it, row, acc, "sentenceList", "sentenceId", "sentenceVoicePath")));
        s.post("app/task/listenChoiceCommit", r -> commit(r, "listens", (q, it, row, acc) -> {
            double right = 0, n = 0;
            for (JsonObject i : J.list(it.get("itemList"))) {
                JsonObject a = null;
                for (JsonObject x : row == null ? new ArrayList<JsonObject>() : J.list(row.get("itemList"))) {
                    a = J.s(i, "itemId").equals(J.s(x, "itemId")) ? x : a;
                }
                Set<String> given = J.strings(a == null ? null : a.get("answers"));
                given.remove("");
                boolean ok = given.equals(J.strings(i.get("standardAnswers")));
                if (a != null) {
                    a.addProperty("score", ok ? 100 : 0);
                }
                right += ok ? 1 : 0;
                n++;
            }
            acc[0] += 100 * right;
            acc[1] += n;
            return right < n;
        }));
    }

    private static Object commit(Req r, String type, Grader g) throws Exception {
        State st = r.server.state;
        JsonObject b = r.body();
        String fromType = J.s(b, "fromType") == null ? "train" : J.s(b, "fromType");
        String moduleId = J.s(b, "moduleId"), source = "CP", name;
        JsonObject hw = null, res = null;
        if ("task".equals(fromType)) {
            hw = r.server.seed.find("homework", "homeworkId", moduleId);
            for (JsonObject x : hw == null ? new ArrayList<JsonObject>() : HomeworkRoutes.results(r.server, r.student())) {
                res = J.s(x, "homeworkId").equals(moduleId) ? x : res;
            }
            moduleId = null;
            for (JsonObject x : hw == null ? new ArrayList<JsonObject>() : J.list(hw.get("items"))) {
                moduleId = type.equals(J.s(x, "type")) ? J.s(x, "moduleId") : moduleId;
            }
            if (res == null || moduleId == null) {
                throw new Fail(101, "作业不存在");
            }
            source = "CH";
            name = J.s(hw, "homeworkName");
        } else {
            JsonObject m = r.server.seed.find("modules", "moduleId", moduleId);
            if (m == null || !CODES.contains(type)) {
                throw new Fail(101, "练习不存在");
            }
            name = J.s(r.server.seed.find("units", "unitId", J.s(m, "unitId")), "unitName") + " " + J.s(m, "moduleName");
        }
        List<JsonObject> sent = J.list(b.get("subjectReqs")), rows = new ArrayList<>(), wrong = new ArrayList<>();
        double[] acc = {0, 0};
        for (JsonObject it : r.server.seed.items(moduleId, type)) {
            JsonObject row = null;
            for (JsonObject x : sent) {
                row = Seed.itemId(it).equals(Seed.itemId(x)) ? J.copy(x) : row;
            }
            if (g.grade(r, it, row, acc)) {
                wrong.add(it);
            }
            if (row != null) {
                rows.add(row);
            }
        }
        int score = acc[1] == 0 ? 0 : (int) (acc[0] / acc[1] + 0.5);
        long now = State.now();
        String id = st.newId("pr");
        JsonObject rec = J.obj("practiceId", id, "userId", r.userId, "moduleId", moduleId, "type", type, "fromType", fromType);
        if (res != null) {
            rec.addProperty("homeworkId", J.s(hw, "homeworkId"));
            rec.addProperty("homeworkResultId", J.s(res, "homeworkResultId"));
        }
        rec.add("completeTime", J.el(now));
        rec.add("spendTime", J.el(J.i(b, "spendTime")));
        rec.add("score", J.el(score));
        rec.add("rows", J.arr(rows));
        st.practiceRecords.add(rec);
        if (res != null) {
            done(r.server, hw, res, type, score, id, now);
        }
        for (JsonObject it : wrong) {
            wrongTopic(st, r.userId, source, String.format("%02d", CODES.indexOf(type) + 1),
                    res != null ? J.s(res, "homeworkResultId") : id, id, name, Seed.itemId(it), now);
        }
        return null;
    }

    /** Marks the type done in the homework result; when all are, the result is done with the app's weighted score. */
    private static void done(StubServer s, JsonObject hw, JsonObject res, String type, int score, String practiceId, long now) {
        double sum = 0, n = 0;
        int spend = 0;
        boolean all = true;
        for (JsonObject t : J.list(res.get("typeStates"))) {
            if (type.equals(J.s(t, "type"))) {
                t.addProperty("isCompeted", "Y");
                t.addProperty("score", score);
                t.addProperty("practiceId", practiceId);
            }
            all &= "Y".equals(J.s(t, "isCompeted"));
            String m = null;
            for (JsonObject x : J.list(hw.get("items"))) {
                m = J.s(t, "type").equals(J.s(x, "type")) ? J.s(x, "moduleId") : m;
            }
            int c = s.seed.items(m, J.s(t, "type")).size();
            sum += J.d(t, "score") * c;
            n += c;
            for (JsonObject p : s.state.practiceRecords) {
                spend += J.s(p, "practiceId").equals(J.s(t, "practiceId")) ? J.i(p, "spendTime") : 0;
            }
        }
        if (all) {
            res.addProperty("isCompeted", "Y");
            res.addProperty("competedTime", now);
            res.addProperty("spendTime", spend);
            res.addProperty("score", n == 0 ? 0 : (int) (sum / n + 0.5));
            res.addProperty("isComplement", now > J.l(hw, "expiryTime") ? "Y" : "N");
        }
    }

    /** A new wrong topic in the seed's shape, or the student's open one for the same item and source, refreshed. */
    static void wrongTopic(State st, String userId, String source, String code, String taskResultId, String recordId,
                           String name, String itemId, long now) {
        JsonObject w = null;
        for (JsonObject x : st.wrongTopics) {
            boolean same = userId.equals(J.s(x, "userId")) && source.equals(J.s(x, "sourceType")) && itemId.equals(J.s(x, "itemId"));
            w = same && !x.get("resolved").getAsBoolean() ? x : w;
        }
        if (w == null) {
            w = J.obj("wrongQuestionId", st.newId("wt"), "userId", userId, "sourceType", source, "questionType", code,
                    "taskResultId", taskResultId, "recordId", recordId, "resourceName", name, "itemId", itemId,
                    "createdAt", now, "resolved", false, "attempts", 0);
            st.wrongTopics.add(w);
            return;
        }
        w.addProperty("taskResultId", taskResultId);
        w.addProperty("recordId", recordId);
        w.addProperty("resourceName", name);
        w.addProperty("createdAt", now);
    }

    /** Scores the row's recording again against the text; the row gets the ScoreInfo's figures. Returns the score. */
    private static double speech(Req r, JsonObject row, String text, String mode, String pathKey) throws Exception {
        String path = Media.rel(J.s(row, pathKey));
        byte[] mp3 = path == null || path.isEmpty() ? null : r.server.media.bytes(path);
        if (mp3 == null) {
            row.addProperty("score", 0);
            row.addProperty("analysisResult", "");
            return 0;
        }
        JsonObject info = Scorer.score(text, mp3, mode, path), line = info.getAsJsonArray("lines").get(0).getAsJsonObject();
        for (String k : new String[]{"score", "pronunciation", "integrity", "fluency"}) {
            row.add(k, line.get(k));
        }
        row.addProperty(pathKey, path);
        row.addProperty("analysisResult", info.toString());
        return J.d(info, "score");
    }

    /** Role lines / follow-read sentences: the recorded ones count; wrong when their mean is under 60. */
    private static boolean lines(Req r, JsonObject item, JsonObject row, double[] acc, String list, String idKey, String pathKey) throws Exception {
        double sum = 0, n = 0;
        for (JsonObject line : row == null ? new ArrayList<JsonObject>() : J.list(row.get(list))) {
            JsonObject ref = null;
            for (JsonObject x : J.list(item.get(list))) {
                ref = J.s(x, idKey).equals(J.s(line, idKey)) ? x : ref;
            }
            if (ref != null && J.s(line, pathKey) != null && !J.s(line, pathKey).isEmpty()) {
                double v = speech(r, line, J.s(ref, "content"), "A", pathKey);
                sum += v;
                acc[0] += v;
                acc[1]++;
                n++;
            }
        }
        return n == 0 || sum / n < 60;
    }

    private static boolean mark(JsonObject row, boolean ok, double[] acc) {
        if (row != null) {
            row.addProperty("score", ok ? 100 : 0);
        }
        acc[0] += ok ? 100 : 0;
        acc[1]++;
        return !ok;
    }

    /** As the app's ScoreParseUtils.isSameContent: only letters, apostrophes and hyphens count. */
    private static String letters(String s) {
        return s == null ? "" : s.replaceAll("[^a-zA-Z'-]", "");
    }
}
