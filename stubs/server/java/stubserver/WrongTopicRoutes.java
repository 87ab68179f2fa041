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
            for (JsonObject t : AnalysisRoutes.mine(st.wrongTopics, r.userId)) {
                if (t.get("resolved").getAsBoolean()) {
                    continue;
                }
                JsonObject g = groups.computeIfAbsent(J.s(t, "sourceType") + "|" + J.s(t, "taskResultId") + "|" + J.s(t, "questionType"),
                        k -> J.obj("taskResultId", J.s(t, "taskResultId"), "resourceName", J.s(t, "resourceName"), "sourceType",
                                J.s(t, "sourceType"), "questionType", J.s(t, "questionType"), "questionIds", new ArrayList<>(), "count", 0, "time", 0));
                g.getAsJsonArray("questionIds").add(J.s(t, "wrongQuestionId"));
                g.addProperty("count", J.i(g, "count") + 1);
                g.addProperty("time", Math.max(J.l(g, "time"), Math.max(J.l(t, "createdAt"), J.l(t, "competedTime"))));
            }
            List<JsonObject> all = new ArrayList<>(groups.values());
            all.sort(Comparator.comparingLong((JsonObject g) -> J.l(g, "time")).reversed());
            for (JsonObject g : all) {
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
                    right &= a != null && a.get("right").getAsBoolean();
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
                boolean right = J.d(a, "points") >= 0.6 * J.d(sec, "sectionTotalScore");
                resolve(t, right);
                JsonElement url = a.getAsJsonArray("answer").size() == 0 ? null : a.getAsJsonArray("answer").get(0);
                out.add(J.obj("sectionId", J.s(sec, "sectionId"), "voicePath", url == null || url.isJsonNull() ? "" : Media.rel(url.getAsString()),
                        "score", J.d(a, "points"), "pronunciation", J.d(a, "pronunciation"), "integrity", J.d(a, "integrity"),
                        "fluency", J.d(a, "fluency"), "resultContent", J.s(a, "resultContent"), "isRight", right ? "Y" : "N"));
            }
            String id = st.newId("wo");
            st.oralRecords.add(J.obj("recordId", id, "userId", r.userId, "sectionList", out));
            return J.obj("recordId", id);
        });
        s.get("app/wrong/commit/oralResultInfo", r -> {
            for (JsonObject o : AnalysisRoutes.mine(st.oralRecords, r.userId)) {
                if (J.s(o, "recordId").equals(r.q("recordId"))) {
                    return r.media(J.obj("sectionList", o.get("sectionList")));
                }
            }
            throw new Fail(101, "记录不存在");
        });
        s.post("app/wrong/commit/course", r -> {
            Map<String, Boolean> right = new HashMap<>();
            for (JsonObject q : J.list(r.body().get("questionList"))) {
                right.merge(J.s(q, "questionId"), "1".equals(J.s(q, "result")), Boolean::logicalAnd);
            }
            for (JsonObject t : AnalysisRoutes.mine(st.wrongTopics, r.userId)) {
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
        return ExamRoutes.record(r.server.state, r.userId, J.s(topic, "recordId"));
    }

    private static JsonObject topic(Req r, String wrongQuestionId) {
        for (JsonObject t : AnalysisRoutes.mine(r.server.state.wrongTopics, r.userId)) {
            if (J.s(t, "wrongQuestionId").equals(wrongQuestionId)) {
                return t;
            }
        }
        throw new Fail(101, "错题不存在");
    }

    /** The student's topics named by the body's questionIds, in that order. */
    static List<JsonObject> topics(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : r.body().getAsJsonArray("questionIds")) {
            out.add(topic(r, id.getAsString()));
        }
        return out;
    }

    /** A redo answer: right resolves the topic (it leaves the book), wrong counts an attempt. */
    static void resolve(JsonObject t, boolean right) {
        t.addProperty("resolved", right);
        t.addProperty("attempts", J.i(t, "attempts") + 1);
    }

    /** The items of the topics as the practice screens take them, each with its wrongQuestionId. */
    private static JsonObject content(Req r, String type) {
        List<JsonObject> items = new ArrayList<>();
        JsonObject module = null;
        for (JsonObject t : topics(r)) {
            JsonObject it = J.copy(r.server.seed.byId(J.s(t, "itemId")));
            it.addProperty("wrongQuestionId", J.s(t, "wrongQuestionId"));
            it.add("cotent", it.get("content"));
            module = r.server.seed.byId(J.s(it, "moduleId"));
            items.add(it);
        }
        JsonObject unit = r.server.seed.byId(J.s(module, "unitId")), volume = r.server.seed.byId(J.s(unit, "volumeId"));
        return r.media(J.obj("type", type, "fromType", "CH".equals(J.s(r.body(), "sourceType")) ? "task" : "train",
                "testBookName", J.s(r.server.seed.byId(J.s(volume, "textbookId")), "textbookName"), "volumeName", J.s(volume, "name"),
                "unitName", J.s(unit, "unitName"), "unitModuleName", J.s(module, "moduleName"), "questionList", items));
    }

    /** The original answer rows of the topics, in the shapes of the practice history details. */
    private static List<JsonObject> details(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : topics(r)) {
            JsonObject it = J.copy(r.server.seed.byId(J.s(t, "itemId"))), row = new JsonObject();
            for (JsonObject p : r.server.state.practiceRecords) {
                if (J.s(p, "practiceId").equals(J.s(t, "recordId"))) {
                    for (JsonObject x : J.list(p.get("rows"))) {
                        if (J.s(t, "itemId").equals(Seed.itemId(x))) {
                            row = x;
                        }
                    }
                }
            }
            switch (J.s(it, "type")) {
                case "selectPicl":
                    it.add("selectImageId", row.get("imageId"));
                    it.add("selectImagePath", row.get("imagePath"));
                    break;
                case "listenwl":
                    it = J.obj("answer", J.s(it, "word"), "spellResult", row.has("content") ? J.s(row, "content") : "", "voicePath", J.s(it, "sound"));
                    break;
                case "listens":
                    sub(it, row, "itemList", "itemId", J.obj("answers", new JsonArray(), "extInfo", ""));
                    break;
                case "rolel":
                    sub(it, row, "dialogList", "titleId", J.obj("score", 0, "voiceRecordPath", "", "analysisResult", ""));
                    break;
                case "sbsr":
                    sub(it, row, "sentenceList", "sentenceId", J.obj("score", 0, "sentenceVoicePath", "", "analysisResult", ""));
                    for (JsonObject x : J.list(it.get("sentenceList"))) {
                        for (String k : new String[]{"Score", "Fluency", "Integrity", "Pronunciation"}) {
                            x.add("sentence" + k, x.get(k.toLowerCase()));
                        }
                        x.add("sentenceVoice", x.get("sentenceVoicePath"));
                    }
                    break;
                default:
                    merge(it, row);
            }
            out.add(r.media(it));
        }
        return out;
    }

    /** Each element of the item's list gets the defaults, then the fields of the row's element with the same id. */
    private static void sub(JsonObject it, JsonObject row, String list, String idKey, JsonObject defaults) {
        for (JsonObject x : J.list(it.get(list))) {
            merge(x, defaults);
            for (JsonObject y : J.list(row.get(list))) {
                if (J.s(x, idKey).equals(J.s(y, idKey))) {
                    merge(x, y);
                }
            }
        }
    }

    private static void merge(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue());
        }
    }
}
