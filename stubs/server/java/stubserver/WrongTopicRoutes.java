// Stand-in for the app's server (local runs and tests): the wrong-topic book: list, redo content, original answers and redo commits.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A wrong topic (State.wrongTopics) is one failed unit: a practice item (itemId, recordId = its practice record) or a
 * paper section (sectionId, recordId = its exam record). Redo bodies name topics by wrongQuestionId.
 */
public class WrongTopicRoutes {
    public static void register(final StubServer s) {
        final State st = s.state;
        s.get("app/wrong/wrongList", r -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject t : r.mine(st.wrongTopics)) {
                if (t.get("resolved").getAsBoolean()) {
                    continue;
                }
                JsonObject g = groups.computeIfAbsent(J.s(t, "sourceType") + "|" + J.s(t, "taskResultId") + "|" + J.s(t, "questionType"),
                        k -> J.obj("taskResultId", J.s(t, "taskResultId"), "resourceName", J.s(t, "resourceName"), "sourceType",
                                J.s(t, "sourceType"), "questionType", J.s(t, "questionType"), "questionIds", new ArrayList<>(), "time", 0));
                g.getAsJsonArray("questionIds").add(J.s(t, "wrongQuestionId"));
                g.addProperty("time", Math.max(J.l(g, "time"), Math.max(J.l(t, "createdAt"), J.l(t, "competedTime"))));
            }
            List<JsonObject> all = new ArrayList<>(groups.values());
            all.sort(Comparator.comparingLong((JsonObject g) -> J.l(g, "time")).reversed());
            for (JsonObject g : all) {
                g.addProperty("count", g.getAsJsonArray("questionIds").size());
                g.addProperty("competedTime", String.valueOf(J.l(g, "time") / 1000));
                g.remove("time");
            }
            return J.obj("totalCount", all.size(), "mistakeList", r.page(all, "pageSize"));
        });
        String[][] kinds = {{"Word", "wordr"}, {"Sentence", "sentencer"}, {"Intelligence", "listenwl"}, {"PicSelect", "selectPicl"},
                {"Role", "rolel"}, {"ListenChoice", "listens"}, {"Sbs", "sbsr"}};
        for (String[] k : kinds) {
            s.post("app/wrong/wrong" + k[0], r -> content(r, k[1]));
        }
        for (String p : new String[]{"Word", "Sentence", "Intelligencel", "PicSelectl", "Role"}) {
            s.post("app/wrong/wrong" + p + "Deatil", r -> J.obj("resultList", details(r)));
        }
        for (String p : new String[]{"ListenChoice", "Sbs"}) {
            s.post("app/wrong/wrong" + p + "Detail", r -> J.obj("resultList", details(r)));
        }
        s.post("app/wrong/wrongPaperListen", r -> sections(r, (sec, t) -> ExamRoutes.listenSection(sec)));
        s.post("app/wrong/wrongPaperOral", r -> sections(r, (sec, t) -> ExamRoutes.oralSection(sec)));
        s.post("app/wrong/wrongPaperListenDetail", r -> sections(r, (sec, t) -> ExamRoutes.listenHistory(sec, exam(r, t))));
        s.post("app/wrong/wrongPaperOralDetail", r -> sections(r, (sec, t) ->
                ExamRoutes.oralHistory(sec, ExamRoutes.answer(exam(r, t), J.s(sec, "sectionId")))));
        s.post("app/wrong/commit/paperListen", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : J.list(r.body().get("questionList"))) {
                JsonObject t = topic(r, J.s(q, "wrongQuestionId")), sec = s.seed.byId(J.s(t, "sectionId"));
                JsonObject rec = J.obj("bq", Collections.singletonList(J.obj("answers", ExamRoutes.grade(s, J.list(q.get("answerList"))))));
                boolean right = true;
                for (JsonObject x : J.list(sec.get("questions"))) {
                    JsonObject a = ExamRoutes.answer(rec, J.s(x, "questionId"));
                    right &= a != null && ExamRoutes.passed(sec, a);
                }
                resolve(t, right);
                out.add(J.obj("sectionId", J.s(sec, "sectionId"), "audioContent", J.s(sec, "transcript"), "isRight", right ? "Y" : "N",
                        "questionList", ExamRoutes.listenHistory(sec, rec).get("questionList")));
            }
            return r.media(J.obj("sectionList", out));
        });
        s.post("app/wrong/commit/paperOral", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : J.list(r.body().get("questionList"))) {
                JsonObject t = topic(r, J.s(q, "wrongQuestionId")), sec = s.seed.byId(J.s(t, "sectionId"));
                List<JsonObject> rows = ExamRoutes.grade(s, J.list(q.get("answerList")));
                JsonObject a = rows.isEmpty() ? J.obj("answer", new JsonArray(), "resultContent", "") : rows.get(0);
                boolean right = ExamRoutes.passed(sec, a);
                resolve(t, right);
                out.add(J.obj("sectionId", J.s(sec, "sectionId"), "voicePath", ExamRoutes.recording(a),
                        "score", J.d(a, "points"), "pronunciation", J.d(a, "pronunciation"), "integrity", J.d(a, "integrity"),
                        "fluency", J.d(a, "fluency"), "resultContent", J.s(a, "resultContent"), "isRight", right ? "Y" : "N"));
            }
            String id = st.newId("wo");
            st.oralRecords.add(J.obj("recordId", id, "userId", r.userId, "sectionList", out));
            return J.obj("recordId", id);
        });
        s.get("app/wrong/commit/oralResultInfo", r ->
                r.media(J.obj("sectionList", Fail.need(r.mine(st.oralRecords, "recordId", r.q("recordId")), "记录不存在").get("sectionList"))));
        s.post("app/wrong/commit/course", r -> {
            Map<String, Boolean> right = new HashMap<>();
            for (JsonObject q : J.list(r.body().get("questionList"))) {
                right.merge(J.s(q, "questionId"), "1".equals(J.s(q, "result")), Boolean::logicalAnd);
            }
            for (JsonObject t : r.mine(st.wrongTopics)) {
                if (right.containsKey(J.s(t, "wrongQuestionId"))) {
                    resolve(t, right.get(J.s(t, "wrongQuestionId")));
                }
            }
            return null;
        });
    }

    interface Section {
        JsonObject of(JsonObject section, JsonObject topic);
    }

    /** {sectionList} of the paper sections of the body's topics, each as given. */
    private static JsonObject sections(Req r, Section f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : topics(r)) {
            out.add(f.of(r.server.seed.byId(J.s(t, "sectionId")), t));
        }
        return r.media(J.obj("sectionList", out));
    }

    private static JsonObject exam(Req r, JsonObject topic) {
        return ExamRoutes.record(r, J.s(topic, "recordId"));
    }

    private static JsonObject topic(Req r, String wrongQuestionId) {
        return Fail.need(r.mine(r.server.state.wrongTopics, "wrongQuestionId", wrongQuestionId), "错题不存在");
    }

    /** The student's topics named by the body's questionIds, in that order. */
    private static List<JsonObject> topics(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : r.body().getAsJsonArray("questionIds")) {
            out.add(topic(r, id.getAsString()));
        }
        return out;
    }

    /** A redo answer: right resolves the topic (it leaves the book), wrong counts an attempt. */
    private static void resolve(JsonObject t, boolean right) {
        t.addProperty("resolved", right);
        t.addProperty("attempts", J.i(t, "attempts") + 1);
    }

    /**
     * Records a failed unit (key "itemId" or "sectionId" = id) in State.wrongTopics in the seed's shape, reusing the
     * student's open topic of the same unit and source.
     */
    static void record(State st, String uid, String sourceType, String code, String key, String id, String taskResultId,
                       String recordId, String name, long now) {
        JsonObject w = null;
        for (JsonObject x : st.wrongTopics) {
            if (uid.equals(J.s(x, "userId")) && id.equals(J.s(x, key)) && sourceType.equals(J.s(x, "sourceType"))
                    && !x.get("resolved").getAsBoolean()) {
                w = x;
            }
        }
        if (w == null) {
            st.wrongTopics.add(w = J.obj("wrongQuestionId", st.newId("wt"), "userId", uid, "sourceType", sourceType, "questionType", code,
                    key, id, "resolved", false, "attempts", 0));
        }
        w.addProperty("taskResultId", taskResultId);
        w.addProperty("recordId", recordId);
        w.addProperty("resourceName", name);
        w.addProperty("createdAt", now);
    }

    /** The items of the topics as the practice screens take them, each with its wrongQuestionId. */
    private static JsonObject content(Req r, String type) {
        List<JsonObject> items = new ArrayList<>();
        JsonObject module = null;
        for (JsonObject t : topics(r)) {
            JsonObject it = r.server.seed.byId(J.s(t, "itemId")), q = CourseRoutes.question(it);
            q.addProperty("wrongQuestionId", J.s(t, "wrongQuestionId"));
            module = r.server.seed.byId(J.s(it, "moduleId"));
            items.add(q);
        }
        return CourseRoutes.subjectList(r, module, type, "CH".equals(J.s(r.body(), "sourceType")) ? "task" : "train", items);
    }

    /** The original answer rows of the topics, as the practice history details show them. */
    private static List<JsonObject> details(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : topics(r)) {
            JsonObject it = r.server.seed.byId(J.s(t, "itemId")), row = new JsonObject();
            JsonObject p = J.find(r.server.state.practiceRecords, "practiceId", J.s(t, "recordId"));
            for (JsonObject x : J.list(p == null ? null : p.get("rows"))) {
                row = J.s(t, "itemId").equals(Seed.itemId(x)) ? x : row;
            }
            out.add(r.media(HistoryRoutes.row(J.s(it, "type"), it, row)));
        }
        return out;
    }
}
